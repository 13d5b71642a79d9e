import javax.microedition.lcdui.Image;

/**
 * Shared state of the screens: the state machine's counters, the images, fonts, dialogs and
 * buttons that the states build, the buy settings and the player's progress.
 */
public final class Assets {
    public static int currentState;
    public static int lastState;
    public static int stateTimer;
    public static int inputState = -1;
    public static boolean soundOn;

    // splash and closing logos
    public static int splashIndex;
    public static long splashStart;
    public static long splashDuration = 2000;
    public static boolean logoShown;
    public static Image logoImage;
    public static int logoColor;
    /** Frame time in milliseconds when the settings give none. */
    public static int frameDelay = 40;

    // layout of the menu screens
    public static int progressWidth;
    public static int buttonMargin;
    public static int imageHeight;
    public static int topY;
    public static int halfBackH;
    public static int softKeyY;
    public static int rowY;
    public static boolean scrollEnabled;
    public static int scrollPos;
    public static int scrollLimit;
    public static int bgX;
    public static int bgY;
    public static int bgFlags;
    public static int backdropColor;
    public static int hasSound;
    public static int entryKey;
    public static int entryAlt;

    public static Image backbImage;
    public static Image backbIcon;
    public static Image arrowsImage;
    public static Image arrowsSheet;
    public static Image buttonsImage;
    public static Image yesImage;
    public static Image noImage;
    public static Image panelImage;
    public static Image barImage;
    public static Image bgImage;
    public static Image indArrow;
    public static Image headerImage;
    public static Image frameSheet;
    public static FrameBorder frameBorder;

    public static FontWrapper fontMain;
    public static FontWrapper fontAlt;
    public static FontWrapper fontAux;

    public static ImageSprite yesSprite;
    public static ImageSprite noSprite;
    public static ImageSprite yesButton;
    public static ImageSprite noButton;
    public static ImageSprite mainBack;
    public static ImageSprite optBack;
    public static ImageSprite soundBack;
    public static ImageSprite infoBack;
    public static ImageSprite optionsBack;
    public static ImageSprite helpBack;
    public static ImageSprite menuHome;
    public static ImageSprite pauseYes;
    public static ImageSprite pauseNo;
    public static ImageSprite exitYes;
    public static ImageSprite exitNo;
    public static ImageSprite quitYes;
    public static ImageSprite quitNo;
    public static ImageSprite aboutYes;
    public static ImageSprite aboutNo;
    public static ImageSprite confirmYes;
    public static ImageSprite confirmNo;
    public static ImageSprite loadingSprite;
    public static ImageSprite slideSprite;
    public static ImageSprite creditsSprite;
    public static ImageSprite creditsBack;
    public static ImageSprite overlaySprite;

    public static DialogPanel dialog;
    public static DialogPanel pauseDialog;
    public static DialogPanel exitDialog;
    public static DialogPanel quitDialog;
    public static DialogPanel aboutDialog;
    public static DialogPanel confirmDialog;
    public static ScrollableTextItem infoText;
    public static ScrollableTextItem creditsText;

    public static DisplayHost display;
    public static LoadScreen loadScreen;

    // buy link
    public static boolean buyMenu;
    public static boolean buyExit;
    public static boolean buyEnabled;
    public static boolean urlSet;
    public static String buyUrl;
    public static String buyLabel;
    public static String pendingUrl;
    public static boolean hasPendingUrl;
    public static boolean endingSeen;

    /** Per level: bit d set when difficulty d is open; 0 for a locked level. */
    public static int[] levelStars;
    /** Per level: the best score. */
    public static int[] bestScores;
    /** Per level: the last score. */
    public static int[] lastScores;

    /** Fresh progress: only the first level on its first difficulty is open. */
    public static void reset() {
        // One entry per level. LoadScreen reads and writes levelStars.length entries of all three
        // arrays, so they must stay the same length.
        levelStars = new int[16];
        bestScores = new int[16];
        lastScores = new int[16];
        // Bit 0 of level 0 opens difficulty 0, so a fresh player always has one level to start.
        levelStars[0] = 1;
    }

    /** Records a won level: its scores, then opens the next difficulty and the next level. */
    public static void storeResult(int level, int difficulty, int score) {
        // The last score is always taken. The best score changes only when beaten; a tie leaves it
        // as it was.
        lastScores[level] = score;
        if (score > bestScores[level]) {
            bestScores[level] = score;
        }
        // Winning difficulty d opens d + 1; for example d = 1 sets bit 2 (value 4). Difficulty 3
        // is the last and opens nothing more.
        if (difficulty < 3) {
            levelStars[level] |= 1 << (difficulty + 1);
        }
        // Level 15 has no next level. Otherwise the next level's first difficulty opens, and |=
        // keeps bits already set. The level must be 0..15 or the arrays throw.
        if (level + 1 < levelStars.length) {
            levelStars[level + 1] |= 1;
        }
    }
}
