/*
 * Runs the game's screen flow on one Canvas. run loads configuration, then loops once per frame
 * until lineMidlet.repaintRequested is set; each pass handles touch input, dispatches the pending
 * key action for the numeric screen state in Assets.currentState, then repaints and sleeps to hold
 * Assets.frameDelay. The key and pointer callbacks only record keyAction, releasedAction and
 * pointer coordinates, which the loop consumes and clears each pass. setState builds the lists,
 * dialogs and soft-key sprites a screen needs before it stores the new state number. paint draws
 * that state, re-registers the touch regions the next pass tests, and sets Assets.inputState, from
 * which the loop picks the music track.
 */
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Almost all fields and helpers are static, so other classes can call setState, gotoState,
 * loadImage and the drawing helpers directly. The one instance kept in instance serves the Canvas
 * callbacks and pauseGame.
 */
public final class GameCanvas extends Canvas implements Runnable {

    /**
     * Zero until run fills them, either from the canvas size or, when tonePlayback is set, from
     * SoundManager.toneDuration and toneVolume. Every layout in setState, paint and the drawing
     * helpers reads them.
     */
    public static int screenWidth = 0;
    public static int screenHeight = 0;
    /**
     * Set in run once configuration has been loaded; run reads the canvas size through it.
     */
    private static GameCanvas instance;
    /**
     * Scroller whose listeners vector collects drag targets; each loop pass routes one drag delta
     * to them and then empties it. setState(2) replaces it, and each new list or text screen
     * points its listener or scroller back at it.
     */
    private static Scroller scene;
    /**
     * Region that was under the pointer when it went down. A later drag that reaches no region, or
     * a different one, resets the list highlights.
     */
    private static Actor hoveredItem = null;
    /**
     * Action code from mapKey for the latest press: 1 to 4 are directions, 15 is fire, 16 and 17
     * are the left and right soft keys, 20 is any unmapped key and 0 means nothing is pending. The
     * loop clears it after every pass, and setState clears it on every screen change.
     */
    private static int keyAction = 0;
    /**
     * Action code from mapKey for the latest key release. Only the game state 21 reads it, and the
     * loop clears it every pass.
     */
    private static int releasedAction = 0;
    private static MenuItem mainMenu;
    private static MenuItem secondMenu;
    private static MenuItem auxMenu;
    /**
     * Also selects the block of tracks shown in state 10: entries levelIndex*4 to levelIndex*4+3
     * of Assets.levelStars.
     */
    private static int levelIndex; // world chosen in the level selection
    /**
     * Off-screen image of the final screen size, created in run. paint draws into it only when
     * SoundManager.doubleBuffered is set.
     */
    private static Image backBuffer = null;
    /**
     * Current outline offset for the pulsing boxes. updatePulse moves it one step per call between
     * -4 and 4.
     */
    public static int pulseOffset = 0;
    /**
     * Direction of the next pulse step, +1 or -1.
     */
    private static int pulseStep = -1;
    /**
     * Point where the pointer went down. A release that follows a drag counts as a tap only when
     * it lies within 30 pixels of this point on each axis.
     */
    private static int pressX = -1;
    private static int pressY = -1;
    /**
     * Pointer position before the latest event; the drag delta sent to listeners is pointerY minus
     * prevY.
     */
    private static int prevX = -1;
    private static int prevY = -1;
    /**
     * Latest pointer position, written by all three pointer callbacks.
     */
    private static int pointerX = -1;
    private static int pointerY = -1;
    private static int touchState = 0; //  0-idle 1-pressed 2-released 3-dragged
    /**
     * Touch state before the latest event, so the release handling can tell whether the pointer
     * was dragged before it lifted.
     */
    private static int prevTouchState = 0;

    /**
     * Creates a first Scroller so scene is usable before setState(2) builds the menus. Full-screen
     * mode makes getWidth and getHeight in run report the whole display.
     */
    public GameCanvas() {
        scene = new Scroller();
        setFullScreenMode(true);
    }

    /**
     * Startup runs in a fixed order: language list, logo state, sound and device configuration,
     * then screen size and back buffer. Only after that does the frame loop start, and when the
     * loop ends the MIDlet is destroyed.
     */
    public final void run() {
        Lang.loadLangList();
        // The logo state is entered before the configuration is read or the screen size is known.
        // setState(1) only loads the first logo image and its colour file, which need neither.
        setState(1, 0);
        SoundManager.loadInfFile();
        // Track 0 is the menu music and track 1 the game music; the loop below plays them by these
        // indices.
        SoundManager.loadSounds(new String[] {"/res/music/menu", "/res/music/game"}, new boolean[] {false, false});
        // With the multi-track configuration, the level tables are rescaled from the four
        // configured track values.
        if (SoundManager.useMultiTrack) {
            LevelData.rescaleTables(SoundManager.trackOne, SoundManager.trackTwo, SoundManager.trackThree, SoundManager.trackFour);
        }
        // Fixed-point arithmetic takes its shift from the loaded configuration.
        FixedPoint.setShift(SoundManager.fixedShift);
        if (SoundManager.frameDelaySet) {
            Assets.frameDelay = SoundManager.frameDelay;
        }
        instance = this;
        // With tonePlayback set, SoundManager.toneDuration and toneVolume are used as width and
        // height instead of the canvas size. paint's language list also uses toneVolume as its
        // width.
        if (SoundManager.tonePlayback) {
            screenWidth = SoundManager.toneDuration;
            screenHeight = SoundManager.toneVolume;
        } else {
            screenWidth = instance.getWidth();
            screenHeight = instance.getHeight();
        }
        // Must follow the size choice above, because paint fills this buffer as screenWidth by
        // screenHeight and copies all of it at (0, 0).
        backBuffer = Image.createImage(screenWidth, screenHeight);
        long t = 0;
        System.currentTimeMillis();
        // Each pass handles one frame: music, touch, the key action for the current state, then
        // paint and sleep.
        while (!lineMidlet.repaintRequested) {
            t = System.currentTimeMillis();
            // Assets.inputState was set by the previous paint: 0 keeps the menu track playing, 1
            // the game track, and any other value or sound off stops all. The isStarted check
            // keeps a playing track from being restarted every frame, and stopAll runs before each
            // switch so the old track is stopped before the new one starts.
            if (!SoundManager.disabled) {
                if (Assets.soundOn & Assets.inputState >= 0) {
                    if (Assets.inputState == 0) {
                        if (!SoundManager.isStarted(0)) {
                            SoundManager.stopAll();
                            SoundManager.play(0, -1);
                        }
                    } else if (Assets.inputState == 1) {
                        if (!SoundManager.isStarted(1)) {
                            SoundManager.stopAll();
                            SoundManager.play(1, -1);
                        }
                    } else {
                        SoundManager.stopAll();
                    }
                } else {
                    SoundManager.stopAll();
                }
            }
            if (!SoundManager.musicEnabled) {
                System.gc();
            }
            // Pointer input is processed only when touchMode is false. The pointer callbacks
            // ignore events when it is true, so touchState stays 0 in that mode.
            if (!SoundManager.touchMode) {
                // The current list's listener is pointed back at scene on every pass, since a
                // setState call may have made a new list current.
                if (ListMenu.current != null) {
                    ListMenu.current.listener = scene;
                }
                // A release during play (state 21) first dispatches action 13 with parameter 4,
                // before the region test below.
                if (touchState == 2 && Assets.currentState == 21) {
                    CommandRouter.dispatchAction(13, 4);
                }
                // Release: the regions are refreshed and then tested with mode 0, and touchState
                // drops back to 0, so each release is handled in one pass only.
                if (touchState == 2) {
                    HitRegions.refreshRegions();
                    // a drag that moved too far from the press point is not a tap
                    if (prevTouchState != 3 || Math.abs(pointerX - pressX) < 30 && Math.abs(pointerY - pressY) < 30) {
                        HitRegions.hitTestId(pointerX, pointerY, 0);
                        if (HitRegions.getHitParam() != -1) {
                            CommandRouter.dispatchAction(HitRegions.getHitId(), HitRegions.getHitParam());
                        }
                    }
                    touchState = 0;
                } else if (touchState == 1) {

                    // Press: the highlights are reset, the region under the pointer is remembered
                    // for the drag check, and the point is tested with mode 1. touchState is left
                    // at 1, so while the pointer stays down without moving, this test and its
                    // dispatch repeat every pass.
                    ListMenu.resetItems();
                    hoveredItem = HitRegions.hitRegion(pointerX, pointerY);
                    HitRegions.hitTestId(pointerX, pointerY, 1);
                    if (HitRegions.getHitParam() != -1) {
                        CommandRouter.dispatchAction(HitRegions.getHitId(), HitRegions.getHitParam());
                    }

                } else if (touchState == 3) {
                    // Drag: touchState also stays 3 until the next pointer event, so this branch
                    // repeats on each pass. Because prevY is set to pointerY at the end, those
                    // repeated passes send a delta of 0.
                    HitRegions.refreshRegions();
                    // During play the drag is hit-tested like a press, so the on-screen steering
                    // buttons respond when a finger slides onto them.
                    if (Assets.currentState == 21) {
                        HitRegions.hitTestId(pointerX, pointerY, 1);
                        if (HitRegions.getHitParam() != -1) {
                            CommandRouter.dispatchAction(HitRegions.getHitId(), HitRegions.getHitParam());
                        }
                    }
                    Actor item = HitRegions.hitRegion(pointerX, pointerY);
                    if (item == null || item != hoveredItem) {
                        ListMenu.resetItems();
                    }
                    // The current list takes its scrolling speed from configuration on every drag
                    // pass.
                    if (ListMenu.current != null) {
                        ListMenu.current.velocity = SoundManager.scrollSpeed;
                    }
                    // the topmost target under the pointer gets the vertical drag
                    for (int i = scene.listeners.size() - 1; i >= 0; i--) {
                        Listener target = (Listener) scene.listeners.elementAt(i);
                        if (target != null && target.acceptsPoint(pointerX, pointerY)) {
                            // Example: prevY 200 and pointerY 190 send -10, an upward drag. Only
                            // the first target that accepts the point, counting from the end of
                            // the vector, receives it.
                            target.onEvent(pointerY - prevY);
                            break;
                        }
                    }
                    // Updated here so the next pass measures from this position.
                    prevY = pointerY;
                    prevX = pointerX;
                } else {
                    HitRegions.refreshRegions();
                }
                // The vector is emptied every pass after the drag has been routed, so a drag only
                // reaches targets registered since the previous pass.
                if (scene.listeners != null) {
                    scene.listeners.removeAllElements();
                }
            }
            switch (Assets.currentState) {
                // Logo sequence: splashStart stays 0 until paint first draws a logo. After
                // splashDuration milliseconds the next index is loaded, and when loadLogo finds
                // nothing more, state 2, which builds the language list, follows.
                case 1:
                    if (Assets.splashStart != 0) {
                        if (System.currentTimeMillis() - Assets.splashStart > Assets.splashDuration) {
                            boolean loaded = loadLogo(++Assets.splashIndex, true);
                            if (!loaded) {
                                setState(2, 0);
                                break;
                            }
                            new StringBuffer().append("loadedSplash: ").append(Assets.splashIndex).toString();
                        }
                    }
                    break;
                // The main menu handles its scrolling text and the right soft key, then falls
                // through into the list navigation of case 2.
                case 5:// main menu
                    // Example: screenWidth 240 and a 300-pixel banner give scrollLimit 540.
                    // drawScrollBanner draws at 240 - scrollPos, so the text enters at the right
                    // edge and at 540 sits at -300, just off the left, before wrapping to 0.
                    if (Assets.scrollEnabled && ++Assets.scrollPos > Assets.scrollLimit) {// move scroller
                        Assets.scrollPos = 0;
                    }
                    if (17 == keyAction) {
                        CommandRouter.dispatchAction(4, 6);
                    }
                case 2:
                    // Up and down move the highlight; fire (15) and the left soft key (16)
                    // activate the selected item.
                    switch (keyAction) {
                        case 3:// scroll up
                            ListMenu.moveUp();
                            break;
                        case 4:// scroll down
                            ListMenu.moveDown();
                            break;
                        case 15:
                        case 16:
                            ListMenu.activateSelected();
                            break;
                        default:
                            keyAction = 0;
                            break;
                    }
                    break;
                // Dialog screens: the left and right soft keys dispatch the two buttons the dialog
                // was built with in setState.
                case 3:
                    new StringBuffer().append("key ").append(keyAction).toString();
                    switch (keyAction) {
                        case 16:// left btn
                            CommandRouter.dispatch(Assets.dialog.leftButton);
                            break;
                        case 17:// right btn
                            CommandRouter.dispatch(Assets.dialog.rightButton);
                            break;
                    }
                    break;
                case 4: {// loading
                    // Loading spreads its work over ticks. stateTimer advances by one per pass and
                    // specific ticks each do one step, so the progress bar in paint, which reads
                    // stateTimer, moves between steps. Ticks without a case do nothing.
                    switch (Assets.stateTimer) {
                        case 0:
                            lineMidlet.loadStoreConfig();
                            break;
                        // Tick 1 builds the main menu list and makes it current, so it is in place
                        // when loading ends in state 5.
                        case 1: {
                            MenuItem menu = mainMenu;
                            int panelNum = 1;
                            if (Assets.urlSet && Assets.buyMenu) {
                                panelNum += 1;
                            }
                            // help, about, exit and the sound item, which is there only with sound
                            panelNum += (SoundManager.musicOn || SoundManager.sfxOn) ? 4 : 3;
                            // Example: with sound and no buy link, panelNum is 1 + 4 = 5. The
                            // slots are filled as the first item, the sound item at 1, then items
                            // 55, 9 and 57 at 2, 3 and 4. Without sound there are 4 items, and a
                            // buy link adds one just before the last.
                            CommandRouter.infoPanels = new TextItem[panelNum];
                            int panelIdx = 0;
                            CommandRouter.infoPanels[panelIdx] = new TextItem(StringTable.strings[27], 0, 4);
                            panelIdx++;
                            if (SoundManager.musicOn || SoundManager.sfxOn) {
                                // With fadeEnabled the sound item is an on/off toggle with id pair
                                // (0, 9), the same pair the options screen uses, and hasSound is
                                // set. Otherwise it is a fixed label with pair (1, 4). Index 1 is
                                // written directly because panelIdx is 1 at this point.
                                if (SoundManager.fadeEnabled) {
                                    CommandRouter.infoPanels[1] = new TextItem(StringTable.strings[6] + ' ' + (Assets.soundOn ? StringTable.strings[5] : StringTable.strings[7]), 0, 9);
                                    Assets.hasSound = 1;
                                    CommandRouter.infoPanels[panelIdx++].setActive(true);
                                } else {
                                    CommandRouter.infoPanels[1] = new TextItem(StringTable.strings[2], 1, 4);
                                    CommandRouter.infoPanels[panelIdx++].setActive(true);
                                }
                            }
                            CommandRouter.infoPanels[panelIdx] = new TextItem(StringTable.strings[55], 2, 4);
                            CommandRouter.infoPanels[panelIdx++].setActive(true);
                            CommandRouter.infoPanels[panelIdx] = new TextItem(StringTable.strings[9], 4, 4);
                            CommandRouter.infoPanels[panelIdx++].setActive(true);
                            if (Assets.urlSet && Assets.buyMenu) {
                                CommandRouter.infoPanels[panelIdx] = new TextItem(Assets.buyLabel, 5, 4);
                                CommandRouter.infoPanels[panelIdx++].setActive(true);
                            }
                            CommandRouter.infoPanels[panelIdx] = new TextItem(StringTable.strings[57], 6, 4);
                            CommandRouter.infoPanels[panelIdx].setActive(true);
                            // The list takes its geometry from mainMenu.
                            CommandRouter.soundMenu = new ScrollList(CommandRouter.infoPanels, menu);
                            CommandRouter.initPanels();
                            CommandRouter.initMenu(mainMenu);
                            ListMenu.setState(CommandRouter.soundMenu);
                            ListMenu.current.listener = scene;
                            break;
                        }
                        // Tick 15 loads the sheets that states 11, 25 and 26 read when sizing
                        // their scroll bars, so those screens depend on loading having passed this
                        // tick.
                        case 15:
                            Assets.arrowsSheet = loadImage("arrows.png");
                            Assets.backbIcon = loadImage("backb.png");
                            break;
                        // Tick 30 gives Cursor the screen size, resets Assets and creates the
                        // LoadScreen whose save() state 23 calls after a finished run.
                        case 30:
                            Cursor.setScreenSize(screenWidth, screenHeight);
                            Assets.reset();
                            LoadScreen loadScreen = new LoadScreen();
                            Assets.loadScreen = loadScreen;
                            loadScreen.load();
                            break;
                        // The key images are loaded under the same condition paint uses to draw
                        // the steering buttons in state 21.
                        case 40:
                            if (!SoundManager.touchMode) {
                                ResourceLoader.loadKeyImages("/res/gamegfx/ctrl");
                            }
                            break;
                        // Tick 60 enables scrolling only for a non-empty string 70. scrollLimit is
                        // its width plus the screen width, so one cycle carries the text from the
                        // right edge fully past the left.
                        case 60:// load scroll text
                            SoundManager.hasEntry(Assets.entryKey, Assets.entryAlt);
                            if (StringTable.strings[70] != null && StringTable.strings[70].length() != 0) {
                                Assets.scrollEnabled = true;
                                Assets.scrollLimit = Assets.fontMain.measureText(StringTable.strings[70]) + screenWidth;
                                Assets.scrollPos = 0;
                            } else {
                                Assets.scrollEnabled = false;
                            }
                            break;
                        // Tick 70 places the background image. bgX is 0, half or the full width
                        // for menuMarginLeft 0, 1 or 2, and bgY likewise from menuMarginTop;
                        // menuMarginBottom picks the horizontal anchor and menuMarginRight the
                        // vertical one. Example on a 240 by 320 screen with values 1, 2, 1 and 2:
                        // the point (120, 320) with HCENTER|BOTTOM, centred on the bottom edge.
                        case 70:
                            Image image = loadImage("bg.png");
                            Assets.bgImage = image;
                            if (SoundManager.arrowCursor) {
                                Assets.indArrow = loadImage("menugfx/indarrow.png");
                            }
                            Assets.bgX = 0;
                            Assets.bgY = 0;
                            if (ThemeConfig.menuMarginLeft == 1) {
                                Assets.bgX = screenWidth >> 1;
                            } else if (ThemeConfig.menuMarginLeft == 2) {
                                Assets.bgX = screenWidth;
                            }
                            if (ThemeConfig.menuMarginTop == 1) {
                                Assets.bgY = screenHeight >> 1;
                            } else if (ThemeConfig.menuMarginTop == 2) {
                                Assets.bgY = screenHeight;
                            }
                            Assets.bgFlags = 0;
                            if (ThemeConfig.menuMarginBottom == 0) {
                                Assets.bgFlags |= Graphics.LEFT;
                            } else if (ThemeConfig.menuMarginBottom == 1) {
                                Assets.bgFlags |= Graphics.HCENTER;
                            } else {
                                Assets.bgFlags |= Graphics.RIGHT;
                            }
                            if (ThemeConfig.menuMarginRight == 0) {
                                Assets.bgFlags |= Graphics.TOP;
                            } else if (ThemeConfig.menuMarginRight == 1) {
                                Assets.bgFlags |= Graphics.VCENTER;
                            } else {
                                Assets.bgFlags |= Graphics.BOTTOM;
                            }
                            break;
                    }
                    // A tick's work runs before the increment, and the pass that pushes the
                    // counter past 100 enters the main menu.
                    if (++Assets.stateTimer > 100) {// change state when done loading
                        setState(5, 0);
                    }
                    break;
                }
                // List screens: up, down and select work as in the menu. The right soft key
                // dispatches the back sprite that setState created for the state, for example
                // optBack for state 9 and menuHome for state 22.
                case 6:
                case 9:
                case 10:
                case 13:
                case 22:
                    switch (keyAction) {
                        case 3:// scroll up
                            ListMenu.moveUp();
                            break;
                        case 4:// scroll down
                            ListMenu.moveDown();
                            break;
                        case 15:
                        case 16:
                            ListMenu.activateSelected();
                            break;
                        case 17:
                            if (Assets.currentState == 13) {
                                CommandRouter.dispatch(Assets.optionsBack);
                                break;
                            }
                            if (Assets.currentState == 6) {
                                CommandRouter.dispatch(Assets.mainBack);
                                break;
                            }
                            if (Assets.currentState == 9) {
                                CommandRouter.dispatch(Assets.optBack);
                                break;
                            }
                            if (Assets.currentState == 10) {
                                CommandRouter.dispatch(Assets.helpBack);
                                break;
                            }
                            if (Assets.currentState == 22) {
                                CommandRouter.dispatch(Assets.menuHome);
                            }
                            break;
                        default:
                            keyAction = 0;
                            break;
                    }
                    break;
                // Level grid: the directions move the cursor by one cell, fire or the left soft
                // key requests the level under it, and the right soft key goes back through
                // optBack.
                case 7:
                    switch (keyAction) {
                        case 1:// left
                            Cursor.moveCursor(-1, 0);
                            break;
                        case 2:// right
                            Cursor.moveCursor(1, 0);
                            break;
                        case 3:// up
                            Cursor.moveCursor(0, -1);
                            break;
                        case 4:// down
                            Cursor.moveCursor(0, 1);
                            break;
                        case 15:
                        case 16:
                            Cursor.requestLevel();
                            break;
                        case 17:
                            CommandRouter.dispatch(Assets.optBack);
                            break;
                    }
                    break;
                // Star selection: left and right step the selected star by -1 and +1; fire or the
                // left soft key starts the selected level.
                case 8:
                    switch (keyAction) {
                        case 1:// left
                            Cursor.moveStar(-1);
                            break;
                        case 2:
                            Cursor.moveStar(1);// right
                            break;
                        case 3:
                            Cursor.moveStar(0);// up
                            break;
                        case 4:
                            Cursor.moveStar(0);// down
                            break;
                        case 15:
                        case 16:
                            Cursor.startSelectedLevel();
                            break;
                        case 17:
                            CommandRouter.dispatch(Assets.soundBack);
                            break;
                    }
                    break;
                // Info text: up and down scroll it, and the right soft key dispatches infoBack.
                case 11:
                    switch (keyAction) {
                        case 3:
                            Assets.infoText.scrollUp();// scroll up
                            break;
                        case 4:// scroll down
                            Assets.infoText.scrollDown();
                            break;
                        case 17:
                            CommandRouter.dispatch(Assets.infoBack);// back
                            break;
                    }
                    break;
                case 12:
                    switch (keyAction) {
                        case 3:
                            ((ScrollableTextItem) null).scrollUp();
                            break;
                        case 4:
                            ((ScrollableTextItem) null).scrollDown();
                            break;
                        case 17:
                            CommandRouter.dispatch((Actor) null);
                            break;
                    }
                    break;
                // Buttons of the pause dialog built in setState(14).
                case 14:
                    switch (keyAction) {
                        case 16:// left btn
                            CommandRouter.dispatch(Assets.pauseDialog.leftButton);
                            break;
                        case 17:// right btn
                            CommandRouter.dispatch(Assets.pauseDialog.rightButton);
                            break;
                    }
                    break;
                // Exit logos: while a buy link is shown, the left soft key stores the buy URL as
                // pending and the right one clears it. The logos then advance on the same timer as
                // in state 1, and when no exit logo is left, clearPendingUrl is called.
                case 15:
                    if (Assets.buyExit && Assets.urlSet) {
                        switch (keyAction) {
                            case 16:
                                lineMidlet.setPendingUrl(Assets.buyUrl);
                                break;
                            case 17:
                                lineMidlet.clearPendingUrl();
                                break;
                        }
                    }
                    if (Assets.splashStart != 0) {
                        if (System.currentTimeMillis() - Assets.splashStart > Assets.splashDuration) {
                            boolean loaded = loadLogo(++Assets.splashIndex, false);
                            if (!loaded) {
                                lineMidlet.clearPendingUrl();
                                break;
                            }
                            new StringBuffer().append("loadedSplash: ").append(Assets.splashIndex).toString();
                        }
                    }
                    break;
                case 16:
                    switch (keyAction) {
                        case 16:// left btn
                            CommandRouter.dispatch(Assets.exitDialog.leftButton);
                            break;
                        case 17:// right btn
                            CommandRouter.dispatch(Assets.exitDialog.rightButton);
                            break;
                    }
                    break;
                // Quit dialog: the left soft key acts only when buyEnabled is set; the right one
                // dispatches quitNo.
                case 17:
                    switch (keyAction) {
                        case 16:// left btn
                            if (Assets.buyEnabled) {
                                CommandRouter.dispatch(Assets.quitYes);
                            }
                            break;
                        case 17:// right btn
                            CommandRouter.dispatch(Assets.quitNo);
                            break;
                    }
                    break;
                // currentState is restored directly, without setState, so the screen's lists and
                // sprites stay as they were when pauseGame saved lastState.
                case 19:// paused
                    if (keyAction != 0) {// any key resumes
                        Assets.currentState = Assets.lastState;
                    }
                    if (touchState == 1) {// a touch resumes
                        Assets.currentState = Assets.lastState;
                    }
                    break;
                // Level loading. stateTimer is compared before its increment: at counter values
                // 10, 20, ..., 90, DisplayHost.init runs stages 1 to 9, and at 70 the level is
                // built from the cursor's selection. The 100th pass, which lifts the counter from
                // 99 to 100, enters play.
                case 20: {
                    if (Assets.stateTimer++ < 99) {
                        if (Assets.stateTimer % 10 == 0) {
                            DisplayHost.init(screenWidth, screenHeight, Assets.stateTimer / 10);
                            if (Assets.stateTimer == 70) {
                                Assets.display = new DisplayHost(screenWidth, screenHeight, Cursor.getSelectedIndex(), Cursor.getSelectedStar(), Cursor.getLevel());
                            }
                        }
                        break;
                    }
                    setState(21, 0);
                    break;
                }
                // update returns true when the run is over. A result on difficulty 0 whose level
                // index equals the last index of levelStars opens the Cursor menu with result 23
                // instead of the result screen; any other result leads to state 23. A run with no
                // result goes to state 24 in mode 0 and to state 23 otherwise.
                case 21: {// game
                    if (Assets.display.update()) {
                        if (DisplayHost.hasResult()) {
                            if (DisplayHost.getDifficulty() == 0 && DisplayHost.getLevel() == Assets.levelStars.length - 1) {
                                Cursor.setMenuResult(23, 0);
                                Cursor.startMenu(2);
                                break;
                            }
                            // With checkPassed set, finishing level 1 marks the ending as seen,
                            // which changes the quit dialog's soft keys in setState(17).
                            if (lineMidlet.checkPassed && DisplayHost.getLevel() == 1) {
                                Assets.endingSeen = true;
                            }
                            setState(23, 0);
                            break;
                        }
                        if (DisplayHost.getMode() == 0) {
                            setState(24, 0);
                            break;
                        }
                        setState(23, 0);
                        break;
                    }
                    // Left (1) queues a spawn, right (2) a fire and fire (15) a reset. The right
                    // soft key dispatches loadingSprite, the sprite paint draws in that corner,
                    // and actions 18 and 19 (pound and star in the fixed mapping) set the HUD
                    // state to 1 and 0.
                    switch (keyAction) {
                        case 1:
                            DisplayHost.queueSpawn();// left
                            break;
                        case 2:
                            DisplayHost.queueFire();// right
                            break;
                        case 15:
                            DisplayHost.queueReset();// fire
                            break;
                        case 17:
                            CommandRouter.dispatch(Assets.loadingSprite);
                            break;
                        case 18:
                            DisplayHost.setHudState(1);
                            break;
                        case 19:
                            DisplayHost.setHudState(0);
                            break;
                    }
                    // Releases of left and right are forwarded separately, so the game sees the
                    // end of each press as well as its start.
                    switch (releasedAction) {
                        case 1:
                            DisplayHost.queueRelease();
                            break;
                        case 2:
                            DisplayHost.queueHold();
                            break;
                    }
                    break;
                }
                // Result animation: the counter climbs by 3 per pass and stops once it reaches 100
                // or more, for example 0, 3, ..., 99, 102 after 34 passes. paint passes it to the
                // ending or result drawing.
                case 23:
                    if (Assets.stateTimer < 100) {
                        Assets.stateTimer += 3;
                    }
                    switch (keyAction) {
                        case 16:
                            CommandRouter.dispatch(Assets.slideSprite);
                            break;
                    }
                    break;
                case 24:
                    switch (keyAction) {
                        case 16:// left btn
                            CommandRouter.dispatch(Assets.aboutDialog.leftButton);
                            break;
                        case 17:// right btn
                            CommandRouter.dispatch(Assets.aboutDialog.rightButton);
                            break;
                    }
                    break;
                // The left soft key acts only in state 25, the only variant for which setState
                // creates creditsSprite; both variants scroll and go back.
                case 25:
                case 26:// credits
                    switch (keyAction) {
                        case 3:// scroll up
                            Assets.creditsText.scrollUp();
                            break;
                        case 4:// scroll down
                            Assets.creditsText.scrollDown();
                            break;
                        case 16:
                            if (Assets.currentState == 25) {
                                CommandRouter.dispatch(Assets.creditsSprite);
                            }
                            break;
                        case 17:
                            CommandRouter.dispatch(Assets.creditsBack);
                            break;
                    }
                    break;
                // Demo loading works like state 20, but builds a DisplayHost with the fixed
                // arguments (1, 0, 0) and resets it, then enters the demo, state 28.
                case 27: {
                    if (Assets.stateTimer++ < 99) {
                        if (Assets.stateTimer % 10 == 0) {
                            DisplayHost.init(screenWidth, screenHeight, Assets.stateTimer / 10);
                            if (Assets.stateTimer == 70) {
                                (Assets.display = new DisplayHost(screenWidth, screenHeight, 1, 0, 0)).reset();
                            }
                        }
                        break;
                    }
                    setState(28, 0);
                    break;
                }
                // Any key other than the right soft key queues a reset. paint also registers a
                // full-screen touch region for this state.
                case 28:// demo play
                    Assets.display.update();
                    if (keyAction == 17) {
                        CommandRouter.dispatch(Assets.overlaySprite);
                        break;
                    }
                    if (keyAction != 0) {
                        DisplayHost.queueReset();
                    }
                    break;
                // advanceMenu reports whether a choice was made; only then is the result pair
                // dispatched.
                case 29:
                    if (keyAction != 0) {
                        boolean hasSelection = Cursor.advanceMenu();
                        if (hasSelection) {
                            CommandRouter.dispatchAction(Cursor.getMenuResult(), Cursor.getMenuSub());
                        }
                    }
                    break;
                // Buttons of the confirm dialog built in setState(30).
                case 30:
                    switch (keyAction) {
                        case 16:// left btn
                            CommandRouter.dispatch(Assets.confirmDialog.leftButton);
                            break;
                        case 17:// right btn
                            CommandRouter.dispatch(Assets.confirmDialog.rightButton);
                            break;
                    }
                    break;
                default:
                    break;
            }
            // Cleared after the state handling, so each press is acted on in one pass; this also
            // happens when setState has already cleared it.
            keyAction = 0;
            releasedAction = 0;
            // With timedPlayback set, a rapid tap pauses the game.
            if (SoundManager.timedPlayback) {
                if (SoundManager.isRapidTap()) {
                    pauseGame();
                }
            }
            // serviceRepaints waits until paint has run, so this frame is drawn with the state
            // just updated, and the drawing time counts toward the frame duration measured next.
            repaint();
            serviceRepaints();
            // Example with frameDelay 50: a pass that took 30 ms sleeps 20, while one that took 70
            // ms still sleeps the full 50, so slow frames last their work time plus the delay.
            long dur = System.currentTimeMillis() - t;
            if (dur < Assets.frameDelay) {// keep a steady frame rate
                sleep(Assets.frameDelay - dur);
            } else {
                sleep(Assets.frameDelay);
            }
        }
        // Reached only after repaintRequested turns true.
        lineMidlet.instance.destroyApp(true);
    }

    /**
     * Header at the top margin: centred normally, or flush left when stopOnExit is set, the layout
     * in which setState(2) moves the menu buttons to the right side.
     */
    private static void drawBanner(Graphics g) {
        if (!SoundManager.stopOnExit) {
            g.drawImage(Assets.headerImage, screenWidth >> 1, Assets.buttonMargin, Graphics.HCENTER | Graphics.TOP);
        } else {
            g.drawImage(Assets.headerImage, 0, Assets.buttonMargin, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Two modes. When SoundManager.isLandscape(this) holds, only a list of language labels is
     * drawn. Otherwise the current state's screen is drawn, through the back buffer if configured,
     * with the touch regions cleared and re-added, and inputState is set at the end for the music
     * choice.
     */
    protected final void paint(Graphics g) {
        if (SoundManager.isLandscape(this)) {

            // Nothing is drawn until the language list has entries.
            if (Lang.getLangCount() < 1) {
                return;
            }
            Font f = g.getFont();
            // Face 0, style 0 and size 8 are Font.FACE_SYSTEM, STYLE_PLAIN and SIZE_SMALL.
            g.setFont(Font.getFont(0, 0, 8));
            g.setColor(0x000000);
            g.fillRect(0, 0, getWidth(), getHeight());//bg
            g.setColor(0xffffff);
            int y = 2;
            long time = System.currentTimeMillis();

            // Finds the widest label. curW is its text width plus 14 pixels of margin, backW adds
            // toneVolume (used as the width here), and textW keeps the curW that produced the
            // largest backW.
            int textW = 0;
            int backW = 0;
            for (int i = 0; i < Lang.getLangCount(); i++) {
                int curW = g.getFont().stringWidth(Lang.getLocalLabel(i)) + 14;
                int totalW = curW + SoundManager.toneVolume;
                if (totalW > backW) {
                    backW = totalW;
                    textW = curW;
                }
            }

            for (int i = 0; i < Lang.getLangCount(); i++) {
                if (textW > SoundManager.toneVolume) {
                    // labels wider than the screen slide across it every 8 seconds
                    long off = time % 8000L * backW / 8000L;
                    g.drawString(Lang.getLocalLabel(i), 7 + SoundManager.toneVolume - (int) off, y, Graphics.LEFT | Graphics.TOP);
                } else {
                    g.drawString(Lang.getLocalLabel(i), 7, y, Graphics.LEFT | Graphics.TOP);
                }
                y += (g.getFont().getHeight() + 2);
            }

            // Restores the caller's font before this branch returns early.
            g.setFont(f);
            return;
        }
        // When doubleBuffered is set, drawing goes to the off-screen image and is copied to the screen
        // in one step at the end.
        Graphics frontBuffer = null;
        // A Graphics from Image.getGraphics starts with black as its colour, so the back buffer is
        // cleared to black each frame before the state paints over it.
        if (SoundManager.doubleBuffered) {
            frontBuffer = g;
            g = backBuffer.getGraphics();
            g.fillRect(0, 0, screenWidth, screenHeight);
        }
        // Regions are cleared before drawing because each state re-adds its touch regions while
        // painting; the loop's next pass tests the set registered here.
        HitRegions.clearRegions();
        ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
        boolean hasState;
        // States 0, 1, 4, 19, 20 and 21 fill the whole screen themselves. Every other state first
        // gets the menu background colour (white without a theme) and the gradient or image from
        // drawBackground.
        switch (Assets.currentState) {
            case 0:
            case 1:
            case 4:
            case 19:
            case 20:
            case 21:
                hasState = false;
                break;
            default:
                hasState = true;
                break;
        }
        if (hasState) {
            if (ThemeConfig.menuLoaded) {
                g.setColor(ThemeConfig.menuBackground);
            } else {
                g.setColor(0xffffff);
            }
            g.fillRect(0, 0, screenWidth, screenHeight);
            drawBackground(g);
        }
        switch (Assets.currentState) {
            case 1: {// logo screen
                // Index 1 is the game's own splash, drawn by Cursor; loadLogo loads its images
                // when no logo_1 image exists.
                if (Assets.splashIndex == 1) { // game splash
                    Cursor.paintFrame(g, screenWidth, screenHeight);
                } else {
                    g.setColor(Assets.logoColor);
                    g.fillRect(0, 0, screenWidth, screenHeight);
                    g.drawImage(Assets.logoImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                }
                // Timing starts at the first draw rather than at load, so a slow load does not
                // shorten the time a logo stays up.
                if (!Assets.logoShown) { // start timing the logo once it is drawn
                    Assets.splashStart = System.currentTimeMillis();
                    Assets.logoShown = true;
                }
                break;
            }
            case 2: {
                drawBackground(g);
                drawWidgets(g);
                if (SoundManager.touchMode) {
                    ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                    drawSoftKeys(g, Assets.yesSprite, null);
                    ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                }
                break;
            }
            case 3: {
                if (Assets.dialog != null) {
                    // A shift binds more loosely than a subtraction, so the y is (screenHeight -
                    // buttonY) >> 1; for example, 320 and 120 give 100.
                    Assets.dialog.draw(g, screenHeight - Assets.dialog.buttonY >> 1, true);
                }
                break;
            }
            case 4: // loading
            {
                // Loading bar: an outer rectangle barWidth larger on each side, an inner one of
                // progressWidth by barHeight, and a fill of stateTimer percent. Example: a
                // 240-pixel width gives progressWidth 180; with barWidth 2 the outer box is 184
                // wide at x 28, the inner one starts at x 30, and stateTimer 50 fills 90 pixels.
                g.setColor(ThemeConfig.barBackground);

                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(ThemeConfig.barForeground);
                g.fillRect(screenWidth - (Assets.progressWidth + (ThemeConfig.barWidth << 1)) >> 1, screenHeight - (ThemeConfig.barHeight + (ThemeConfig.barWidth << 1)) >> 1, Assets.progressWidth + (ThemeConfig.barWidth << 1), ThemeConfig.barHeight + (ThemeConfig.barWidth << 1));
                g.setColor(ThemeConfig.barBorder);
                g.fillRect(screenWidth - Assets.progressWidth >> 1, screenHeight - ThemeConfig.barHeight >> 1, Assets.progressWidth, ThemeConfig.barHeight);
                int progressWidth = Assets.stateTimer * Assets.progressWidth / 100;

                // With a bar image, the fill is revealed by clipping the full image to the filled
                // width rather than by scaling it.
                if (Assets.barImage != null && ThemeConfig.barVisible) {
                    ClipRegion.setClip(g, screenWidth - Assets.progressWidth >> 1, screenHeight - ThemeConfig.barHeight >> 1, progressWidth, ThemeConfig.barHeight);
                    g.drawImage(Assets.barImage, screenWidth - Assets.progressWidth >> 1, screenHeight - ThemeConfig.barHeight >> 1, Graphics.LEFT | Graphics.TOP);
                    ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                } else {
                    g.setColor(ThemeConfig.barAccent);
                    g.fillRect(screenWidth - Assets.progressWidth >> 1, screenHeight - ThemeConfig.barHeight >> 1, progressWidth, ThemeConfig.barHeight);
                }
                break;
            }
            case 5: {//main menu
                drawBanner(g);
                drawWidgets(g);
                if (SoundManager.touchMode) {
                    ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                    drawSoftKeys(g, Assets.yesSprite, Assets.noSprite);
                    ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                }
                drawScrollBanner(g);
                // The DEMO mark blinks: visible for 700 ms, then hidden for 700 ms.
                if (lineMidlet.checkPassed && System.currentTimeMillis() / 700 % 2 == 0) {
                    Assets.fontAlt.drawText(g, "DEMO", screenWidth, 0, Graphics.RIGHT | Graphics.TOP);
                }
                break;
            }
            case 6: {
                drawBanner(g);
                drawWidgets(g);
                ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                if (SoundManager.touchMode) {
                    drawSoftKeys(g, Assets.yesSprite, Assets.mainBack);
                } else {
                    drawSoftKeys(g, null, Assets.mainBack);
                }
                ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                drawScrollBanner(g);
                break;
            }
            case 7: {
                Cursor.paintPageGrid(g, 0, 0);
                if (SoundManager.touchMode) {
                    drawSoftKeys(g, Assets.yesSprite, Assets.optBack);
                } else {
                    drawSoftKeys(g, null, Assets.optBack);
                }
                break;
            }
            case 8: {
                Cursor.paintSlots(g);
                if (SoundManager.touchMode) {
                    drawSoftKeys(g, Assets.yesSprite, Assets.soundBack);
                } else {
                    drawSoftKeys(g, null, Assets.soundBack);
                }
                break;
            }
            case 9: {
                Assets.fontAlt.drawText(g, StringTable.strings[1], screenWidth >> 1, Assets.fontAlt.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
                drawWidgets(g);
                ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                if (SoundManager.touchMode) {
                    drawSoftKeys(g, Assets.yesSprite, Assets.optBack);
                } else {
                    drawSoftKeys(g, null, Assets.optBack);
                }
                ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                break;
            }
            case 10: // level select
            {
                // On screens 160 pixels tall or less, both titles move up by half a line: with a
                // 16-pixel font they sit at 8 and 24 instead of 16 and 32. The world number shown
                // is levelIndex + 1.
                if (screenHeight <= 160) {
                    Assets.fontAlt.drawText(g, StringTable.strings[1], screenWidth >> 1, Assets.fontAlt.font.getHeight() >> 1, Graphics.HCENTER | Graphics.TOP);
                    Assets.fontAlt.drawText(g, StringTable.strings[52] + ' ' + (levelIndex + 1), screenWidth >> 1, Assets.fontAlt.font.getHeight() * 3 >> 1, Graphics.HCENTER | Graphics.TOP);
                } else {
                    Assets.fontAlt.drawText(g, StringTable.strings[1], screenWidth >> 1, Assets.fontAlt.font.getHeight(), Graphics.HCENTER | Graphics.TOP);
                    Assets.fontAlt.drawText(g, StringTable.strings[52] + ' ' + (levelIndex + 1), screenWidth >> 1, Assets.fontAlt.font.getHeight() << 1, Graphics.HCENTER | Graphics.TOP);
                }
                drawWidgets(g);
                ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                if (SoundManager.touchMode) {
                    drawSoftKeys(g, Assets.yesSprite, Assets.helpBack);
                } else {
                    drawSoftKeys(g, null, Assets.helpBack);
                }
                ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                break;
            }
            case 11: // info text
            {
                // The text is placed using the scroll bar's outer width and the button margin.
                Assets.infoText.paint(g, Assets.infoText.scrollBar.getOuterWidth(), Assets.buttonMargin);
                drawSoftKeys(g, null, Assets.infoBack);
                break;
            }
            case 12: {
                ((ScrollableTextItem) null).paint(g, ((ScrollableTextItem) null).scrollBar.getOuterWidth(), Assets.buttonMargin);
                drawSoftKeys(g, null, null);
                break;
            }
            case 13: // options menu
            {
                drawBanner(g);
                drawWidgets(g);
                ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                if (SoundManager.touchMode) {
                    drawSoftKeys(g, Assets.yesSprite, Assets.optionsBack);
                } else {
                    drawSoftKeys(g, null, Assets.optionsBack);
                }
                ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                drawScrollBanner(g);
                break;
            }
            case 14: {
                Assets.pauseDialog.draw(g, screenHeight - Assets.pauseDialog.buttonY >> 1, true);
                break;
            }
            case 15: {
                g.setColor(Assets.logoColor);
                g.fillRect(0, 0, screenWidth, screenHeight);
                // Without a logo image, the exit sequence ends through clearPendingUrl.
                if (Assets.logoImage == null) {
                    lineMidlet.clearPendingUrl();
                    break;
                }
                g.drawImage(Assets.logoImage, screenWidth >> 1, screenHeight >> 1, Graphics.HCENTER | Graphics.VCENTER);
                if (!Assets.logoShown) { // start timing the logo once it is drawn
                    Assets.splashStart = System.currentTimeMillis();
                    Assets.logoShown = true;
                }
                // (screenWidth << 2) / 10 is 40 percent of the width, 96 pixels on a 240-pixel
                // screen. Each label gets a touch region three text lines tall: ids (11, 0) for
                // the buy label and (11, 1) for the other.
                if (Assets.buyExit && Assets.urlSet) {
                    drawScrollingText(g, Assets.fontMain, Assets.buyLabel, 0, screenHeight, (screenWidth << 2) / 10, Graphics.LEFT | Graphics.BOTTOM);
                    HitRegions.addFlaggedRegion(0, screenHeight, (screenWidth << 2) / 10, Assets.fontMain.font.getHeight() * 3, Graphics.LEFT | Graphics.BOTTOM, 11, 0);
                    drawScrollingText(g, Assets.fontMain, StringTable.strings[57], screenWidth, screenHeight, (screenWidth << 2) / 10, Graphics.RIGHT | Graphics.BOTTOM);
                    HitRegions.addFlaggedRegion(screenWidth, screenHeight, (screenWidth << 2) / 10, Assets.fontMain.font.getHeight() * 3, Graphics.RIGHT | Graphics.BOTTOM, 11, 1);
                }
                break;
            }
            case 16: {
                Assets.exitDialog.draw(g, screenHeight - Assets.exitDialog.buttonY >> 1, true);
                break;
            }
            case 17: {
                Assets.quitDialog.draw(g, screenHeight - Assets.quitDialog.buttonY >> 1, true);

                // The soft keys follow the same flags setState(17) used to choose its sprites.
                // With buyEnabled there is a scrolling label with touch region (10, 0) on the left
                // and quitNo on the right; otherwise quitYes is shown once the ending has been
                // seen, else quitNo.
                if (lineMidlet.checkPassed) {
                    if (Assets.buyEnabled) {
                        drawScrollingText(g, Assets.fontMain, StringTable.strings[67], 0, screenHeight, screenWidth / 3, Graphics.LEFT | Graphics.BOTTOM);
                        HitRegions.addFlaggedRegion(0, screenHeight, screenWidth / 3, Assets.fontMain.font.getHeight() * 3, Graphics.LEFT | Graphics.BOTTOM, 10, 0);
                        drawSoftKeys(g, null, Assets.quitNo);
                    } else if (Assets.endingSeen) {
                        drawSoftKeys(g, Assets.quitYes, null);
                    } else {
                        drawSoftKeys(g, null, Assets.quitNo);
                    }
                }
                break;
            }
            case 19: {// paused
                // The pause text uses string 60 in touchMode and string 62 otherwise, and is
                // centred within 7/8 of the width.
                int textIndex = 60;
                if (!SoundManager.touchMode) {
                    textIndex = 62;
                }
                g.setColor(Assets.backdropColor);
                g.fillRect(0, 0, screenWidth, screenHeight);
                drawScrollingText(g, Assets.fontMain, StringTable.strings[textIndex], screenWidth >> 1, screenHeight >> 1, (screenWidth * 7) / 8, Graphics.HCENTER | Graphics.VCENTER);
                break;
            }
            // The same bar as the loading state, driven by the counter from states 20 and 27.
            case 20:
            case 27: {
                g.setColor(ThemeConfig.barBackground);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(ThemeConfig.barForeground);

                g.fillRect(screenWidth - (Assets.progressWidth + (ThemeConfig.barWidth << 1)) >> 1, screenHeight - (ThemeConfig.barHeight + (ThemeConfig.barWidth << 1)) >> 1, Assets.progressWidth + (ThemeConfig.barWidth << 1), ThemeConfig.barHeight + (ThemeConfig.barWidth << 1));
                g.setColor(ThemeConfig.barBorder);
                g.fillRect(screenWidth - Assets.progressWidth >> 1, screenHeight - ThemeConfig.barHeight >> 1, Assets.progressWidth, ThemeConfig.barHeight);
                int progress = Assets.stateTimer * Assets.progressWidth / 100;
                if (Assets.barImage != null && ThemeConfig.barVisible) {
                    ClipRegion.setClip(g, screenWidth - Assets.progressWidth >> 1, screenHeight - ThemeConfig.barHeight >> 1, progress, ThemeConfig.barHeight);
                    g.drawImage(Assets.barImage, screenWidth - Assets.progressWidth >> 1, screenHeight - ThemeConfig.barHeight >> 1, Graphics.LEFT | Graphics.TOP);
                    ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                } else {
                    g.setColor(ThemeConfig.barAccent);
                    g.fillRect(screenWidth - Assets.progressWidth >> 1, screenHeight - ThemeConfig.barHeight >> 1, progress, ThemeConfig.barHeight);
                }
                break;
            }
            case 21: {
                g.setColor(0x000000);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0xffffff);
                DisplayHost.renderAll(g);
                if (!SoundManager.touchMode) {
                    // on-screen steering buttons
                    g.setClip(0, 0, screenWidth, screenHeight);
                    // The left and right buttons have their bottom edge two image heights above
                    // the screen bottom, while the middle one sits at the bottom. Each gets a
                    // region enlarged by touchPadding, with id 13 and parameters 1, 2 and 3.
                    g.drawImage(ResourceLoader.keyImages[0], 0, screenHeight - (ResourceLoader.keyImages[0].getHeight() << 1), Graphics.LEFT | Graphics.BOTTOM);
                    g.drawImage(ResourceLoader.keyImages[2], screenWidth, screenHeight - (ResourceLoader.keyImages[2].getHeight() << 1), Graphics.RIGHT | Graphics.BOTTOM);
                    g.drawImage(ResourceLoader.keyImages[1], screenWidth >> 1, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);
                    HitRegions.addAlignedRegion(0, screenHeight - (ResourceLoader.keyImages[0].getHeight() << 1), ResourceLoader.keyImages[0].getWidth() + SoundManager.touchPadding, ResourceLoader.keyImages[0].getHeight() + SoundManager.touchPadding, Graphics.LEFT | Graphics.BOTTOM, 13, 1, 1);
                    HitRegions.addAlignedRegion(screenWidth, screenHeight - (ResourceLoader.keyImages[2].getHeight() << 1), ResourceLoader.keyImages[2].getWidth() + SoundManager.touchPadding, ResourceLoader.keyImages[2].getHeight() + SoundManager.touchPadding, Graphics.RIGHT | Graphics.BOTTOM, 13, 2, 1);
                    HitRegions.addAlignedRegion(screenWidth >> 1, screenHeight, ResourceLoader.keyImages[1].getWidth() + SoundManager.touchPadding, ResourceLoader.keyImages[1].getHeight() + SoundManager.touchPadding, Graphics.HCENTER | Graphics.BOTTOM, 13, 3, 1);
                }
                // The right soft key shows loadingSprite, which the right-key action in the loop
                // dispatches.
                drawSoftKeys(g, null, Assets.loadingSprite);
                break;
            }
            case 22: { // pause menu
                drawBanner(g);
                drawWidgets(g);
                ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                if (SoundManager.touchMode) {
                    drawSoftKeys(g, Assets.yesSprite, Assets.menuHome);
                } else {
                    drawSoftKeys(g, null, Assets.menuHome);
                }
                ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
                drawScrollBanner(g);
                break;
            }
            case 23: {
                // Level 0 shows the ending and any other level the result; both animate from
                // stateTimer, which the loop raises by 3 per pass.
                if (Cursor.getLevel() == 0) {
                    Cursor.paintEnding(g, Assets.stateTimer);
                } else {
                    Cursor.paintResult(g, Assets.stateTimer);
                }
                drawSoftKeys(g, Assets.slideSprite, null);
                break;
            }
            case 24: {
                if (Assets.aboutDialog != null) {
                    Assets.aboutDialog.draw(g, screenHeight - Assets.aboutDialog.buttonY >> 1, true);
                }
                break;
            }
            case 25:
            case 26: //credits
            {
                Assets.creditsText.paint(g, Assets.creditsText.scrollBar.getOuterWidth(), Assets.buttonMargin);

                // State 26 has no left sprite, matching setState(26), which builds only the back
                // sprite.
                if (Assets.currentState == 26) {
                    drawSoftKeys(g, null, Assets.creditsBack);
                } else {
                    drawSoftKeys(g, Assets.creditsSprite, Assets.creditsBack);
                }
                break;
            }
            case 28: {//demo
                g.setColor(0x000000);
                g.fillRect(0, 0, screenWidth, screenHeight);
                g.setColor(0xffffff);
                Assets.display.renderPhase(g);
                // A full-screen region (16, 1) lets any tap reach the router during the demo.
                HitRegions.addRegion(0, 0, screenWidth, screenHeight, 16, 1);
                drawSoftKeys(g, null, Assets.overlaySprite);
                break;
            }
            case 29: {
                Cursor.paintMenu(g);
                break;
            }
            case 30: {
                Assets.confirmDialog.draw(g, screenHeight - Assets.confirmDialog.buttonY >> 1, true);
                break;
            }

            default:
                break;
        }
        // The full clip is restored after every state, so the copy below and the next frame start
        // unclipped.
        g.setClip(0, 0, screenWidth, screenHeight);
        if (SoundManager.doubleBuffered) {
            frontBuffer.drawImage(backBuffer, 0, 0, Graphics.LEFT | Graphics.TOP);
        }
        // Music choice for the next pass: 1 during play, 0 in the other menu-style states, and -1
        // (silence) in the listed loading, dialog, logo and pause states or whenever sound is off.
        // Because it is set here, the music follows the last state drawn.
        int currentState = Assets.currentState;
        int sound = -1;
        if (Assets.soundOn) {
            switch (currentState) {
                case 0:
                case 1:
                case 2:
                case 3:
                case 4:
                case 14:
                case 15:
                case 16:
                case 17:
                case 19:
                case 20:
                case 22:
                    sound = -1;
                    break;
                case 21: // in game
                    sound = 1;
                    break;
                default:
                    sound = 0;
            }
        } else {
            sound = -1;
        }
        Assets.inputState = sound;
    }

    /**
     * Releases go through the same mapping as presses.
     */
    protected final void keyReleased(int keyCode) {
        releasedAction = mapKey(keyCode);
    }

    /**
     * Repeats are ignored, so holding a key yields a single action.
     */
    protected final void keyRepeated(int keyCode) {
    }

    protected final void keyPressed(int keyCode) {
        // A key press sets SoundManager.isLandscape to true and a pointer press sets it to false;
        // paint calls SoundManager.isLandscape(this) to choose its mode.
        SoundManager.isLandscape = true;
        keyAction = mapKey(keyCode);
    }

    /**
     * Two mappings: with keyMapEnabled, a configured table of 19 rows of key codes; otherwise
     * fixed codes followed by the device's game actions. Keys that match nothing become 20.
     */
    private int mapKey(int keyCode) {
        int keyAction = 0;
        if (SoundManager.keyMapEnabled) {
            int foundRow = -999;
            boolean keyFound = false;
            // Rows are searched in order and the first row holding the code wins, so a code listed
            // in rows 2 and 5 maps through row 2 to fire (15). The table needs at least 19 rows.
            for (int row = 0; row < 19; row++) {
                int rowLength = SoundManager.keyCodes[row].length;
                for (int col = 0; col < rowLength; col++) {
                    if (SoundManager.keyCodes[row][col] == keyCode) {
                        foundRow = row;
                        keyFound = true;
                    }
                }
                if (keyFound) {
                    break;
                }
            }
            // Row to action: rows 0 and 1 give the soft keys (16, 17), 2 fire (15), 3 to 6 up,
            // down, left and right (3, 4, 1, 2), 7 to 15 actions 6 to 14, 16 action 5, 17 action
            // 19 and 18 action 18. A code found in no row leaves foundRow at -999 and the action
            // at 0.
            switch (foundRow) {
                case 0:
                    keyAction = 16;
                    break;
                case 1:
                    keyAction = 17;
                    break;
                case 2:
                    keyAction = 15;
                    break;
                case 3:
                    keyAction = 3;
                    break;
                case 4:
                    keyAction = 4;
                    break;
                case 5:
                    keyAction = 1;
                    break;
                case 6:
                    keyAction = 2;
                    break;
                case 7:
                    keyAction = 6;
                    break;
                case 8:
                    keyAction = 7;
                    break;
                case 9:
                    keyAction = 8;
                    break;
                case 10:
                    keyAction = 9;
                    break;
                case 11:
                    keyAction = 10;
                    break;
                case 12:
                    keyAction = 11;
                    break;
                case 13:
                    keyAction = 12;
                    break;
                case 14:
                    keyAction = 13;
                    break;
                case 15:
                    keyAction = 14;
                    break;
                case 16:
                    keyAction = 5;
                    break;
                case 17:
                    keyAction = 19;
                    break;
                case 18:
                    keyAction = 18;
                    break;
            }
        } else {
            // -6 and -7 are the usual left and right soft key codes. Digits 0 to 9 map to 5 to 14,
            // except that 5 maps to fire (15) instead of 10.
            switch (keyCode) {
                case -7: // right soft key
                    keyAction = 17;
                    break;
                case -6: // left soft key
                    keyAction = 16;
                    break;
                case KEY_POUND:
                    keyAction = 18;
                    break;
                case KEY_STAR:
                    keyAction = 19;
                    break;
                case KEY_NUM0:
                    keyAction = 5;
                    break;
                case KEY_NUM1:
                    keyAction = 6;
                    break;
                case KEY_NUM2:
                    keyAction = 7;
                    break;
                case KEY_NUM3:
                    keyAction = 8;
                    break;
                case KEY_NUM4:
                    keyAction = 9;
                    break;
                case KEY_NUM5:
                    keyAction = 15;
                    break;
                case KEY_NUM6:
                    keyAction = 11;
                    break;
                case KEY_NUM7:
                    keyAction = 12;
                    break;
                case KEY_NUM8:
                    keyAction = 13;
                    break;
                case KEY_NUM9:
                    keyAction = 14;
                    break;
            }
            // A game action overrides the digit mapping: on a device where key 2 is UP, KEY_NUM2
            // first gives 7 and then 3.
            switch (this.getGameAction(keyCode)) {
                case FIRE:
                    keyAction = 15;
                    break;
                case UP:
                    keyAction = 3;
                    break;
                case RIGHT:
                    keyAction = 2;
                    break;
                case DOWN:
                    keyAction = 4;
                    break;
                case LEFT:
                    keyAction = 1;
                    break;
            }
        }
        // An unmapped key still becomes 20, so states that react to any key (19, 28, 29) see it,
        // while the per-key switches ignore it.
        if (keyAction == 0) {
            keyAction = 20;
        }
        return keyAction;
    }

    /**
     * Layout runs before painting on every frame, and the full-screen clip is restored afterwards
     * for the drawing that follows.
     */
    private static void drawWidgets(Graphics g) {
        ListMenu.layout();
        ListMenu.paint(g);
        ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
    }

    /**
     * Unless looping is set, hiding the canvas silences the music: inputState -1 keeps the loop
     * from restarting a track until paint sets it again, and the game is paused.
     */
    protected final void hideNotify() {
        if (SoundManager.looping) {
            return;
        }
        Assets.inputState = -1;
        pauseGame();
        SoundManager.stopAll();
    }

    /**
     * When the canvas is shown again, the game is paused unless timedPlayback or muted is set.
     */
    protected final void showNotify() {
        if (!SoundManager.timedPlayback && !SoundManager.muted) {
            pauseGame();
        }
    }

    /**
     * During play, the pause menu is built through setState(22); other states above 2 are parked
     * in state 19 with the old state saved in lastState. States 0 to 2 and an existing pause are
     * left alone, and the music stops in every case.
     */
    public final void pauseGame() {
        SoundManager.stopAll();
        // Returning here keeps lastState from being overwritten with 19, which would leave no
        // state to resume.
        if (Assets.currentState == 19) { // is paused
            return;
        }
        if (Assets.currentState == 21) { // in game
            setState(22, 0); // go to pause menu
        } else if (Assets.currentState > 2 && 19 != Assets.currentState) {
            Assets.lastState = Assets.currentState;
            Assets.currentState = 19; // go to pause state
        }
        repaint();
    }

    /**
     * Shorthand for setState with mode 0.
     */
    public static void gotoState(int state) {
        setState(state, 0);
    }

    /**
     * Builds what the target screen needs, then stores the state number and clears keyAction, so
     * the key that caused the change does not also act in the new screen. mode is the selected
     * world for state 10 and a reset flag for state 5. Cases 2 and 3 can return early, leaving
     * currentState to the call they make.
     */
    public static void setState(int state, int mode) { // change state
        if (SoundManager.disabled) {
            SoundManager.play(0, 1);
        }
        switch (state) {
            case 1: {
                loadLogo(0, true); // start logo loading
                break;
            }
            // Language screen plus all the menu geometry: fonts, soft-key sprites, the MenuItem
            // layouts and the list of listed languages.
            case 2: {
                ThemeConfig.loadMenuConfig();
                Assets.buttonMargin = 0;
                Assets.imageHeight = 0;
                Assets.topY = 0;
                Assets.halfBackH = 0;
                Assets.softKeyY = 0;
                scene = new Scroller();
                Assets.backbImage = loadImage("backb.png");
                Assets.arrowsImage = loadImage("arrows.png");

                Assets.buttonsImage = loadImage("buttons.png");
                Assets.fontMain = new FontWrapper(0);
                Assets.fontAlt = new FontWrapper(1);
                Assets.fontAux = new FontWrapper(2);
                if (Assets.fontAux == null) {
                    Assets.fontAux = Assets.fontAlt;
                }
                Assets.yesImage = loadImage("imgyes.png");
                Assets.noImage = loadImage("imgno.png");
                Assets.yesSprite = new ImageSprite(Assets.yesImage, 0, 0);
                Assets.noSprite = new ImageSprite(Assets.noImage, 0, 0);
                Assets.yesSprite.setActive(true);
                Assets.noSprite.setActive(true);
                // The margin grows to 1.5 font heights when repeatForever is set, the case in
                // which drawScrollBanner draws text along the top; otherwise it is half a font
                // height.
                if (SoundManager.repeatForever) {
                    Assets.buttonMargin = Assets.fontMain.font.getHeight() * 3 / 2;
                } else {
                    Assets.buttonMargin = Assets.fontMain.font.getHeight() >> 1;
                }
                Assets.imageHeight = Assets.headerImage.getHeight();
                Assets.halfBackH = Assets.backbImage.getHeight() >> 1;
                // Example: a 320-pixel height, a 16-pixel font (margin 8), a 60-pixel header and a
                // 40-pixel back button (halfBackH 20). In touchMode, topY is 232 and softKeyY and
                // rowY are 292; otherwise topY is 244, softKeyY 304 and rowY 284. With stopOnExit,
                // topY is 304 in both cases.
                if (SoundManager.touchMode) {
                    Assets.topY = screenHeight - (Assets.buttonMargin + Assets.imageHeight + Assets.halfBackH);
                    Assets.softKeyY = screenHeight - (Assets.buttonMargin + Assets.halfBackH);
                    Assets.rowY = Assets.softKeyY;
                    if (SoundManager.stopOnExit) {
                        Assets.topY = screenHeight - (Assets.buttonMargin << 1);
                    }
                } else {
                    Assets.topY = screenHeight - (Assets.buttonMargin + Assets.imageHeight + Assets.buttonMargin);
                    Assets.softKeyY = screenHeight - (Assets.buttonMargin << 1);
                    Assets.rowY = Assets.softKeyY - Assets.halfBackH;
                    if (SoundManager.stopOnExit) {
                        Assets.topY = Assets.softKeyY;
                    }
                }
                new ListMenu(screenWidth, screenHeight);
                // The defaults scale with the width: 240 pixels give buttW 8 and sY 4. Positive
                // theme values replace them.
                int buttW = screenWidth / 30;
                int sY = buttW / 2;
                // The arrows image is kept only for the stopOnExit layout.
                if (!SoundManager.stopOnExit) {
                    Assets.arrowsImage = null;
                }
                if (ThemeConfig.menuLoaded) {
                    if (ThemeConfig.menuPadding > 0) {
                        sY = ThemeConfig.menuPadding;
                    }
                    if (ThemeConfig.menuFontSize > 0) {
                        buttW = ThemeConfig.menuFontSize;
                    }
                }
                // Buttons start below the header, or at the top margin when stopOnExit moves the
                // header to the left.
                int buttY = Assets.buttonMargin + Assets.imageHeight; // top
                if (SoundManager.stopOnExit) {
                    buttY = Assets.buttonMargin;
                }
                // Spacing starts at half the buttons image height: with a 60-pixel image that is
                // 30. A setting of -1 gives 45, -2 gives 60, and any other value is added, so 5
                // gives 35.
                int spacing = Assets.buttonsImage.getHeight() >> 1;
                if (SoundManager.buttonSpacing == -1) {
                    spacing = spacing * 3 / 2;
                } else if (SoundManager.buttonSpacing == -2) {
                    spacing <<= 1;
                } else {
                    spacing += SoundManager.buttonSpacing;
                }
                int buttX = screenWidth >> 1;
                if (SoundManager.stopOnExit) {
                    // The shift applies after the addition, so buttX is screenWidth - ((image
                    // width + font height) >> 1); for example, 240, 100 and 16 give 182.
                    buttX = screenWidth - (Assets.buttonsImage.getWidth() + Assets.fontAlt.font.getHeight() >> 1);
                }
                // auxMenu exists only outside touchMode and ends half a back button higher; the
                // later uses check touchMode the same way.
                if (!SoundManager.touchMode) {
                    auxMenu = new MenuItem(buttX, buttY, screenWidth, Assets.topY - Assets.halfBackH, spacing, Assets.buttonsImage, Assets.arrowsImage, Assets.fontAux, Assets.fontAlt, buttW, sY);
                }
                mainMenu = new MenuItem(buttX, buttY, screenWidth, Assets.topY, spacing, Assets.buttonsImage, Assets.arrowsImage, Assets.fontAux, Assets.fontAlt, buttW, sY);
                // secondMenu, used for the language list, runs from the top margin down to the
                // soft-key row.
                secondMenu = new MenuItem(screenWidth >> 1, Assets.buttonMargin, screenWidth, Assets.softKeyY, spacing, Assets.buttonsImage, Assets.arrowsImage, Assets.fontAux, Assets.fontAlt, buttW, sY);
                // Theme colours go to all the menus built here, with focusStyle 0 when
                // barVisibleFlag is set and 2 when it is not. Without a theme, fixed red, green
                // and cyan are used.
                if (ThemeConfig.menuLoaded) {
                    mainMenu.scrollBar.setColors(ThemeConfig.menuForeground, ThemeConfig.menuHighlight, ThemeConfig.menuBorder);
                    mainMenu.active = ThemeConfig.menuEnabled;
                    mainMenu.focusColor = ThemeConfig.menuShadow;
                    mainMenu.focusBorderColor = ThemeConfig.menuAccent;
                    if (ThemeConfig.barVisibleFlag) {
                        mainMenu.focusStyle = 0;
                    } else {
                        mainMenu.focusStyle = 2;
                    }
                    secondMenu.scrollBar.setColors(ThemeConfig.menuForeground, ThemeConfig.menuHighlight, ThemeConfig.menuBorder);
                    secondMenu.active = ThemeConfig.menuEnabled;
                    secondMenu.focusColor = ThemeConfig.menuShadow;
                    secondMenu.focusBorderColor = ThemeConfig.menuAccent;
                    if (ThemeConfig.barVisibleFlag) {
                        secondMenu.focusStyle = 0;
                    } else {
                        secondMenu.focusStyle = 2;
                    }
                    if (!SoundManager.touchMode) {
                        auxMenu.scrollBar.setColors(ThemeConfig.menuForeground, ThemeConfig.menuHighlight, ThemeConfig.menuBorder);
                        auxMenu.active = ThemeConfig.menuEnabled;
                        auxMenu.focusColor = ThemeConfig.menuShadow;
                        auxMenu.focusBorderColor = ThemeConfig.menuAccent;
                        if (ThemeConfig.barVisibleFlag) {
                            auxMenu.focusStyle = 0;
                        } else {
                            auxMenu.focusStyle = 2;
                        }
                    }
                } else {
                    mainMenu.scrollBar.setColors(0xff0000, 0x00ff00, 0x00ffff);
                    secondMenu.scrollBar.setColors(0xff0000, 0x00ff00, 0x00ffff);
                    if (!SoundManager.touchMode) {
                        auxMenu.scrollBar.setColors(0xff0000, 0x00ff00, 0x00ffff);
                    }
                }
                // Only listed languages get an item, but each keeps its own language index as its
                // id: with three languages and index 1 unlisted, two items carry ids 0 and 2.
                int langCount = Lang.getLangCount();
                int visibleCount = 0;
                for (int i = 0; i < langCount; i++) {
                    if (Lang.isLangListed(i)) {
                        visibleCount++;
                    }
                }
                CommandRouter.mainPanels = new TextItem[visibleCount];
                int panelIndex = 0;
                for (int i = 0; i < langCount; i++) {
                    String label = Lang.getLocalName(i);
                    if (Lang.isLangListed(i)) {
                        CommandRouter.mainPanels[panelIndex] = new TextItem(label, i, 1);
                        panelIndex++;
                    }
                }
                CommandRouter.titleMenu = new ScrollList(CommandRouter.mainPanels, secondMenu);
                ListMenu.setState(CommandRouter.titleMenu);
                ListMenu.current.listener = scene;
                // With a single language, its item is dispatched at once and the method returns
                // without setting state 2.
                if (Lang.hasSingleLang()) {
                    TextItem panel = CommandRouter.mainPanels[0];
                    CommandRouter.dispatch(panel);
                    return;
                }
                break;
            }
            // Sound prompt dialog. Without music or effects the prompt is skipped and loading
            // starts directly.
            case 3: {
                ThemeConfig.loadPupConfig();
                DialogPanel.setWidthPercent(SoundManager.dialogWidthPercent);
                DialogPanel.configure(screenWidth, screenHeight, Assets.fontMain, ThemeConfig.pupBackground, ThemeConfig.pupForeground, ThemeConfig.pupBorder, ThemeConfig.pupHighlight, ThemeConfig.pupCount, !SoundManager.touchMode, Assets.frameBorder, false);
                Assets.panelImage = loadImage("imgp.png");
                if (!SoundManager.musicOn && !SoundManager.sfxOn) {
                    setState(4, 0);
                    return;
                }
                Assets.yesButton = new ImageSprite(Assets.yesImage, 0, 2);
                Assets.noButton = new ImageSprite(Assets.noImage, 1, 2);
                Assets.dialog = new DialogPanel(StringTable.strings[56], Assets.yesButton, Assets.noButton);
                break;
            }
            case 4: {// loading
                ThemeConfig.loadBarConfig();
                // The bar defaults to 6/8 of the width (180 on a 240-pixel screen) and a tenth of
                // the height. A loaded lbar.png replaces both with its own size, and it is only
                // loaded when barVisible is set.
                Assets.progressWidth = (screenWidth * 6) >> 3; // width of progress
                if (ThemeConfig.barHeight <= 0) {
                    ThemeConfig.barHeight = screenHeight / 10;
                }
                if (ThemeConfig.barVisible && (Assets.barImage = loadImage("lbar.png")) != null) {
                    ThemeConfig.barHeight = Assets.barImage.getHeight();
                    Assets.progressWidth = Assets.barImage.getWidth();
                }
                break;
            }
            case 5: {
                // Mode 1 also resets the list state; mode 0 keeps it.
                if (mode == 1) {
                    ListMenu.resetState();
                }
                break;
            }
            // Game menu list, with mainBack as the right soft key.
            case 6: {
                Assets.mainBack = new ImageSprite(Assets.backbImage, 0, 7);
                Assets.mainBack.setActive(true);
                CommandRouter.initPanels();
                CommandRouter.initMenu(mainMenu);
                ListMenu.setState(CommandRouter.gameMenu);
                ListMenu.current.listener = scene;
                break;
            }
            case 7: {
                Assets.optBack = new ImageSprite(Assets.backbImage, 5, 7);
                Assets.optBack.setActive(true);
                // The level grid is sized from the screen, half the back image height and fontAlt.
                Cursor.initLevelScreen(screenWidth, screenHeight, Assets.optBack.image.getHeight() >> 1, Assets.fontAlt);
                break;
            }
            case 8: {
                Cursor.initStarSlots();
                Assets.soundBack = new ImageSprite(Assets.backbImage, 6, 7);
                Assets.soundBack.setActive(true);
                break;
            }
            // World list: world 1 is always enabled, and world n+1 is enabled when
            // Assets.levelStars[4n] is non-zero, the first track of that world in the
            // four-per-world layout that state 10 uses.
            case 9: {
                MenuItem menu = mainMenu;
                CommandRouter.overlayPanels = new TextItem[4];
                CommandRouter.overlayPanels[0] = new TextItem(StringTable.strings[52] + " 1", 0, 21);
                CommandRouter.overlayPanels[1] = new TextItem(StringTable.strings[52] + " 2", 1, 21);
                CommandRouter.overlayPanels[2] = new TextItem(StringTable.strings[52] + " 3", 2, 21);
                CommandRouter.overlayPanels[3] = new TextItem(StringTable.strings[52] + " 4", 3, 21);
                CommandRouter.overlayPanels[0].setActive(true);
                if (Assets.levelStars[4] != 0) {
                    CommandRouter.overlayPanels[1].setActive(true);
                } else {
                    CommandRouter.overlayPanels[1].setActive(false);
                }
                if (Assets.levelStars[8] != 0) {
                    CommandRouter.overlayPanels[2].setActive(true);
                } else {
                    CommandRouter.overlayPanels[2].setActive(false);
                }
                if (Assets.levelStars[12] != 0) {
                    CommandRouter.overlayPanels[3].setActive(true);
                } else {
                    CommandRouter.overlayPanels[3].setActive(false);
                }
                CommandRouter.confirmMenu = new ScrollList(CommandRouter.overlayPanels, menu);
                Assets.optBack = new ImageSprite(Assets.backbImage, 5, 7);
                Assets.optBack.setActive(true);
                ListMenu.setState(CommandRouter.confirmMenu);
                ListMenu.current.listener = scene;
                break;
            }
            case 10: {
                levelIndex = mode;
                MenuItem menu = mainMenu;


                CommandRouter.dialogPanels = new TextItem[4];
                // Example: mode 2 gives trackBase 8. The world's first track (8) is always
                // enabled, and tracks 9 to 11 only when their levelStars entries are non-zero.
                // Each item's id is its track index.
                int trackBase = levelIndex << 2; // four tracks per world
                CommandRouter.dialogPanels[0] = new TextItem(StringTable.strings[53] + " 1", trackBase, 22);
                CommandRouter.dialogPanels[0].setActive(true);
                CommandRouter.dialogPanels[1] = new TextItem(StringTable.strings[53] + " 2", trackBase + 1, 22);
                if (Assets.levelStars[trackBase + 1] != 0) {
                    CommandRouter.dialogPanels[1].setActive(true);
                } else {
                    CommandRouter.dialogPanels[1].setActive(false);
                }
                CommandRouter.dialogPanels[2] = new TextItem(StringTable.strings[53] + " 3", trackBase + 2, 22);
                if (Assets.levelStars[trackBase + 2] != 0) {
                    CommandRouter.dialogPanels[2].setActive(true);
                } else {
                    CommandRouter.dialogPanels[2].setActive(false);
                }
                CommandRouter.dialogPanels[3] = new TextItem(StringTable.strings[53] + " 4", trackBase + 3, 22);
                if (Assets.levelStars[trackBase + 3] != 0) {
                    CommandRouter.dialogPanels[3].setActive(true);
                } else {
                    CommandRouter.dialogPanels[3].setActive(false);
                }
                CommandRouter.optionsMenu = new ScrollList(CommandRouter.dialogPanels, menu);
                Assets.helpBack = new ImageSprite(Assets.backbImage, 7, 7);
                Assets.helpBack.setActive(true);
                ListMenu.setState(CommandRouter.optionsMenu);
                ListMenu.current.listener = scene;
                break;
            }
            // Info screen with a scroll bar; sizes follow the same width and theme rules as the
            // menu.
            case 11: {
                int buttW = screenWidth / 30;
                int sY = buttW / 2;
                if (ThemeConfig.menuPadding > 0) {
                    sY = ThemeConfig.menuPadding;
                }
                if (ThemeConfig.menuFontSize > 0) {
                    buttW = ThemeConfig.menuFontSize;
                }
                // The bar height is rowY less the arrows sheet height, so arrowsSheet must already
                // have been loaded by loading tick 15.
                ProgressBar sb = new ProgressBar(buttW, Assets.rowY - Assets.arrowsSheet.getHeight(), sY); // init scroll bar
                // The %version, %vendor and %midname placeholders are filled from the
                // MIDlet-Version, MIDlet-Vendor and MIDlet-Name properties read through
                // lineMidlet.
                String str = Lang.replacePlaceholder("%midname\nv %version\nDeveloped By/Published By:\n%vendor\nProduct Manager\nSam Carter\n\nProject Manager\nLee Morgan\n\nQA Lead\nPat Quinn\n\nQA\nRobin Hale\nKim Ellis\nDana Fox\nJesse Lane\nCasey Ward\nDrew Marsh\nTaylor Reed\n\nProgramming/Porting\nJamie Stone\n\nPorting Artist\nMorgan Blake\n\nThanks to:\n\nRiley Grant\nAvery Cole\n\nExample Mobile\nVisit us at: games.example\nFor support contact:\n\nsupport@games.example\n\nSample Games Co, 2012\nDemo Studio\n\nThe Boss\nQuinn Parker\n\nArt Director\nJordan Hayes\n\nHead of Publishing\nCameron Price\n\nSoftware Engineer\nSkyler Brooks\n\nDesign Dictator\nRowan Fisher\n\nJunior Designer\nEmerson Wade\n\nSenior Artist\nFinley Hart\n\nJunior Artist\nReese Porter\n\nAdditional Thanks to:\n\nSoftware Engineer\nSawyer Dunn\n\nDemo Studio 2012 All Rights Reserved\nThanks For Playing From All The Team!\n", "version", lineMidlet.readProperty("MIDlet-Version"));
                str = Lang.replacePlaceholder(str, "vendor", lineMidlet.readProperty("MIDlet-Vendor"));
                str = Lang.replacePlaceholder(str, "midname", lineMidlet.readProperty("MIDlet-Name"));
                // The text is narrowed by twice the bar's outer width.
                int textWidth = screenWidth - (sb.getOuterWidth() << 1);
                Assets.infoText = new ScrollableTextItem(textWidth, Assets.rowY, sb.getOuterWidth() << 1, Assets.arrowsSheet, str, Assets.fontMain, sb);
                if (ThemeConfig.menuLoaded) {
                    Assets.infoText.scrollBar.setColors(ThemeConfig.menuForeground, ThemeConfig.menuHighlight, ThemeConfig.menuBorder);
                } else {
                    Assets.infoText.scrollBar.setColors(0xff0000, 0x00ff00, 0x00ffff);
                }
                // Scrolling uses the shared scene and the configured speed, like list drags.
                Assets.infoText.scroller = scene;
                Assets.infoText.speed = SoundManager.scrollSpeed;
                Assets.infoBack = new ImageSprite(Assets.backbIcon, 1, 7);
                Assets.infoBack.setActive(true);
                break;
            }
            // Options list: the sound toggle with its on/off label, and item 8.
            case 13: {
                MenuItem menu = mainMenu;
                CommandRouter.statusPanels = new TextItem[2];
                CommandRouter.statusPanels[0] = new TextItem(StringTable.strings[6] + " " + (Assets.soundOn ? StringTable.strings[5] : StringTable.strings[7]), 0, 9);
                CommandRouter.statusPanels[0].setActive(true);
                CommandRouter.statusPanels[1] = new TextItem(StringTable.strings[8], 1, 9);
                CommandRouter.statusPanels[1].setActive(true);
                CommandRouter.helpMenu = new ScrollList(CommandRouter.statusPanels, menu);
                ListMenu.setState(CommandRouter.helpMenu);
                ListMenu.current.listener = scene;
                Assets.optionsBack = new ImageSprite(Assets.backbImage, 4, 7);
                Assets.optionsBack.setActive(true);
                break;
            }
            case 14: {
                Assets.pauseYes = new ImageSprite(Assets.yesImage, 0, 8);
                Assets.pauseNo = new ImageSprite(Assets.noImage, 1, 8);
                Assets.pauseDialog = new DialogPanel(StringTable.strings[63], Assets.pauseYes, Assets.pauseNo);
                break;
            }
            // Exit logos restart from index 0 with a zeroed timer; loadLogo prefers the logo_out_
            // images here.
            case 15: {
                Assets.splashStart = 0L;
                Assets.splashIndex = 0;
                loadLogo(0, false);
                break;
            }
            case 16: {
                Assets.exitYes = new ImageSprite(Assets.yesImage, 2, 9);
                Assets.exitNo = new ImageSprite(Assets.noImage, 3, 9);
                Assets.exitDialog = new DialogPanel(StringTable.strings[10], Assets.exitYes, Assets.exitNo);
                break;
            }
            // With checkPassed, the dialog has no buttons of its own and the soft-key sprites
            // depend on buyEnabled and endingSeen; without it, an ordinary yes/no dialog is built.
            // The null checks below are needed because some branches build only one of the two
            // sprites.
            case 17: {
                if (lineMidlet.checkPassed) {
                    if (Assets.buyEnabled) {
                        Assets.quitDialog = new DialogPanel(StringTable.strings[59], null, null);
                    } else {
                        Assets.quitDialog = new DialogPanel(StringTable.strings[58], null, null);
                    }
                    if (Assets.endingSeen) {
                        if (Assets.buyEnabled) {
                            Assets.quitYes = new ImageSprite(Assets.yesImage, 0, 10);
                            Assets.quitNo = new ImageSprite(Assets.noImage, 2, 10);
                        } else {
                            Assets.quitYes = new ImageSprite(Assets.yesImage, 2, 10);
                        }
                    } else if (Assets.buyEnabled) {
                        Assets.quitYes = new ImageSprite(Assets.yesImage, 0, 10);
                        Assets.quitNo = new ImageSprite(Assets.backbImage, 1, 10);
                    } else {
                        Assets.quitNo = new ImageSprite(Assets.backbImage, 1, 10);
                    }
                } else {
                    Assets.quitNo = new ImageSprite(Assets.noImage, 1, 10);
                    Assets.quitYes = new ImageSprite(Assets.yesImage, 0, 10);
                    Assets.quitDialog = new DialogPanel(StringTable.strings[64], Assets.quitYes, Assets.quitNo);
                }
                if (Assets.quitYes != null) {
                    Assets.quitYes.setActive(true);
                }
                if (Assets.quitNo != null) {
                    Assets.quitNo.setActive(true);
                }
                break;
            }
            // Both loading states restart their counter at 0.
            case 20:
            case 27: {
                Assets.stateTimer = 0;
                break;
            }
            // Right soft-key sprite during play; it uses the dialog panel image loaded in state 3.
            case 21: {
                Assets.loadingSprite = new ImageSprite(Assets.panelImage, 0, 13);
                Assets.loadingSprite.setActive(true);
                break;
            }
            // Pause menu items: item 14 with (0, 14), the sound toggle with the same id pair (0,
            // 9) as the options screen, item 55 with (3, 4) and item 13 with (1, 14).
            case 22: {
                Assets.menuHome = new ImageSprite(Assets.backbImage, 0, 14);
                Assets.menuHome.setActive(true);
                MenuItem menu = mainMenu;
                CommandRouter.hudPanels = new TextItem[4];
                CommandRouter.hudPanels[0] = new TextItem(StringTable.strings[14], 0, 14);
                CommandRouter.hudPanels[0].setActive(true);
                CommandRouter.hudPanels[1] = new TextItem(StringTable.strings[6] + " " + (Assets.soundOn ? StringTable.strings[5] : StringTable.strings[7]), 0, 9);
                CommandRouter.hudPanels[1].setActive(true);
                CommandRouter.hudPanels[2] = new TextItem(StringTable.strings[55], 3, 4);
                CommandRouter.hudPanels[2].setActive(true);
                CommandRouter.hudPanels[3] = new TextItem(StringTable.strings[13], 1, 14);
                CommandRouter.hudPanels[3].setActive(true);
                CommandRouter.pauseMenu = new ScrollList(CommandRouter.hudPanels, menu);
                ListMenu.setState(CommandRouter.pauseMenu);
                ListMenu.current.listener = scene;
                break;
            }
            // A run in mode 0 gets a slide sprite with parameter 0, and its result is stored and
            // saved through the LoadScreen. Other modes get parameter 1 and nothing is saved.
            case 23: {
                Assets.stateTimer = 0;
                if (DisplayHost.getMode() == 0) {
                    Assets.slideSprite = new ImageSprite(Assets.yesImage, 0, 20);
                    Assets.storeResult(DisplayHost.getLevel(), DisplayHost.getDifficulty(), DisplayHost.getResultLevel());
                    Assets.loadScreen.save();
                } else {
                    Assets.slideSprite = new ImageSprite(Assets.yesImage, 1, 20);
                }
                Assets.slideSprite.setActive(true);
                Cursor.computeSizes();
                break;
            }
            case 24: {
                Assets.aboutYes = new ImageSprite(Assets.yesImage, 0, 15);
                Assets.aboutNo = new ImageSprite(Assets.noImage, 1, 15);
                Assets.aboutDialog = new DialogPanel(StringTable.strings[24], Assets.aboutYes, Assets.aboutNo);
                break;
            }
            case 25:
            case 26: {
                // State 26 is the variant with only a back sprite (parameter 8 instead of 2),
                // matching paint and the key handling.
                int adjustTouch = state == 26 ? 1 : 0;
                int fontSize = screenWidth / 30;
                int menuPadding = fontSize / 2;
                if (ThemeConfig.menuPadding > 0) {
                    menuPadding = ThemeConfig.menuPadding;
                }
                if (ThemeConfig.menuFontSize > 0) {
                    fontSize = ThemeConfig.menuFontSize;
                }
                ProgressBar sb = new ProgressBar(fontSize, Assets.rowY - Assets.arrowsSheet.getHeight(), menuPadding); // init scroll bar
                int barAreaW = screenWidth - (sb.getOuterWidth() << 1);
                String bonusText = "\n";
                // With a buy link, a line from string 69 or 68, chosen by checkPassed, follows the
                // buy label; otherwise only a newline is appended.
                if (Assets.urlSet && Assets.buyMenu) {
                    if (lineMidlet.checkPassed) {
                        bonusText = Assets.buyLabel + StringTable.strings[69];
                    } else {
                        bonusText = Assets.buyLabel + StringTable.strings[68];
                    }
                }
                Assets.creditsText = new ScrollableTextItem(barAreaW, Assets.rowY, sb.getOuterWidth() << 1, Assets.arrowsSheet, StringTable.strings[65] + '\n' + bonusText, Assets.fontMain, sb);
                if (ThemeConfig.menuLoaded) {
                    Assets.creditsText.scrollBar.setColors(ThemeConfig.menuForeground, ThemeConfig.menuHighlight, ThemeConfig.menuBorder);
                } else {
                    Assets.creditsText.scrollBar.setColors(0xff0000, 0x00ff00, 0x00ffff);
                }
                Assets.creditsText.scroller = scene;
                Assets.creditsText.speed = SoundManager.scrollSpeed;
                if (adjustTouch == 0) {
                    Assets.creditsSprite = new ImageSprite(Assets.yesImage, 3, 23);
                    Assets.creditsBack = new ImageSprite(Assets.backbImage, 2, 7);
                    Assets.creditsSprite.setActive(true);
                } else {
                    Assets.creditsBack = new ImageSprite(Assets.backbImage, 8, 7);
                }
                Assets.creditsBack.setActive(true);
                break;
            }
            case 28: {
                Assets.overlaySprite = new ImageSprite(Assets.noImage, 0, 16);
                Assets.overlaySprite.setActive(true);
                break;
            }
            case 30: {
                Assets.confirmYes = new ImageSprite(Assets.yesImage, 1, 23);
                Assets.confirmNo = new ImageSprite(Assets.noImage, 2, 23);
                Assets.confirmDialog = new DialogPanel(StringTable.strings[61], Assets.confirmYes, Assets.confirmNo);
                break;
            }
            default:
                break;
        }
        Assets.currentState = state; //set state
        keyAction = 0;
    }

    /**
     * Left sprite at the bottom-left corner and right sprite at the bottom-right; either may be
     * null. The clip is left at full screen for later drawing.
     */
    private static void drawSoftKeys(Graphics g, ImageSprite button, ImageSprite backButton) { // soft keys
        if (button != null) {
            button.drawAnchored(g, 0, screenHeight, Graphics.LEFT | Graphics.BOTTOM);
        }
        if (backButton != null) {
            backButton.drawAnchored(g, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
        }
        g.setClip(0, 0, screenWidth, screenHeight);
    }

    private static void drawScrollBanner(Graphics g) {
        // Drawn only when repeatForever is set, the case in which setState(2) reserves a taller
        // top margin.
        if (SoundManager.repeatForever) {
            Assets.fontMain.drawTextTop(g, StringTable.strings[70], screenWidth - Assets.scrollPos, 1, Graphics.LEFT | Graphics.TOP, false);
        }
    }

    /**
     * Fills the screen with a vertical gradient and overlays bgImage at its configured anchor;
     * with plainBackground set, it draws only the two halves of the image.
     */
    private static void drawBackground(Graphics g) {
        if (!SoundManager.plainBackground) {
            int bh = screenHeight / 3;
            // Gradient height: a third of the screen by default, the whole screen for 0, otherwise
            // the configured value.
            if (SoundManager.gradientHeight != -1) {
                if (SoundManager.gradientHeight == 0) {
                    bh = screenHeight;
                } else {
                    bh = SoundManager.gradientHeight;
                }
            }
            // vertical gradient from 0x61C5E5 towards 0xFCFCFC, channels in 5-bit fixed point
            int deltaRed = 4960 / bh;
            // Example with bh 80 (a 240-pixel-tall screen): the deltas are 62, 22 and 9, so strip
            // 0 is 97, 197, 229 and strip 79 reaches 250, 251, 251. stripY is 3 * i, giving
            // 3-pixel bands.
            int deltaGreen = 1760 / bh;
            int deltaBlue = 736 / bh;
            for (int i = 0; i < bh; i++) {
                g.setColor((3104 + deltaRed * i >> 5 << 16) + (6304 + deltaGreen * i >> 5 << 8) + (7328 + deltaBlue * i >> 5));
                int stripY = i * screenHeight / bh;
                // Each strip is filled down to the bottom and the next one overdraws below it, so
                // what stays visible is the band from stripY to the next strip.
                g.fillRect(0, stripY, screenWidth, screenHeight - stripY);
            }
            if (Assets.bgImage != null) {
                g.drawImage(Assets.bgImage, Assets.bgX, Assets.bgY, Assets.bgFlags);
            }
        } else {
            // Example: a 100-pixel-wide image on a 240-pixel screen shows its columns 0 to 49 at
            // the top left, and its right half in the clip from x 190 to 240, anchored to the
            // bottom-right corner.
            if (Assets.bgImage != null) {// left half at the top left, right half at the bottom right
                g.setClip(0, 0, (Assets.bgImage.getWidth() >> 1), Assets.bgImage.getHeight());
                g.drawImage(Assets.bgImage, 0, 0, Graphics.LEFT | Graphics.TOP);
                g.setClip(screenWidth - (Assets.bgImage.getWidth() >> 1), 0, (Assets.bgImage.getWidth() >> 1), screenHeight);
                g.drawImage(Assets.bgImage, screenWidth, screenHeight, Graphics.RIGHT | Graphics.BOTTOM);
                g.setClip(0, 0, screenWidth, screenHeight);
            }
        }
    }

    /**
     * Loads logo index n from logo_<n>.png, or from logo_out_<n>.png for the exit sequence, plus a
     * colour from the .col file with the same stem. Returns false to end the sequence; index 1
     * without an image returns true after loading the game's splash graphics. Any exception also
     * returns false.
     */
    private static boolean loadLogo(int index, boolean enterTransition) {
        try {
            String logoPath = "/res/logos/logo_";
            if (!enterTransition) {
                logoPath = "/res/logos/logo_out_";
            }
            Assets.logoImage = null;
            Assets.logoImage = loadImage(logoPath + index + ".png");
            // The first exit logo falls back to logo_0.png, and logoPath is switched as well, so
            // its colour comes from logo_0.col.
            if (index == 0 && !enterTransition && Assets.logoImage == null) {
                logoPath = "/res/logos/logo_";
                Assets.logoImage = loadImage("/res/logos/logo_0.png");
            }
            if (!enterTransition && Assets.logoImage == null && index == 0) {
                logoPath = "/res/logos/logo_";
                Assets.logoImage = loadImage(logoPath + index + ".png");
            }
            if (Assets.logoImage != null) {
                // Clearing logoShown makes paint restart splashStart on the first draw of this
                // logo.
                Assets.logoShown = false;
                Assets.logoColor = loadColor(logoPath + index + ".col");
                return true;
            }
            if (Assets.logoImage != null || index != 1) {
                return false;
            }
            // the game's own splash is drawn instead of an image
            Cursor.loadImages();
            Assets.logoShown = false;
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static int loadColor(String filePath) {// reads r, g and b lines
        int rgbColor = 0;
        try {
            InputStream inputStream = lineMidlet.instance.getClass().getResourceAsStream(filePath);
            int red = Integer.parseInt(LineReader.readLine(inputStream));
            int green = Integer.parseInt(LineReader.readLine(inputStream));
            int blue = Integer.parseInt(LineReader.readLine(inputStream));
            inputStream.close();
            rgbColor = (red << 16) + (green << 8) + blue;
        } catch (Exception e) {
        }
        return rgbColor;
    }

    public static final Image loadImage(String filePath) {
        // Relative names get the /res/ prefix: bg.png becomes /res/bg.png, while
        // /res/logos/logo_0.png is used as is. A missing or unreadable image returns null, which
        // callers such as loadLogo and the loading bar check.
        if (filePath.charAt(0) != '/') {
            filePath = "/res/" + filePath;
        }
        Image image = null;
        try {
            image = Image.createImage(filePath);
        } catch (Exception e) {
            new StringBuffer().append("Error loading file ").append(filePath).toString();
        }
        return image;
    }

    private static void sleep(long millis) {
        try {
            // An interrupted sleep ends the frame's wait early, and the loop continues.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
        }
    }

    /**
     * Draws a white pulsing outline without the cross, through drawPulseBoxColored.
     */
    public static void drawPulseBox(Graphics g, int x, int y, int width, int height, boolean doubleLine) {
        drawPulseBoxColored(g, x, y, width, height, false, 0xffffff);
    }

    public static void updatePulse() {
        // Example from 0 with step -1: 0, -1, ..., -4, then back up to 4 and down again, one step
        // per call. The turn happens only after passing ±3, so the extremes are ±4.
        if (pulseOffset > 3) {
            pulseStep = -1;
        }      // shrink after passing 3
        if (pulseOffset < -3) {
            pulseStep = 1;
        }      // grow after passing -3
        pulseOffset += pulseStep;
    }


    /**
     * Every call advances the shared pulse, so two boxes drawn in one frame step it twice. With
     * offset 2, the outline starts 2 pixels up and left and is 4 pixels wider and taller; the
     * cross joins opposite corners of that outline.
     */
    public static void drawPulseBoxColored(Graphics g, int baseX, int baseY, int fillWidth, int fillHeight, boolean drawCross, int fillColor) {
        g.setClip(0, 0, screenWidth, screenHeight);
        g.setColor(fillColor);
        updatePulse();
        g.drawRect(baseX - pulseOffset, baseY - pulseOffset, fillWidth + (pulseOffset << 1), fillHeight + (pulseOffset << 1));
        if (drawCross) {
            int startX = baseX - pulseOffset;
            int startY = baseY - pulseOffset;
            int endX = startX + fillWidth + (pulseOffset << 1);
            int endY = startY + fillHeight + (pulseOffset << 1);
            g.drawLine(startX, startY, endX, endY);
            g.drawLine(startX, endY, endX, startY);
        }
    }

    /**
     * Draws the text normally when it fits in maxWidth. Otherwise it clips the text to a window
     * maxWidth wide and swings it back and forth past that window.
     */
    public static void drawScrollingText(Graphics g, FontWrapper font, String text, int x, int y, int maxWidth, int anchor) {
        int textWidth = font.measureText(text);
        if (textWidth <= maxWidth) {
            font.drawText(g, text, x, y, anchor);
            return;
        }
        // innerWidth adds about 11 percent to the text width as slack for the swing.
        int innerWidth = (textWidth * 10) / 9;
        // The anchor is turned into a top-left point: 1 and 8 are Graphics.HCENTER and RIGHT, 2
        // and 32 are VCENTER and BOTTOM.
        if ((anchor & 1) != 0) {
            x -= (maxWidth >> 1);
        } else if ((anchor & 8) != 0) {
            x -= maxWidth;
        }
        if ((anchor & 2) != 0) {
            y -= (font.font.getHeight() >> 1);
        } else if ((anchor & 32) != 0) {
            y -= font.font.getHeight();
        }
        int offsetX = 0;
        ClipRegion.intersectClip(g, x, 0, maxWidth, screenHeight);
        int windowWidth = maxWidth;
        if (innerWidth >= windowWidth) {
            // swing back and forth over a 5 second period
            int maxMovement = innerWidth + windowWidth / 5;
            long period = 5000;
            long now = System.currentTimeMillis();
            long phase = now % period;
            if (phase > period / 2) {
                phase = (period / 2) - (phase % (period / 2));
            }
            // phase rises from 0 to 2500 and falls back over 5 seconds. Example: text 180 wide in
            // a 96-pixel window gives innerWidth 200, maxMovement 219 and a range of 123, so
            // offsetX runs from -61 to 61. With the centring term of 52, the text's left edge
            // swings from x - 113 to x + 9.
            offsetX = (int) (((phase - (period / 4)) * (maxMovement - windowWidth)) / (period / 2));
        }
        int startX = x + offsetX - ((innerWidth - maxWidth) >> 1);
        font.drawTextTop(g, text, startX, y, Graphics.TOP | Graphics.LEFT, false);
        // The clip is reset to the full screen, not to what it was before the call.
        ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
    }

    /**
     * Drag events record the previous and new positions; the loop routes the resulting delta on
     * its next pass.
     */
    protected final void pointerDragged(int x, int y) {
        if (SoundManager.touchMode) {
            return;
        }
        prevX = GameCanvas.pointerX;
        prevY = GameCanvas.pointerY;
        GameCanvas.pointerX = x;
        pointerY = y;
        prevTouchState = touchState;
        touchState = 3;
    }

    /**
     * Ignored in touchMode, like the other pointer events. The press sets pressX, pressY and
     * prevX, prevY to the same point, so the first drag delta is measured from the press.
     */
    protected final void pointerPressed(int x, int y) {
        if (SoundManager.touchMode) {
            return;
        }
        SoundManager.isLandscape = false;
        GameCanvas.pressX = x;
        GameCanvas.pressY = y;
        prevX = x;
        prevY = y;
        GameCanvas.pointerX = x;
        GameCanvas.pointerY = y;

        prevTouchState = touchState;
        touchState = 1;
    }

    /**
     * The release keeps the preceding state, for example 3 after a drag, in prevTouchState for the
     * tap-distance check.
     */
    protected final void pointerReleased(int x, int y) {
        if (SoundManager.touchMode) {
            return;
        }
        prevX = GameCanvas.pointerX;
        prevY = GameCanvas.pointerY;
        GameCanvas.pointerX = x;
        pointerY = y;
        prevTouchState = touchState;
        touchState = 2;
    }

    /**
     * Builds a level from the cursor's selected index, star and level, the same arguments state 20
     * uses, and logs the selection to standard output.
     */
    public static DisplayHost createLevel() {
        System.out.println("level " + Cursor.getSelectedIndex() + " diff  " + Cursor.getSelectedStar());
        DisplayHost level = new DisplayHost(screenWidth, screenHeight, Cursor.getSelectedIndex(), Cursor.getSelectedStar(), Cursor.getLevel());
        return level;
    }
}
