import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A scrollable text-display widget with optional scroll arrows, a scrollbar,
 * smooth kinetic scrolling, and touch/drag events via the Listener interface.
 */
public final class ScrollableTextItem implements Listener {

	/** Width of the text area (viewport width minus the inset). */
	private int width;

	/** Viewport height available for text (excludes the arrow image height). */
	private int height;

	/** Text measurement and drawing renderer with encoded-text support. */
	private FontWrapper textRenderer;

	/** Up/down arrow image; null if no arrows are rendered. */
	private Image arrowImage;

	/**
	 * Kinetic scrolling flag; set once the item has been fully constructed.
	 */
	private boolean autoScroll;

	/** Delegate that receives this item while it is painted. */
	Scroller scroller;

	/**
	 * Precomputed encoded text ready for {@link FontWrapper#drawEncoded} and
	 * {@link FontWrapper#measureEncoded}. Encoded once in the constructor.
	 */
	private byte[] textData;

	/** Total pixel height required to render all wrapped text lines. */
	private int contentHeight;

	/** X coordinate at which {@link #paint} was last called; used for hit testing. */
	private int drawX;

	/** Y coordinate at which {@link #paint} was last called; used for hit testing. */
	private int drawY;

	/** Kinetic scroll velocity (1/32-pixel fixed-point). */
	private int velocity;

	/** Scrollbar widget drawn at the right edge of the viewport. */
	ProgressBar scrollBar;

	/** Current vertical scroll offset in pixels; 0 = top of text. */
	private int scrollPos;

	/**
	 * Half the arrow image height, used as a y-offset to start painting text
	 * below the up-arrow. 0 when no arrow image is provided.
	 */
	private int arrowHalf;

	/** Scroll speed factor in 1/1024 fixed-point units. */
	int speed;

	/** Inset subtracted from the text width; the scrollbar is placed in it. */
	private int margin;

	/**
	 * Constructs a scrollable text item.
	 *
	 * @param w            total viewport width in pixels
	 * @param h            total viewport height in pixels (reduced by arrow height if arrows present)
	 * @param inset        width reserved at the right for the scrollbar
	 * @param arrowImage   arrow image, or null to omit arrows
	 * @param initialText  initial text to display
	 * @param font         font renderer (must support encodeText/measureEncoded/drawEncoded)
	 * @param scrollbar    scrollbar widget drawn at the right edge
	 */
	public ScrollableTextItem(int w, int h, int inset, Image arrowImage, String initialText,
			FontWrapper font, ProgressBar scrollbar) {
		this.speed = 1024;
		this.velocity = 0;
		// With null text or font the item returns here half-built: autoScroll stays false and
		// textData, scrollBar and textRenderer stay unset.
		if (initialText == null || font == null) return;
		this.textRenderer = font;
		if (arrowImage == null) {
			this.height = h;
			this.arrowHalf = 0;
		} else {
			this.arrowImage = arrowImage;
			// The viewport loses the whole arrow height, leaving arrowHalf above the text for the
			// up arrow and arrowHalf below it for the down arrow.
			this.height = h - arrowImage.getHeight();
			this.arrowHalf = arrowImage.getHeight() >> 1;
		}
		this.contentHeight = font.measureCharAt(initialText, w - inset);
		this.width = w - inset;
		this.textData = font.encodeText(initialText);
		font.measureEncoded(this.textData, this.width);
		this.scrollPos = 0;
		this.scrollBar = scrollbar;
		this.margin = inset;
		// The scrollbar range spans the whole text, with one viewport height visible at a time.
		this.scrollBar.setRange(0, this.contentHeight, this.height);
		this.scrollBar.setPosition(0);
		this.autoScroll = true;
	}

	// ── internal helpers ───────────────────────────────────────────────────────

	/**
	 * Adjusts the scroll position by {@code delta} pixels and clamps the result
	 * so the view never scrolls past the top of the text or past the end.
	 * Has no effect when the content fits entirely within the viewport.
	 */
	private void scrollBy(int delta) {
		// Text shorter than the viewport never scrolls, so scrollPos stays 0.
		if (this.contentHeight < this.height) return;
		this.scrollPos += delta;
		if (this.scrollPos <= 0) {
			this.scrollPos = 0;
		} else if (this.scrollPos > this.contentHeight - this.height) {
			this.scrollPos = this.contentHeight - this.height;
		}
		this.scrollBar.setPosition(this.scrollPos);
	}

	// ── public directional helpers ─────────────────────────────────────────────

	/**
	 * Applies upward kinetic velocity and scrolls up.
	 * In auto-scroll mode the velocity is computed proportional to viewport height.
	 * Otherwise the view instantly pages up by half a viewport.
	 */
	public final void scrollUp() {
		if (this.autoScroll) {
			// Height 160 at speed 1024 gives (10*1024<<5)>>10 = 320, which is 10 px per frame once
			// paint shifts it right by 5.
			this.velocity = -((this.height >> 4) * this.speed << 5 >> 10);
		} else {
			this.scrollBy(-this.height / 2);
		}
	}

	/**
	 * Applies downward kinetic velocity.
	 * Mirror of {@link #scrollUp} with positive velocity.
	 */
	public final void scrollDown() {
		if (this.autoScroll) {
			this.velocity = (this.height >> 4) * this.speed << 5 >> 10;
		} else {
			this.scrollBy(this.height / 2);
		}
	}

	// ── rendering ──────────────────────────────────────────────────────────────

	/**
	 * Renders the scrollable text viewport at position ({@code x}, {@code y}).
	 *
	 * <p>Rendering steps each frame:
	 * <ol>
	 *   <li>Apply one frame of kinetic velocity.</li>
	 *   <li>Pass this item to the scroller.</li>
	 *   <li>Clip to the text viewport.</li>
	 *   <li>When content overflows: draw text offset by {@code scrollPos} and
	 *       draw the scrollbar on the right edge.</li>
	 *   <li>When content fits: draw vertically centred with no scrollbar.</li>
	 *   <li>Draw up/down arrow indicators (if an image is present).</li>
	 *   <li>Decelerate the velocity and clear the clip.</li>
	 * </ol>
	 */
	public final void paint(Graphics g, int x, int y) {
		// (1) apply the current velocity
		this.scrollBy(this.velocity >> 5);
		// (2) hand this item to the scroller
		this.scroller.attach(this);
		// The paint position is stored so acceptsPoint can test against where the item was last
		// drawn.
		this.drawX = x;
		this.drawY = y;
		// (3) clip to the text area (below the up-arrow bar)
		ClipRegion.setClip(g, x, y + this.arrowHalf, this.width, this.height);
		if (this.contentHeight >= this.height) {
			// (4) scrollable mode: draw text then scrollbar
			this.textRenderer.drawEncoded(g, this.textData, x, y + this.arrowHalf,
					this.width, this.height, this.scrollPos, Graphics.TOP | Graphics.LEFT);
			// The scrollbar's right edge lines up with the far side of the inset, x+width+margin.
			this.scrollBar.draw(g, (x + this.width + this.margin) - this.scrollBar.getOuterWidth(),
					y + this.arrowHalf);
		} else {
			// (5) centered mode: no scrollbar, text vertically centred below the up-arrow bar
			int ty = y + this.arrowHalf + (this.height - this.contentHeight >> 1);
			this.textRenderer.drawEncoded(g, this.textData, x, ty, this.width,
					this.height, this.scrollPos, Graphics.TOP | Graphics.LEFT);
		}
		// (6) arrow indicators (up arrow when scrolled, down when not at end)
		if (this.arrowImage != null) {
			if (this.scrollPos > 0) {
				// The clip band is two arrow widths wide and arrowHalf tall, so only half the
				// image shows; the bottom arrow shows its top half.
				ClipRegion.setClip(g, (x + (this.width >> 1)) - this.arrowImage.getWidth(),
						y, this.arrowImage.getWidth() << 1, this.arrowHalf);
				// Anchor 17 is HCENTER|TOP, which centres the image on the text area's midline.
				g.drawImage(this.arrowImage, x + (this.width >> 1), y, Graphics.HCENTER | Graphics.TOP);
			}
			if (this.scrollPos < this.contentHeight - this.height) {
				ClipRegion.setClip(g, (x + (this.width >> 1)) - this.arrowImage.getWidth(),
						y + this.height + this.arrowHalf, this.arrowImage.getWidth() << 1,
						this.arrowHalf);
				g.drawImage(this.arrowImage, x + (this.width >> 1), y + this.height, Graphics.HCENTER | Graphics.TOP);
			}
		}
		// (7) decelerate velocity for next frame
		if (this.velocity > 0) {
			// Each frame removes speed>>5 units, which is 1 px/frame at speed 1024. A velocity of
			// 320 stops after 10 frames, having moved 10+9+…+1 = 55 px.
			this.velocity -= this.speed >> 5;
			if (this.velocity < 0) this.velocity = 0;
		} else if (this.velocity < 0) {
			this.velocity += this.speed >> 5;
			if (this.velocity > 0) this.velocity = 0;
		}
		// (8) clear clip for subsequent drawing
		ClipRegion.setClip(g, 0, 0, 0, 0);
	}

	// ── Listener interface ─────────────────────────────────────────────────────

	/**
	 * Returns true when the screen point ({@code x}, {@code y}) falls within
	 * the text rendering area as computed by the last {@link #paint} call.
	 * No arrow offset is applied.
	 */
	public final boolean acceptsPoint(int x, int y) {
		// Edges are exclusive, and the box starts at drawY rather than below the arrow band.
		return this.drawX < x && x < this.drawX + this.width
			&& this.drawY < y && y < this.drawY + this.height;
	}

	/**
	 * Sets a kinetic velocity opposite to {@code delta} and applies one step
	 * of it immediately.
	 */
	public final void onEvent(int delta) {
		// The drag direction is inverted into velocity. A delta of 5 at speed 1024 gives -160,
		// which scrolls -5 px at once and then decays in paint.
		this.velocity = -(delta * this.speed << 5 >> 10);
		this.scrollBy(this.velocity >> 5);
	}

}
