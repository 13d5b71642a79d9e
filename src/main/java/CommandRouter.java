/**
 * Turns an action number and an argument into a screen change or a setting change: dispatch reads
 * the pair from an Actor, and dispatchAction branches on it, mostly ending in GameCanvas.gotoState
 * with a state number. Some branches first point ListMenu at one of the shared ScrollList fields,
 * or update Cursor, Assets or DisplayHost, before the state change. Action 9 rewrites sound labels
 * in the shared panel arrays, and action 23 with argument 6 can feed a pair from Cursor back into
 * dispatchAction. initPanels must run before initMenu, because initMenu wraps whatever menuPanels
 * holds at that moment.
 */
public final class CommandRouter {
    /**
     * Of these fields, menuPanels and gameMenu are the only ones assigned in this class;
     * infoPanels, statusPanels, hudPanels, soundMenu and confirmMenu are only read here.
     */
    public static TextItem[] mainPanels;
    public static TextItem[] infoPanels;
    public static TextItem[] statusPanels;
    /**
     * Filled by initPanels and read only by initMenu, so its length at the time initMenu runs sets
     * how many rows gameMenu gets.
     */
    private static TextItem[] menuPanels;
    public static TextItem[] hudPanels;
    public static TextItem[] overlayPanels;
    public static TextItem[] dialogPanels;
    public static ScrollList soundMenu;
    public static ScrollList helpMenu;
    public static ScrollList optionsMenu;
    public static ScrollList gameMenu;
    public static ScrollList pauseMenu;
    public static ScrollList confirmMenu;
    public static ScrollList titleMenu;

    /** Runs the command that the actor carries. */
    public static void dispatch(Actor obj) {
        dispatchAction(obj.getAction(), obj.getArgument());
    }

    /**
     * An action number with no branch does nothing, and so does an argument a branch does not
     * test. The one exception is action 7, which sends any argument outside 5 to 8 to the sound
     * menu.
     */
    public static void dispatchAction(int action, int arg) {
        if (action == 1) {
            // The language is set first so that loadLangStrings loads strings for the new
            // language, and state 3 is entered only after those strings are in place.
            Lang.setCurrentLang(arg);
            Lang.loadLangStrings(Lang.getCurrentLang());
            GameCanvas.gotoState(3);
        } else if (action == 2) {
            // Arguments other than 0 and 1 leave the sound setting alone and change no state.
            if (arg == 0) {
                Assets.soundOn = true;
                GameCanvas.gotoState(4);
            } else if (arg == 1) {
                Assets.soundOn = false;
                GameCanvas.gotoState(4);
            }
        } else if (action == 7) {
            if (arg == 5) {
                GameCanvas.gotoState(6);
            } else if (arg == 6) {
                GameCanvas.gotoState(7);
            } else if (arg == 7) {
                // The list is switched to confirmMenu before the state change, so it is already in
                // place when state 9 is entered.
                ListMenu.setState(confirmMenu);
                GameCanvas.gotoState(9);
            } else if (arg == 8) {
                GameCanvas.gotoState(22);
            } else {
                // Reached for any argument other than 5, 6, 7 or 8, for example 0 or 9.
                ListMenu.setState(soundMenu);
                GameCanvas.gotoState(5);
            }
        } else if (action == 4) {
            // Arguments outside 0 to 6 fall through the switch and do nothing.
            switch (arg) {
                case 0: 
                    GameCanvas.gotoState(6);
                    break;
                case 1: 
                    GameCanvas.gotoState(13);
                    break;
                case 2: 
                    GameCanvas.gotoState(25);
                    break;
                case 3: 
                    GameCanvas.gotoState(26);
                    break;
                case 4: 
                    GameCanvas.gotoState(11);
                    break;
                case 5: 
                    GameCanvas.gotoState(17);
                    break;
                case 6: 
                    GameCanvas.gotoState(14);
                    break;
            }
        } else if (action == 8) {
            switch (arg) {
                case 0: 
                    GameCanvas.gotoState(15);
                    break;
                case 1: 
                    GameCanvas.gotoState(5);
                    break;
            }
        } else if (action == 9) {
            if (arg == 0) {
                // The flag flips only when music or effects were enabled in the configuration.
                // Otherwise it keeps its value, but the label below is still rebuilt.
                if (SoundManager.musicOn || SoundManager.sfxOn) {
                    if (Assets.soundOn) {
                        Assets.soundOn = false;
                    } else {
                        Assets.soundOn = true;
                    }
                }
                // The label is string 6, a space, then string 5 when sound is on or string 7 when
                // it is off. With fadeEnabled it goes into infoPanels at index Assets.hasSound.
                // Otherwise it goes into statusPanels[0] and hudPanels[1], each written only when
                // both the array and the slot exist.
                if (SoundManager.fadeEnabled) {
                    String s = Assets.soundOn ? StringTable.strings[5] : StringTable.strings[7];
                    infoPanels[Assets.hasSound].setLabel(StringTable.strings[6] + " " + s);
                } else {
                    if (statusPanels != null && statusPanels[0] != null) {
                        String s = Assets.soundOn ? StringTable.strings[5] : StringTable.strings[7];
                        statusPanels[0].setLabel(StringTable.strings[6] + " " + s);
                    }
                    if (hudPanels != null && hudPanels[1] != null) {
                        String s = Assets.soundOn ? StringTable.strings[5] : StringTable.strings[7];
                        hudPanels[1].setLabel(StringTable.strings[6] + " " + s);
                    }
                }
            } else if (arg == 1) {
                GameCanvas.gotoState(16);
            } else if (arg == 2) {
                // Argument 2 closes the load screen before entering state 13, while argument 3
                // enters the same state without closing it.
                Assets.loadScreen.close();
                GameCanvas.gotoState(13);
            } else if (arg == 3) {
                GameCanvas.gotoState(13);
            }
        } else if (action == 10) {
            switch (arg) {
                case 0: 
                    // Actions 10 and 11 share argument 0, which queues Assets.buyUrl. Only action
                    // 11 can clear the pending URL again.
                    lineMidlet.setPendingUrl(Assets.buyUrl);
                    break;
                case 1: 
                    GameCanvas.gotoState(5);
                    break;
                case 2: 
                    GameCanvas.gotoState(15);
                    break;
            }
        } else if (action == 11) {
            switch (arg) {
                case 0: 
                    lineMidlet.setPendingUrl(Assets.buyUrl);
                    break;
                case 1: 
                    lineMidlet.clearPendingUrl();
                    break;
            }
        } else if (action == 5) {
            switch (arg) {
                case 0: 
                    GameCanvas.gotoState(7);
                    break;
                case 1: 
                    GameCanvas.gotoState(9);
                    break;
            }
        } else if (action == 12) {
            // The index is stored before entering state 8.
            Cursor.setSelectedIndex(arg);
            GameCanvas.gotoState(8);
        } else if (action == 13) {
            if (arg == 0) {
                GameCanvas.gotoState(22);
            } else if (arg == 1) {
                DisplayHost.queueSpawn();
            } else if (arg == 2) {
                DisplayHost.queueFire();
            } else if (arg == 3) {
                DisplayHost.queueReset();
            } else if (arg == 4) {
                Assets.display.flushAudio();
            } else if (arg == 5) {
                DisplayHost.setHudState(0);
            } else if (arg == 6) {
                DisplayHost.setHudState(1);
            }
        } else if (action == 14) {
            if (arg == 0) {
                GameCanvas.gotoState(21);
            } else if (arg == 1) {
                GameCanvas.gotoState(30);
            }
        } else if (action == 15) {
            if (arg == 0) {
                // A new level is built into Assets.display before state 21 is entered; action 14
                // with argument 0 enters state 21 without building one.
                Assets.display = GameCanvas.createLevel();
                GameCanvas.gotoState(21);
            } else if (arg == 1) {
                GameCanvas.gotoState(7);
            }
        } else if (action == 16) {
            if (arg == 0) {
                GameCanvas.gotoState(5);
            } else if (arg == 1) {
                DisplayHost.requestRetry();
            }
        } else if (action == 17) {
            Cursor.setStar(arg);
        } else if (action == 18) {
            GameCanvas.gotoState(20);
        } else if (action == 19) {
            if (arg == 0) {
                // Argument 0 raises the page by one, argument 1 lowers it by one, and any other
                // argument leaves it unchanged.
                Cursor.currentPage++;
            }
            if (arg == 1) {
                Cursor.currentPage--;
            }
        } else if (action == 20) {
            if (arg == 0) {
                // Both arguments reset the level to 0 first. Argument 0 then picks state 17 if the
                // ending has been seen and state 7 otherwise.
                Cursor.setLevel(0);
                if (Assets.endingSeen) {
                    GameCanvas.gotoState(17);
                } else {
                    GameCanvas.gotoState(7);
                }
            } else if (arg == 1) {
                Cursor.setLevel(0);
                GameCanvas.gotoState(9);
            }
        } else if (action == 21) {
            // Unlike gotoState, this call passes the argument along with state 10.
            GameCanvas.setState(10, arg);
        } else if (action == 22) {
            // The level, the selected index and the star are all set before state 20 is entered.
            Cursor.setLevel(1);
            Cursor.setSelectedIndex(arg);
            Cursor.setStar(0);
            GameCanvas.gotoState(20);
        } else if (action == 23) {
            if (arg == 0) {
                GameCanvas.gotoState(23);
            } else if (arg == 1) {
                ListMenu.setState(soundMenu);
                GameCanvas.gotoState(5);
            } else if (arg == 2) {
                GameCanvas.gotoState(22);
            } else if (arg == 3) {
                GameCanvas.gotoState(27);
            } else if (arg != 4) {
                if (arg == 5) {
                    Cursor.startSelectedLevel();
                } else if (arg == 6) {
                    // When advanceMenu returns true, the action and sub-argument it produced are
                    // routed as a new pair. If that pair is again 23 and 6, the call recurses once
                    // more.
                    boolean v = Cursor.advanceMenu();
                    if (v) {
                        int targetAction = Cursor.getMenuResult();
                        int targetArg = Cursor.getMenuSub();
                        dispatchAction(targetAction, targetArg);
                    }
                }
            }
        }
    }

    public static void initPanels() {
        // When the check has not passed, the menu gets two items built from strings 0 and 1;
        // otherwise it gets only the item for string 0.
        if (!lineMidlet.checkPassed) {
            menuPanels = new TextItem[2];
            menuPanels[0] = new TextItem(StringTable.strings[0], 0, 5);
            menuPanels[1] = new TextItem(StringTable.strings[1], 1, 5);
        } else {
            menuPanels = new TextItem[1];
            menuPanels[0] = new TextItem(StringTable.strings[0], 0, 5);
        }
    }

    public static void initMenu(MenuItem context) {
        // Uses menuPanels as initPanels left it; calling this first passes null.
        gameMenu = new ScrollList(menuPanels, context);
    }
}
