/*
 * Loads menu, popup and bar appearance settings from three resource files into static fields,
 * reading one value per line in a fixed order with LineReader. Each colour takes three lines, red,
 * green and blue, combined as (red << 16) + (green << 8) + blue, so 255, 128 and 0 give 16744448;
 * because the parts are added rather than masked, each must stay within 0 to 255. A boolean is
 * true only for the exact text "true". A line that fails to parse ends the load in the catch,
 * leaving fields already read with their new values and later ones unchanged.
 */
import java.io.InputStream;

public final class ThemeConfig {
    public static int menuBackground;
    public static boolean menuEnabled = true;
    public static int menuForeground;
    public static int menuHighlight;
    /**
     * Set true only after every line of menu.mnucfg has been parsed; any failure in loadMenuConfig
     * resets it to false.
     */
    public static boolean menuLoaded = false;
    public static int menuBorder;
    /**
     * Read from the menu file; barVisibleFlag further down is the separate value read from the bar
     * file.
     */
    public static boolean barVisible;
    public static int menuFontSize;
    public static int menuPadding;
    public static int menuShadow;
    public static int menuAccent;
    public static int menuMarginLeft = 0;
    public static int menuMarginTop = 0;
    public static int menuMarginRight = 0;
    public static int menuMarginBottom = 0;
    /**
     * The pup and bar defaults below remain for any line not reached before a failure.
     */
    public static int pupCount = 4;
    public static int pupBackground = 1118481;
    public static int pupForeground = 1118481;
    public static int pupBorder = 15658734;
    public static int pupHighlight = 16777215;
    public static int barWidth = 3;
    public static int barHeight = 3;
    public static int barBackground = 16711935;
    public static int barForeground = 15790320;
    public static int barBorder = 16711935;
    public static int barAccent = 16776960;
    public static boolean barVisibleFlag = false;

    /**
     * Expects 31 lines: background, enabled flag, foreground, highlight, border, padding, font
     * size, bar flag, shadow, accent, two ignored numbers, the backdrop colour and four margins.
     */
    public static void loadMenuConfig() {
        InputStream in = lineMidlet.instance.getClass().getResourceAsStream("/res/menu/menu.mnucfg");
        try {
            int red = Integer.parseInt(LineReader.readLine(in));
            int green = Integer.parseInt(LineReader.readLine(in));
            int blue = Integer.parseInt(LineReader.readLine(in));
            menuBackground = (red << 16) + (green << 8) + blue;
            menuEnabled = LineReader.readLine(in).equals("true");
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            menuForeground = (red << 16) + (green << 8) + blue;
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            menuHighlight = (red << 16) + (green << 8) + blue;
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            menuBorder = (red << 16) + (green << 8) + blue;
            // Padding is read before font size, the reverse of the field declarations.
            menuPadding = Integer.parseInt(LineReader.readLine(in));
            menuFontSize = Integer.parseInt(LineReader.readLine(in));
            barVisible = LineReader.readLine(in).equals("true");
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            menuShadow = (red << 16) + (green << 8) + blue;
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            menuAccent = (red << 16) + (green << 8) + blue;
            // two values that are read but not used
            Integer.parseInt(LineReader.readLine(in));
            Integer.parseInt(LineReader.readLine(in));
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            // This load also sets the shared backdrop colour in Assets, not just fields of this
            // class.
            Assets.backdropColor = (red << 16) + (green << 8) + blue;
            menuMarginLeft = Integer.parseInt(LineReader.readLine(in));
            menuMarginTop = Integer.parseInt(LineReader.readLine(in));
            menuMarginRight = Integer.parseInt(LineReader.readLine(in));
            menuMarginBottom = Integer.parseInt(LineReader.readLine(in));
            in.close();
            menuLoaded = true;
        } catch (Exception e) {
            menuLoaded = false;
        }
    }

    /**
     * Expects 13 lines: the popup count, then background, foreground, border and highlight
     * colours; a failure is swallowed and sets no status flag.
     */
    public static void loadPupConfig() {
        InputStream in = lineMidlet.instance.getClass().getResourceAsStream("/res/menu/pup.pupcfg");

        try {
            // pupCount is replaced first, so a file that breaks on a later line still changes it.
            pupCount = Integer.parseInt(LineReader.readLine(in));
            int red = Integer.parseInt(LineReader.readLine(in));
            int green = Integer.parseInt(LineReader.readLine(in));
            int blue = Integer.parseInt(LineReader.readLine(in));
            pupBackground = (red << 16) + (green << 8) + blue;
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            pupForeground = (red << 16) + (green << 8) + blue;
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            pupBorder = (red << 16) + (green << 8) + blue;
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            pupHighlight = (red << 16) + (green << 8) + blue;
            in.close();
        } catch (Exception e) {}

    }

    /**
     * Expects 15 lines: width and height, four colours, then the visibility flag; like the popup
     * loader it ignores any failure.
     */
    public static void loadBarConfig() {
        InputStream in = lineMidlet.instance.getClass().getResourceAsStream("/res/menu/lbar.barcfg");
        try {
            barWidth = Integer.parseInt(LineReader.readLine(in));
            barHeight = Integer.parseInt(LineReader.readLine(in));
            int red = Integer.parseInt(LineReader.readLine(in));
            int green = Integer.parseInt(LineReader.readLine(in));
            int blue = Integer.parseInt(LineReader.readLine(in));
            barBackground = (red << 16) + (green << 8) + blue;
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            barForeground = (red << 16) + (green << 8) + blue;
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            barBorder = (red << 16) + (green << 8) + blue;
            red = Integer.parseInt(LineReader.readLine(in));
            green = Integer.parseInt(LineReader.readLine(in));
            blue = Integer.parseInt(LineReader.readLine(in));
            barAccent = (red << 16) + (green << 8) + blue;
            // Read last, so a failure on any earlier line leaves barVisibleFlag at its previous
            // value.
            barVisibleFlag = LineReader.readLine(in).equals("true");
            in.close();
        } catch (Exception e) {}

    }
}
