import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Actor drawn from a single image holding two frames stacked vertically.
 * Used by PowerupBar for power-up slot icons.
 */
final class ImageSprite extends Actor {

    // Single image with two stacked frames
    Image image;

    public ImageSprite(Image image, int argument, int action) {
        this.argument = argument;
        this.action = action;
        this.image = image;
    }

    // Draw with explicit anchor: RIGHT or HCENTER, then BOTTOM or VCENTER
    @Override
    public final void drawAnchored(Graphics graphics, int x, int y, int anchor) {
        // Inactive sprites neither draw nor register a hit region.
        if (!isActive()) return;

        if ((anchor & Graphics.RIGHT) != 0) {
            x -= image.getWidth(); // right
        } else if ((anchor & Graphics.HCENTER) != 0) {
            x -= image.getWidth() >> 1; // horizontal center
        }

        if ((anchor & Graphics.BOTTOM) != 0) {
            // One frame is half the image, so bottom anchoring lifts by a frame's height.
            y -= image.getHeight() >> 1; // bottom (one frame high)
        } else if ((anchor & Graphics.VCENTER) != 0) {
            y -= image.getHeight() >> 2; // vertical center (half a frame)
        }

        // While paused, shift the image up to show the lower frame
        int py = isPaused() ? (image.getHeight() >> 1) : 0;

        ClipRegion.setClip(graphics, x, y, image.getWidth(), image.getHeight() >> 1);
        graphics.drawImage(image, x, y - py, Graphics.TOP | Graphics.LEFT);

        // The region covers the visible frame only.
        HitRegions.addActionRegion(x, y, image.getWidth(), image.getHeight() >> 1, this);
    }
}
