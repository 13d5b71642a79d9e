/*
 * Holds images shared across the game in static fields, filled by loader methods that read PNG
 * resources. Load failures are caught, leaving null entries instead of throwing.
 */
import javax.microedition.lcdui.Image;

public final class ResourceLoader {
     public static Image[] brushImages;

  public static Image[] tileImages;
 
  public static int activeIndex;

  public static int activeVariant;

  public static Image tractorImage;

  public static int tileWidth;

  public static int tileHeight;

  public static Image[] buildingImages;

  private static int[]  buildingWidths;

  private static int[]  buildingHeights;

  public static Image[] vanImages;

  public static Image[] keyImages;

  /**
   * Fills slots in the order left, fire, right, the indexes the phase-1 prompt draws. If one load
   * fails, that slot and the later ones stay null.
   */
  public static void loadKeyImages(String folder) {

    try {
      keyImages = new Image[3];
      keyImages[0] = Image.createImage(folder + "/key_l.png");
      keyImages[1] = Image.createImage(folder + "/key_fire.png");
      keyImages[2] = Image.createImage(folder + "/key_r.png");

    }
    catch (Exception e) {
    }
  }


  /**
   * Caches each image's width and height next to it. A single try block means the first failure
   * stops the loop, leaving that entry and all later ones unset.
   */
  public static void loadBuildingImages() {

    try {

      buildingImages = new Image[5];
      buildingWidths = new int[5];
      buildingHeights = new int[5];

      for (int i = 0; i < 5; i++) {

        buildingImages[i] = Image.createImage("/res/gamegfx/xobj/bld_0" + i + ".png");

        buildingWidths[i] = buildingImages[i].getWidth();
        buildingHeights[i] = buildingImages[i].getHeight();

      }

    }
    catch (Exception e) {
    }

  }

  /**
   * Each image has its own try block, so a missing file nulls only its own slot. File numbers
   * start at 1, so slot 0 reads t_1.png.
   */
  public static void loadTileImages() {

    tileImages = new Image[5];

    for (int i = 0; i < 5; i++) {

      int idx = i;

      try {
        tileImages[idx] = Image.createImage("/res/gamegfx/t_" + (idx + 1) + ".png");
      }
      catch (Exception e) {
      }
    }
  }

  /**
   * One try block covers the whole loop, so the first failure leaves that brush and all later ones
   * null.
   */
  public static void loadBrushImages(int index) {

    try {

      brushImages = new Image[3];

      for (int i = 0; i < 3; i++) {

        brushImages[i] = Image.createImage("/res/paths/brush" + (i + 1) + ".png");

      }

    }
    catch (Exception e) {
    }
  }

}
