/*
 * Draws a border around a w-by-h area, either by tiling eight edge and corner images loaded from a
 * texture directory or, when SoundManager.plainFrame is set or loading failed, as a solid
 * rectangle with the area painted over it. The constructor picks the mode by filling the frames
 * array or leaving it null, and getFrameSize supplies the border thickness that drawFrame uses to
 * size its fills.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class FrameBorder {
    /**
     * Indexed row by row around the border: 0 to 2 along the top, 3 and 4 at the sides, 5 to 7
     * along the bottom.
     */
    private Image[] frames;
    private int tileSize;
    private static int borderColor = 15649709;

    /**
     * With plainFrame set, no images are loaded and frames stays null, so drawFrame uses plain
     * rectangles.
     */
    public FrameBorder(String textureDir) {
        if (SoundManager.plainFrame) return;
        try {
            frames = new Image[8];
            for (int i = 0; i < 8; i++) {
                frames[i] = GameCanvas.loadImage(textureDir + "/frame_" + i + ".png");
            }
            // Edge loops step by this width, so frame_0 sets the tile size for all eight images.
            tileSize = frames[0].getWidth();
        } catch (Exception e) {
            frames = null;
            tileSize = 4;
        }
    }

    public final int getFrameSize() {
        if (SoundManager.plainFrame) return Assets.frameSheet.getHeight() >> 2;
        if (frames != null && frames[0] != null) return frames[0].getWidth();
        else return Assets.frameSheet.getHeight() >> 2;
    }

    public final void drawFrame(Graphics g, int x, int y, int w, int h, int color) {
        int borderSize = getFrameSize();
        if (SoundManager.plainFrame || frames == null) {
            g.setColor(borderColor);
            // Grown by borderSize on every side: size 4 around a 10 by 6 area fills 18 by 14.
            g.fillRect(x - borderSize, y - borderSize, w + (borderSize << 1), h + (borderSize << 1));
            g.setColor(color);
            g.fillRect(x, y, w, h);
            return;
        }

        // Draw background fill
        g.setColor(color);
        g.fillRect(x - (borderSize >> 1), y - (borderSize >> 1), w + borderSize, h + borderSize);

        int left = x;
        int top = y;
        int right = x + w;
        int bottom = y + h;

        // Horizontal edges
        for (int col = left; col < right; col += tileSize) {
            g.drawImage(frames[1], col, top, Graphics.LEFT | Graphics.BOTTOM);   // top
            g.drawImage(frames[6], col, bottom, Graphics.LEFT | Graphics.TOP);   // bottom
        }

        // Vertical edges
        for (int row = top; row < bottom; row += tileSize) {
            g.drawImage(frames[3], left, row, Graphics.RIGHT | Graphics.TOP);    // left
            g.drawImage(frames[4], right, row, Graphics.LEFT | Graphics.TOP);    // right
        }

        // Corners
        g.drawImage(frames[0], left, top, Graphics.RIGHT | Graphics.BOTTOM);     // top-left
        g.drawImage(frames[2], right, top, Graphics.LEFT | Graphics.BOTTOM);     // top-right
        g.drawImage(frames[5], left, bottom, Graphics.RIGHT | Graphics.TOP);     // bottom-left
        g.drawImage(frames[7], right, bottom, Graphics.LEFT | Graphics.TOP);     // bottom-right
    }
}
