import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Text drawing with the device font: single lines, and wrapped text. Wrapped text is encoded once
 * as UTF-8 bytes; measureEncoded breaks it at spaces for a width, and drawEncoded draws those lines
 * with a scroll offset.
 */
public final class FontWrapper {

    /** Line metrics of the device font. */
    public static final class Metrics {
        final Font face;

        Metrics(Font face) {
            this.face = face;
        }

        public final int getHeight() {
            return face.getHeight();
        }

        public final int getLineHeight() {
            // Wrapped lines are two pixels apart. All wrapped heights use this, not getHeight.
            return face.getHeight() + 2;
        }
    }

    public final Metrics font;
    private final int color;

    /**
     * Style 0 is the plain text font, 1 the bold title font and 2 the small menu font.
     */
    public FontWrapper(int style) {
        if (style == 1) {
            font = new Metrics(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_MEDIUM));
            color = 0xffff80;
        } else if (style == 2) {
            font = new Metrics(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_BOLD, Font.SIZE_SMALL));
            color = 0xffffff;
        } else {
            font = new Metrics(Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM));
            color = 0xffffff;
        }
    }

    /** Draws one line with a dark shadow, so it reads on light and dark backgrounds. */
    public final void drawText(Graphics g, String text, int x, int y, int anchor) {
        if ((anchor & Graphics.VCENTER) != 0) {
            // drawString does not take VCENTER; VCENTER alone marks the text's centre
            anchor = anchor & ~Graphics.VCENTER | Graphics.TOP;
            if ((anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT)) == 0) {
                anchor |= Graphics.HCENTER;
            }
            // Moves up by half the font height so that y is the text's middle; a 16-pixel font
            // moves up 8.
            y -= font.getHeight() >> 1;
        }
        g.setFont(font.face);
        // The shadow is drawn first, one pixel right and down, so the coloured text lands on top
        // of it.
        g.setColor(0);
        g.drawString(text, x + 1, y + 1, anchor);
        g.setColor(color);
        g.drawString(text, x, y, anchor);
    }

    public final void drawTextTop(Graphics g, String text, int x, int y, int anchor, boolean unused) {
        drawText(g, text, x, y, anchor);
    }

    /** Draws text wrapped to width, each line placed by the anchor's horizontal part. */
    public final void drawTextAligned(Graphics g, String text, int x, int y, int width, int anchor) {
        byte[] data = encodeText(text);
        measureEncoded(data, width);
        drawEncoded(g, data, x, y, width, measureCharAt(text, width), 0, anchor);
    }

    public final int measureText(String text) {
        return font.face.stringWidth(text);
    }

    /** Height of the text wrapped to width. */
    public final int measureCharAt(String text, int width) {
        return wrap(text, width).size() * font.getLineHeight();
    }

    public final byte[] encodeText(String text) {
        try {
            return text.getBytes("UTF-8");
        } catch (Exception e) {
            // Falls back to the platform encoding; decode and utfLength fall back the same way, so
            // lengths and offsets still agree.
            return text.getBytes();
        }
    }

    /**
     * Turns the spaces where the text wraps at width into line breaks, in place, and returns the
     * height of the wrapped text.
     */
    public final int measureEncoded(byte[] data, int width) {
        Vector lines = wrap(decode(data), width);
        int pos = 0;
        // Stops before the last line: it runs to the end of the data, with no break byte to write.
        for (int i = 0; i < lines.size() - 1; i++) {
            // every line but the last ends at a space or a line break, one byte each
            pos += utfLength((String) lines.elementAt(i));
            // The space or existing break becomes a break of the same single byte, so the offsets
            // of later lines do not shift. Offsets count UTF-8 bytes, not chars.
            data[pos++] = '\n';
        }
        return lines.size() * font.getLineHeight();
    }

    /** Draws the lines of measured text from y, scrolled up by scroll pixels. */
    public final void drawEncoded(Graphics g, byte[] data, int x, int y, int width, int height, int scroll, int anchor) {
        String text = decode(data);
        int lineY = y - scroll;
        int start = 0;
        // With <=, text ending in a break draws one last empty line, and empty text draws one
        // empty line.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            drawText(g, text.substring(start, end), x, lineY, anchor & (Graphics.LEFT | Graphics.HCENTER | Graphics.RIGHT) | Graphics.TOP);
            lineY += font.getLineHeight();
            start = end + 1;
        }
    }

    private static String decode(byte[] data) {
        try {
            return new String(data, "UTF-8");
        } catch (Exception e) {
            return new String(data);
        }
    }

    private static int utfLength(String s) {
        try {
            return s.getBytes("UTF-8").length;
        } catch (Exception e) {
            return s.length();
        }
    }

    /** Splits text into lines at its line breaks, and at spaces where a line would pass width. */
    private Vector wrap(String text, int width) {
        Vector lines = new Vector();
        int start = 0;
        int lastSpace = -1;
        for (int i = 0; i <= text.length(); i++) {
            // A virtual break past the end flushes the last line.
            char c = i < text.length() ? text.charAt(i) : '\n';
            if (c == ' ' || c == '\n') {
                // A single word wider than width has no earlier space to break at (lastSpace >
                // start fails), so it stays on a line that overflows.
                if (font.face.stringWidth(text.substring(start, i)) > width && lastSpace > start) {
                    lines.addElement(text.substring(start, lastSpace));
                    start = lastSpace + 1;
                    // Rescans from the new line's start, because the loop's i++ moves i back onto
                    // start.
                    i = start - 1;
                    lastSpace = -1;
                    continue;
                }
                if (c == '\n') {
                    lines.addElement(text.substring(start, i));
                    start = i + 1;
                    lastSpace = -1;
                } else {
                    lastSpace = i;
                }
            }
        }
        return lines;
    }
}
