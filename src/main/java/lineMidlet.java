import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

/**
 * MIDlet entry point — manages application lifecycle.
 */
public class lineMidlet extends MIDlet {

    private static Display display;
    public static lineMidlet instance;
    private static GameCanvas gameView;
    public static boolean repaintRequested;
    private static Thread gameThread;

    /** False if the trimmed C2M-Demo property hashes to a specific value. */
    public static boolean checkPassed = true;

    public lineMidlet() {
        repaintRequested = false;
    }

    @Override
    public void startApp() {
        // On resume with an existing canvas
        if (gameView != null && SoundManager.muted) {
            gameView.pauseGame();
        }

        // First launch — create canvas and start game thread
        if (gameView == null) {
            try {
                gameView = new GameCanvas();
            } catch (Exception e) {
                e.getMessage();
            }
            instance = this;
            // Check C2M-Demo property
            String prop = readProperty("C2M-Demo");
            // prop is never null, since readProperty returns an empty string for a missing key.
            checkPassed = (prop.trim().hashCode() != -960594972);

            // Version property (result unused)
            getAppProperty("MIDlet-Version");

            display = Display.getDisplay(this);
            display.setCurrent(gameView);
            gameThread = new Thread(gameView);
            gameThread.start();
        }
    }

    @Override
    public void pauseApp() {
    }

    /**
     * Load store URL and label from JAD properties.
     */
    public static void loadStoreConfig() {
        // Load C2M-BuySetup property
        Assets.buyMenu = readProperty("C2M-BuySetup").indexOf("menu") >= 0;
        // A value may contain both words, enabling menu and exit at once.
        Assets.buyExit = readProperty("C2M-BuySetup").indexOf("exit") >= 0;

        // Load per-language URL
        String url = readProperty(new StringBuffer().append("C2M-URL-").append(Lang.getCurrentLangFile()).toString());

        // Determine if store is enabled
        if (Assets.buyMenu || Assets.buyExit) {
            Assets.buyEnabled = true;
        } else {
            Assets.buyEnabled = false;
        }

        // Set URL flag
        if (url != null && url.length() > 0) {
            Assets.urlSet = true;
        } else {
            Assets.urlSet = false;
        }

        // Both menu + exit also enable the store
        if (Assets.buyMenu && Assets.buyExit) {
            Assets.buyEnabled = true;
        }

        Assets.buyUrl = url;

        // Load per-language label (with Unicode unescaping)
        Assets.buyLabel = unescapeUnicode(
            readProperty(new StringBuffer().append("C2M-Label-").append(Lang.getCurrentLangFile()).toString()));

        // Fallback labels if empty
        if (Assets.buyLabel == null || Assets.buyLabel.length() < 1) {
            if (checkPassed) {
                // Entry 66 or 3 is chosen by checkPassed when no label property exists.
                Assets.buyLabel = StringTable.strings[66];
            } else {
                Assets.buyLabel = StringTable.strings[3];
            }
        }
    }

    /** Read JAD property, return "" if missing. */
    public static String readProperty(String key) {
        // Requires instance to be set, which happens in the first startApp.
        String val = instance.getAppProperty(key);
        return val == null ? "" : val;
    }

    /** Queue a URL to open when the app is destroyed. */
    public static void setPendingUrl(String url) {
        Assets.pendingUrl = url;
        Assets.hasPendingUrl = true;
        repaintRequested = true;
    }

    /** Cancel pending URL. */
    public static void clearPendingUrl() {
        Assets.hasPendingUrl = false;
        repaintRequested = true;
    }

    /**
     * Handle app destroy — open queued URL before terminating.
     */
    public void destroyApp(boolean unconditional) {
        // If a URL is queued, open it
        if (Assets.hasPendingUrl && Assets.pendingUrl != null) {
            try {
                // platformRequest is made during destroy so the URL opens as the app exits.
                instance.platformRequest(Assets.pendingUrl);
                int i = 0;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        instance.notifyDestroyed();
    }

    /**
     * Unescape Unicode sequences (\\uXXXX) in a string.
     * Returns null for null or empty input.
     */
    public static String unescapeUnicode(String s) {
        if (s != null && s.length() > 0) {
            String result = s;
            if (s.indexOf("\\u") >= 0) {
                StringBuffer sb = new StringBuffer(result);
                int pos = 0;
                char[] hex = new char[4];
                do {
                    // Expects four hex digits after each backslash-u; fewer throw, and bad digits
                    // make parseInt throw.
                    if (sb.charAt(pos++) == '\\' && sb.charAt(pos) == 'u') {
                        sb.getChars(pos + 1, pos + 1 + 4, hex, 0);
                        char code = (char) Integer.parseInt(new String(hex), 16);
                        // The backslash is replaced with the decoded char and the six-char escape
                        // shrinks to one.
                        sb.setCharAt(pos - 1, code);
                        sb.delete(pos, pos + 1 + 4);
                    }
                } while (pos < sb.length());
                result = sb.toString();
            }
            return result;
        }
        return null;
    }
}
