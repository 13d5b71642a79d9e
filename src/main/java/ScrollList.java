final class ScrollList implements Listener {
    public TextItem[] items;       // List of menu option text items
    public int index;                 // Current menu option index
    public MenuItem owner;         // Parent MenuItem
    public int startPos;              // Initial scroll position
    public int pointerX;
    public boolean dragging;
    public int velocity;
    public int dragStart;
    public int dragOffset;
    public int flickCount;
    public int lastIndex;
    public int touchCount;
    Scroller listener;
    int scale;                     // Sensor value conversion

    // Constructor initializing the menu layout
    public ScrollList(TextItem[] items, MenuItem owner) {
        this.items = items;
        this.index = 0;
        this.owner = owner;
        // startPos is set only when the owner is in state 1, the value MenuItem's constructor
        // sets; otherwise it stays 0.
        if (this.owner.layout == 1) {
            this.startPos = this.owner.top;
        }
        this.scale = 1024 ;
        this.pointerX = 0;
        this.dragging = false;
        this.velocity = 0;
        this.dragStart = 0;
        this.dragOffset = 0;
        this.flickCount = 0;
        this.lastIndex = -1;
        this.touchCount = 0;
    }

    // Checks if a pointer event is within the menu item bounds
    public final boolean acceptsPoint(int x, int y) {
        // Bounds are exclusive; the hit area is itemWidth wide, centred on owner.centerX.
        return this.owner.top < y && y < this.owner.bottom
                && x > this.owner.centerX - (this.owner.itemWidth >> 1)
                && x < this.owner.centerX + (this.owner.itemWidth >> 1);
    }
    
    public final void onEvent(int value) {
        
        // value * scale * 32 / 1024, negated; with scale 1024 this is -value * 32, and the shift
        // by 5 on the next line returns roughly -value.
        int rawVal = -(value * this.scale << 5 >> 10);
		ListMenu.velocity = rawVal;
		int movement = ListMenu.velocity >> 5;
		ListMenu.scrollBy(movement);
    }
    
}
