import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Power-up charge meter and icon slots.
 * Also draws the score or round text next to the bar.
 */
public final class PowerupBar {

    // --- Static resources ---
    private static ImageSprite[] slotSprites;
    /**
     * Sliced by the slot sprites; drawSlotIcon also uses its width as the icon height.
     */
    private static Image slotIcon;       // b.png
    private static Image[] pupIcons;     // pup_0..3.png
    private static int pupIconSize;
    private static Image barBackground;  // cmb_bg.png
    private static Image barFill;        // cmb_fg.png
    private static int fillWidth;
    private static int fillHeight;
    /**
     * Example: a 60-wide background and a 50-wide fill give an offset of 5 on each side.
     */
    private static int fillOffsetX;      // centering offset for fill within bg
    private static int fillOffsetY;
    private static int slotBaseX;
    private static int slotSpacing;
    private static int frameCounter = 0;

    // Power-up durations per type (ticks)
    private static int[] pupDelays = {160, 100, 30, 86};

    // --- Instance state ---
    private int[] slotTypes = new int[2];   // powerup type per slot (-1 = empty)
    private int[] slotStates = new int[2];  // 0=empty, 1=available, 2=active
    private int meter; // current charge
    private int displayedMeter; // smoothly animated charge
    private int countdown;      // active powerup countdown
    private int activeSlot;     // which slot has the active powerup (-1 = none)

    // --- Layout (set by the constructor) ---
    private static int panelX;
    private static int panelY;
    private static int textX;
    private static int textY;
    private static int textAnchor;
    private static int points;   // score shown in mode 0
    private static int round;    // round number shown in mode 1
    private static int screenWidth;
    private static int screenHeight;
    private static int layoutFlags;
    private static FontWrapper textPainter;

    // =========================================================================
    // Static initialization — loads icons and slot sprites
    // =========================================================================
    public static void loadResources(int screenW, int screenH, int flags, String path, FontWrapper fw) {
        screenWidth = screenW;
        screenHeight = screenH;
        textPainter = fw;
        // Slots left, panel right, text right
        layoutFlags = 0x29; // 41

        // Any load failure leaves later fields null, so the constructor's slotIcon and
        // barBackground reads would throw.
        try {
            // Slot background icon
            pupIcons = new Image[4];
            slotIcon = Image.createImage(new StringBuffer().append(path).append("/b.png").toString());

            // Slot fill icons (pup_0 through pup_3)
            for (int i = 0; i < 4; i++) {
                pupIcons[i] = Image.createImage(new StringBuffer().append(path).append("/pup_").append(i).append(".png").toString());
            }
            // Uses the height as the visible size, since each icon holds frames side by side and
            // is drawn offset left.
            pupIconSize = pupIcons[0].getHeight();

            // Charge bar background + fill
            barBackground = Image.createImage(new StringBuffer().append(path).append("/cmb_bg.png").toString());
            barFill = Image.createImage(new StringBuffer().append(path).append("/cmb_fg.png").toString());
            fillWidth = barFill.getWidth();
            fillHeight = barFill.getHeight();

            // Center fill within bg (bg and fill are different sizes)
            fillOffsetX = (barBackground.getWidth() - fillWidth) >> 1;
            fillOffsetY = (barBackground.getHeight() - barFill.getHeight()) >> 1;

            // Create 2 slot sprites from slotIcon
            slotSprites = new ImageSprite[2];
            for (int i = 0; i < 2; i++) {
                // Slot 0 gets frame 5 and slot 1 frame 6; the speed argument is 13 for both.
                int frame = (i == 0) ? 5 : 6;
                slotSprites[i] = new ImageSprite(slotIcon, frame, 13);
                slotSprites[i].setActive(true);
            }
        } catch (Exception e) {
            // Load errors are ignored
        }
    }

    // =========================================================================
    // Constructor — creates empty power-up bar and computes layout
    // =========================================================================
    public PowerupBar() {
        for (int i = 0; i < 2; i++) {
            slotTypes[i] = -1;
            slotStates[i] = 0;
        }
        meter = 0;
        displayedMeter = 0;
        countdown = -1;
        activeSlot = -1;

        // Layout slots
        slotSpacing = slotIcon.getWidth() * 12 / 10;

        // Requires loadResources to have run first, since slotIcon and barBackground are read
        // here.
        if ((layoutFlags & 1) != 0) {
            // Left margin is 0.2 icon widths; a 20-wide icon starts at 4.
            slotBaseX = ((slotIcon.getWidth() << 1) / 10); // left
        } else if ((layoutFlags & 2) != 0) {
            slotBaseX = screenWidth - (2 * slotIcon.getWidth() * 12 / 10); // right
        } else {
            slotBaseX = (screenWidth - (2 * slotIcon.getWidth() * 12 / 10 )) >> 1; // center
        }

        // Panel X
        if ((layoutFlags & 4) != 0) {
            panelX = 0; // left-aligned
        } else if ((layoutFlags & 8) != 0) {
            panelX = screenWidth - barBackground.getWidth(); // right-aligned
        } else {
            panelX = (screenWidth - barBackground.getWidth()) >> 1; // centered
        }

        // Panel Y
        panelY = 0;
        // Panel drops below the slots only when both share the same side, so they do not overlap.
        if ((layoutFlags & 3) == ((layoutFlags & 12) >> 2)) {
            panelY = slotSpacing; // if slots and panel alignment match, offset panel down
        }

        // Text anchor X
        if ((layoutFlags & 0x10) != 0) {
            textX = 0; textAnchor = Graphics.TOP | Graphics.LEFT;
        } else if ((layoutFlags & 0x20) != 0) {
            textX = screenWidth; textAnchor = Graphics.TOP | Graphics.RIGHT;
        } else {
            textX = screenWidth >> 1; textAnchor = Graphics.HCENTER | Graphics.TOP;
        }

        // Text Y
        textY = 0;
        // Only valid with bits 6 and up clear, since the whole shifted value is compared to a
        // two-bit field.
        if ((layoutFlags >> 4) == ((layoutFlags >> 2) & 3)) {
            textY = barBackground.getHeight() + 2; // text below panel if alignment matches
        }
        // Both offsets can add up when text, panel and slots share a side.
        if ((layoutFlags >> 4) == (layoutFlags & 3)) {
            textY += slotSpacing; // text below slots if alignment matches
        }

        points = 0;
        round = 1;
    }

    // Set the charge meter to 99
    public final void markFinished() {
        // 99 stays below the 100 that tick needs to award a power-up.
        meter = 99;
    }

    // =========================================================================
    // Add charge to the meter for the given point type
    // =========================================================================
    public final void addScore(int pointType) {
        // Skip if both power-up slots are full
        int filledSlots = 0;
        // Returns early only when both slots hold a type; stops at the first empty slot.
        for (int slot = 1; slot <= 2; slot++) {
            if (slotTypes[slot - 1] > -1) {
                filledSlots++;
            }
            if (filledSlots == slot) {
                if (filledSlots != 2) continue;
                return; // both slots full, don't add charge
            }
            break;
        }

        // Type 100 fills the meter at once; types 3 to 7 add half; any other type adds nothing.
        switch (pointType) {
            case 100:
                meter += 100;
                break;
            case 7:
            case 6:
            case 5:
            case 4:
            case 3:
                meter += 50;
                break;
        }
        // Clamping to exactly 100 lets tick's equality test award a power-up.
        if (meter > 100) {
            meter = 100;
        }
    }

    // =========================================================================
    // Add score points to displayed total
    // =========================================================================
    public static void addPoints(int p) {
        points += p;
    }

    // =========================================================================
    // Increment round number
    // =========================================================================
    public static void nextRound() {
        round++;
    }

    // =========================================================================
    // Get points
    // =========================================================================
    public static int getPoints() {
        return points;
    }

    // =========================================================================
    // Get round number
    // =========================================================================
    public static int getRound() {
        return round;
    }

    // =========================================================================
    // Activate a power-up slot
    // Sets countdown from pupDelays[type], slot becomes active
    // =========================================================================
    public final void activate(int slot) {
        // Only one power-up may run at a time; a second activation is ignored until it ends.
        if (slot < 2 && activeSlot == -1) {
            if (slotStates[slot] == 1) {
                // Types run 0 to 3, matching the four entries of pupDelays.
                countdown = pupDelays[slotTypes[slot]];
                slotStates[slot] = 2;
                activeSlot = slot;
            }
        }
    }

    // =========================================================================
    // Per-frame tick — update meter animation and slot logic
    // Returns power-up type if one is currently active, -1 if none
    // =========================================================================
    public final int tick() {
        // If no active powerup — update meter and check for completion
        if (activeSlot == -1) {
            // Animate displayed meter toward actual meter
            if (meter < displayedMeter) {
                // Drops at once when the meter is reset, but rises gradually.
                displayedMeter = meter;
            } else {
                // Halves the gap each frame and snaps within 5; from 0 toward 100: 50, 75, then
                // 100.
                displayedMeter = (displayedMeter + meter) / 2;
                if (displayedMeter + 5 > meter) {
                    displayedMeter = meter;
                }
            }

            // When meter is full, award a power-up
            if (displayedMeter == 100) {
                for (int slot = 0; slot < 2; slot++) {
                    if (slotTypes[slot] == -1) {
                        // Random powerup type
                        slotTypes[slot] = FixedPoint.randomRange(0, 4);
                        int roll = FixedPoint.randomRange(0, 100);
                        // About half of all awards are forced to type 2.
                        if (roll < 50) {
                            slotTypes[slot] = 2; // bias toward type 2
                        }
                        slotStates[slot] = 1; // available
                        meter = 0;
                        displayedMeter = 0;
                        break;
                    }
                }
            }
            return -1;
        }

        // Active powerup countdown
        if (slotStates[activeSlot] == 2) {
            // Runs pupDelays[type] + 1 frames, since it also returns while countdown is 0.
            if (countdown >= 0) {
                countdown--;
                return slotTypes[activeSlot];
            }
            // Countdown finished — deactivate
            slotTypes[activeSlot] = -1;
            slotStates[activeSlot] = 0;
            activeSlot = -1;
            countdown = -1;
            return -1;
        }
        return -1;
    }

    // =========================================================================
    // Deactivate current power-up
    // =========================================================================
    public final void deactivate() {
        if (activeSlot == -1) return;
        countdown = -1;
        slotTypes[activeSlot] = -1;
        slotStates[activeSlot] = 0;
        activeSlot = -1;
    }

    // =========================================================================
    // Draw the power-up bar panel
    // Draws slot icons + charge bar + score (mode 0) or round (mode 1) text
    // =========================================================================
    public final void draw(Graphics graphics, int mode) {
        // Animation frame counter (resets after 102)
        if (++frameCounter > 102) {
            // Range 0 to 102; the blink pattern restarts at each wrap.
            frameCounter = 0;
        }

        // --- 1. Draw slot icons with fill animation ---
        int slotX;
        for (int i = 0; i < 2; i++) {
            slotX = slotBaseX + i * slotSpacing;

            // Clip shows one icon square, so drawing the icon shifted left exposes its second
            // frame.
            graphics.setClip(slotX, 0, pupIconSize, pupIconSize);
            slotSprites[i].drawAnchored(graphics, slotX, 0, Graphics.TOP | Graphics.LEFT);

            // Fill visibility based on state
            switch (slotStates[i]) {
                case 1: // available — animated blink
                    // Alternate between the icon's two frames based on frameCounter
                    graphics.drawImage(pupIcons[slotTypes[i]],
                                   slotX - ((frameCounter % 12 < 5) ? pupIconSize : 0), 0, Graphics.TOP | Graphics.LEFT);
                    break;
                case 2: // active — second frame
                    graphics.drawImage(pupIcons[slotTypes[i]],
                                   slotX - pupIconSize, 0, Graphics.TOP | Graphics.LEFT);
                    break;
                default: // empty — no fill
                    break;
            }
        }

        // --- 2. Draw charge bar panel (background + fill) ---
        slotX = panelX;
        int slotY = panelY;

        graphics.setClip(slotX, slotY, barBackground.getWidth(), barBackground.getHeight());
        graphics.drawImage(barBackground, slotX, slotY, Graphics.TOP | Graphics.LEFT);

        // Charge fill — clipped width based on displayedMeter (0–100 → 0–fillWidth)
        int fillW = displayedMeter * fillWidth / 100;
        graphics.setClip(slotX + fillOffsetX, slotY + fillOffsetY, fillW, fillHeight);
        // Anchor 0 is treated as top-left by the platform.
        graphics.drawImage(barFill, slotX + fillOffsetX, slotY + fillOffsetY, 0);

        // --- 3. Text (score or round) ---
        graphics.setClip(0, 0, screenWidth, screenHeight);

        if (mode == 0) {
            // Score display
            slotX = textX;
            slotY = textY;
            int anchor = textAnchor;
            textPainter.drawText(graphics, new StringBuffer().append(" ").append(points).append(" ").toString(),
                slotX, slotY, anchor);
        }
        if (mode == 1) {
            // Round display
            slotX = textX;
            slotY = textY;
            int anchor = textAnchor;
            // Entry 54 of the string table prefixes the round number.
            textPainter.drawText(graphics, new StringBuffer().append(StringTable.strings[54]).append(" ").append(round).toString(),
                slotX, slotY, anchor);
        }
    }

    public static int getPanelX() {
        return panelX;
    }

    public static int getPanelY() {
        return panelY;
    }

    public static int getPanelWidth() {
        return barBackground.getWidth();
    }

    public static int getPanelHeight() {
        return barBackground.getHeight();
    }

    /**
     * Get screen position of a power-up slot icon.
     */
    public static int[] slotPosition(int slot) {
        // Matches the x used by draw for the same slot; y is always 0.
        int sx = slotBaseX + slot * slotSpacing;
        int sy = 0;
        int[] result = new int[2];
        result[0] = sx;
        result[1] = sy;
        return result;
    }

    /**
     * Get the slot icon half-height.
     */
    public static int getSlotHalfHeight() {
        // Half the image height is one frame high.
        return slotSprites[0].image.getHeight() >> 1;
    }

    /**
     * Draw a powerup icon (slot background + icon) at given position.
     */
    public static void drawSlotIcon(Graphics graphics, int pupType, int cx, int cy, int iconSize) {
        // Place the icon horizontally centered above the given point
        int x = cx - (slotIcon.getWidth() >> 1);
        // Width is used for height, so the icon is assumed square.
        int y = cy - slotIcon.getWidth();
        int w = slotIcon.getWidth();
        int h = slotIcon.getWidth();

        // Draw background icon
        graphics.setClip(x, y, w, h);
        graphics.drawImage(slotIcon, x, y, Graphics.TOP | Graphics.LEFT);

        // Redraw the background clipped to the icon size
        graphics.setClip(x, y, pupIconSize, pupIconSize);
        graphics.drawImage(slotIcon, x, y, Graphics.TOP | Graphics.LEFT);

        // Draw the slot type icon on top
        graphics.drawImage(pupIcons[pupType], x, y, Graphics.TOP | Graphics.LEFT);
    }
}
