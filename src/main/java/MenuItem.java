/*
 * Holds the layout and styling of a menu area. The constructor works out the usable vertical band
 * from the given top and height, shrinking it when an arrow image is supplied, and sizes a
 * ProgressBar to that band. The other style fields get fixed defaults, and scrollMode is chosen
 * from SoundManager.stepScroll.
 */
import javax.microedition.lcdui.Image;

final class MenuItem {
    public int top;
    public int bottom;
    public int centerX = 100;
    public int arrowHeight = 0x000f;
    public int spacing = 0x0028;

    public int focusStyle;
    public int layout;
    public int focusColor;
    public int focusBorderColor;

    public Image buttonImage;
    public Image arrowImage;
    public FontWrapper focusFont;
    public FontWrapper font;

    public int itemWidth;
    public int scrollMode = 0;

    public ProgressBar scrollBar;
    public boolean active;

    public MenuItem(int centerX, int top, int itemWidth, int height, int spacing, Image buttonImage, Image arrowImage,
                    FontWrapper focusFont, FontWrapper font, int barWidth, int barBorder) {
        this.centerX = centerX;

        // A null arrowImage means no arrows, so the band is the full height; e.g. top 20 and
        // height 100 give 20 to 120.
        if (arrowImage == null) {
            this.top = top;
            this.bottom = top + height;
            this.arrowHeight = 0;
        } else {
            this.arrowHeight = arrowImage.getHeight();
            // With a 15-high arrow, top 20 and height 100 give a band from 35 to 105.
            this.top = top + this.arrowHeight;
            // With arrows, their image's height is trimmed from both top and bottom, so the usable
            // band is height minus twice that.
            this.bottom = top + height - this.arrowHeight;
        }

        this.spacing = spacing;
        this.itemWidth = itemWidth;

        this.focusStyle = 0;
        this.layout = 1;
        this.focusColor = 0;
        this.focusBorderColor = 0xFFFFFF;

        this.buttonImage = buttonImage;
        this.arrowImage = arrowImage;
        this.focusFont = focusFont;
        this.font = font;

        // The bar's length is bottom minus top, so it must be built after both bounds are set.
        this.scrollBar = new ProgressBar(barWidth, this.bottom - this.top, barBorder);

        // stepScroll true selects mode 0, otherwise mode 1.
        if (SoundManager.stepScroll) {
            this.scrollMode = 0;
        } else {
            this.scrollMode = 1;
        }
        this.active = true;
    }
}
