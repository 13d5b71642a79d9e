import javax.microedition.lcdui.Image;

final class MenuItem {
    public int top;
    public int bottom;
    public int width = 100;
    public int iconHeight = 0x000f;
    public int spacing = 0x0028;

    public int frameIndex;
    public int state;
    public int phase;
    public int color;

    public Image normalImage;
    public Image hoverImage;
    public FontWrapper primaryHandler;
    public FontWrapper secondaryHandler;

    public int offsetX;
    public int hintMode = 0;

    public ProgressBar animator;
    public boolean active;

    public MenuItem(int x, int yOffset, int padding, int ascent, int baselineOffset, Image img, Image border,
                    FontWrapper primary, FontWrapper secondary, int barHeight, int borderThickness) {
        // width is taken from x and used as the horizontal centre in ScrollList.acceptsPoint.
        this.width = x;

        if (border == null) {
            this.top = yOffset;
            this.bottom = yOffset + ascent;
            this.iconHeight = 0;
        } else {
            this.iconHeight = border.getHeight();
            this.top = yOffset + this.iconHeight;
            // With a border, its height is trimmed from both top and bottom, so the usable band is
            // ascent minus twice that height.
            this.bottom = yOffset + ascent - this.iconHeight;
        }

        this.spacing = baselineOffset;
        this.offsetX = padding;

        this.frameIndex = 0;
        this.state = 1;
        this.phase = 0;
        this.color = 0xFFFFFF;

        this.normalImage = img;
        this.hoverImage = border;
        this.primaryHandler = primary;
        this.secondaryHandler = secondary;

        // The bar spans the usable band between top and bottom.
        this.animator = new ProgressBar(barHeight, this.bottom - this.top, borderThickness);

        if (SoundManager.pauseOnLoss) {
            this.hintMode = 0;
        } else {
            this.hintMode = 1;
        }
        this.active = true;
    }
}
