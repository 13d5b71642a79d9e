/*
 * Draws a centred modal panel holding wrapped text and up to two button sprites. configure stores
 * screen size, text renderer, colours and layout mode in static fields shared by every panel, so
 * it must run before any panel is built. The constructor measures and encodes the text once and
 * derives the panel geometry. draw then paints the backdrop frame or a graded border with a filled
 * body, then the text and the buttons, advancing the grow animation on each call when it is on.
 */
import javax.microedition.lcdui.Graphics;

public final class DialogPanel {
	private static int screenWidth;
	private static int screenHeight;
	private static boolean compact;
	private static FontWrapper textRenderer;
	private static int endColor;
	private static int startColor;
	private static int fillColor;
	private static int pad;
	private static int gradientSteps;
	private static boolean animating;
	private static FrameBorder backdrop;
	private byte[] textLines;
	private int textHeight;
	private int textWidth;
	int buttonY;
	private int left;
	private int contentWidth;
	ImageSprite leftButton;
	ImageSprite rightButton;
	private int animWidth;
	private int animHeight;
	/**
	 * Share of the screen width the panel body takes; it is read only at construction, so changing
	 * it does not resize existing panels.
	 */
	private static int widthPercent = 75;

	public static void setWidthPercent(int w) {
		widthPercent = w;
	}

	public static void configure(int width, int height, FontWrapper renderer, int fill, int start, int end, int pad,
			int steps, boolean compact, FrameBorder backdrop, boolean unused) {
		screenWidth = width;
		screenHeight = height;
		DialogPanel.compact = compact;
		textRenderer = renderer;
		endColor = end;
		startColor = start;
		DialogPanel.pad = pad;
		fillColor = fill;
		gradientSteps = steps;
		animating = false;
		DialogPanel.backdrop = backdrop;
	}

	public DialogPanel(String text, ImageSprite leftButton, ImageSprite rightButton) {
		ImageSprite l;
		int imageHeight;
		if (text == null) {
			return;
		}

		if (!compact) {
			// Worked layout for a 240 px screen at 75%: the body is 180 px wide, the left edge is
			// (240*25/100)>>1 = 30, and the text wraps one line height inside each side.
			contentWidth = screenWidth * widthPercent / 100;
			textWidth = screenWidth * widthPercent / 100 - (textRenderer.font.getLineHeight() << 1);
			textHeight = textRenderer.measureCharAt(text, textWidth);
			left = (screenWidth * (100 - widthPercent) / 100) >> 1;
			textLines = textRenderer.encodeText(text);
			textRenderer.measureEncoded(textLines, textWidth);
			// buttonY is the panel height that draw uses: one line of margin above the text and
			// one below.
			buttonY = 2 * textRenderer.font.getLineHeight() + textHeight;
			this.leftButton = leftButton;
			this.rightButton = rightButton;
		} else {
			contentWidth = screenWidth * widthPercent / 100;
			textWidth = screenWidth * widthPercent / 100 - (textRenderer.font.getLineHeight() << 1);
			textHeight = textRenderer.measureCharAt(text, textWidth);
			left = (screenWidth * (100 - widthPercent) / 100) >> 1;
			textLines = textRenderer.encodeText(text);
			textRenderer.measureEncoded(textLines, textWidth);
			this.leftButton = leftButton;
			this.rightButton = rightButton;
			imageHeight = 0;
			if (this.leftButton != null) {
				l = this.leftButton;
				imageHeight = l.image.getHeight();
			}

			// Compact panels also reserve a third line and half the left button's image height for
			// buttons drawn inside the panel; with no left button that part is zero.
			buttonY = 3 * textRenderer.font.getLineHeight() + (imageHeight >> 1) + textHeight;
		}

		if (animating) {
			animWidth = 0;
			animHeight = 0;
		} else {
			animWidth = screenWidth;
			animHeight = screenHeight;
		}
	}

	public final void draw(Graphics graphics, int y, boolean unused) {
		int w;
		int h;
		int textY;
		ClipRegion.setClip(graphics, 0, 0, screenWidth, screenHeight);
		if (animating) {
			if (animWidth < screenWidth) {
				// Growth is one eleventh of the screen per draw call, clamped, so a 240 px width
				// goes 21, 42, ... 231 and reaches 240 on the twelfth call.
				animWidth += screenWidth / 11;
				if (animWidth > screenWidth) {
					animWidth = screenWidth;
				}
			}

			if (animHeight < screenHeight) {
				animHeight += screenHeight / 11;
				if (animHeight > screenHeight) {
					animHeight = screenHeight;
				}
			}
		}

		if (backdrop != null) {
			backdrop.drawFrame(graphics, left, y, contentWidth, buttonY, fillColor);
		} else {
			int x = left;
			w = contentWidth;
			h = buttonY;
			// Channels carry eight fractional bits so the per-step difference does not truncate to
			// zero for small colour gaps; gradientSteps must be nonzero for the divisions below.
			int startR = ((startColor >> 16) & 255) << 8;
			int startG = ((startColor >> 8) & 255) << 8;
			int startB = (startColor & 255) << 8;
			int endR = ((endColor >> 16) & 255) << 8;
			int endG = ((endColor >> 8) & 255) << 8;
			int endB = (endColor & 255) << 8;
			int stepR = (startR - endR) / gradientSteps;
			int stepG = (startG - endG) / gradientSteps;
			int stepB = (startB - endB) / gradientSteps;
			// Gradient border: outermost ring in endColor, blending towards startColor inwards
			for (int step = gradientSteps; step > 0; --step) {
				graphics.setColor(((startR - step * stepR) >> 8 << 16) + ((startG - step * stepG) >> 8 << 8)
						+ ((startB - step * stepB) >> 8));
				// Each ring is one pixel smaller per side than the one before and overdraws its
				// centre, leaving a one-pixel band of each shade; the body fill then covers the
				// inside.
				graphics.fillRect(x - step, y - step, w + (step << 1), h + (step << 1));
			}
			graphics.setColor(fillColor);
			graphics.fillRect(x, y, w, h);
		}

		ClipRegion.setClip(graphics, 0, 0, screenWidth, screenHeight);
		textY = y + textRenderer.font.getLineHeight();
		// The text is centred on the screen midline one line below the panel top.
		textRenderer.drawEncoded(graphics, textLines, screenWidth >> 1, textY, contentWidth, buttonY, 0, Graphics.HCENTER | Graphics.TOP);
		if (!compact) {
			if (leftButton != null) {
				leftButton.setActive(true);
				// The buttons are pinned to the lower screen corners.
				leftButton.drawAnchored(graphics, 0, screenHeight, Graphics.BOTTOM | Graphics.LEFT);
			}

			if (rightButton != null) {
				rightButton.setActive(true);
				rightButton.drawAnchored(graphics, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
			}
		} else {
			// Compact buttons sit inside the panel at one third and two thirds of its width, with
			// their tops one line below the end of the text.
			if (leftButton != null) {
				leftButton.setActive(true);
				leftButton.drawAnchored(graphics, left + contentWidth / 3,
						y + textHeight + (textRenderer.font.getLineHeight() << 1), Graphics.HCENTER | Graphics.TOP);
			}

			if (rightButton != null) {
				rightButton.setActive(true);
				rightButton.drawAnchored(graphics, left + (contentWidth << 1) / 3,
						y + textHeight + (textRenderer.font.getLineHeight() << 1), Graphics.HCENTER | Graphics.TOP);
			}
		}

	}

	public static int getGradientSteps() {
		return gradientSteps;
	}

	public final int getButtonY() {
		return buttonY;
	}
}
