/*
 * Draws a vertical scroll indicator: a bordered track whose bar length shows the visible page
 * against the total and whose offset shows the scroll position. setRange sets the totals,
 * setPosition the top position, and draw paints the border, track and bar from them.
 */
import javax.microedition.lcdui.Graphics;

public final class ProgressBar {
	int width;
	private int height;
	int border;
	private int backColor;
	private int innerColor;
	private int barColor;
	private int minPos;
	private int maxPos;
	private int pageSize;
	private int maxScroll;
	private int scrollPos;

	public ProgressBar(int width, int height, int border) {
		this.width = width;
		// height holds the track height only, with the border on both ends removed; width is the
		// track width and also excludes the border.
		this.height = height - (border << 1);
		this.border = border;
		this.backColor = 16777215;
		this.innerColor = 2105376;
		this.barColor = 10526880;
	}

	public final void setRange(int unused, int max, int page) {
		this.minPos = 0;
		this.maxPos = max;
		this.pageSize = page;
		// maxScroll is the furthest top position; it is zero when max equals page.
		this.maxScroll = this.maxPos - this.pageSize;
	}

	public final void setColors(int back, int inner, int bar) {
		this.backColor = back;
		this.innerColor = inner;
		this.barColor = bar;
	}

	public final void setPosition(int pos) {
		if (pos >= this.minPos && this.maxPos >= pos) {
			// Positions outside minPos..maxPos are ignored and the previous position stays.
			this.scrollPos = pos;
		}

	}

	public final void draw(Graphics graphics, int x, int y) {
		// Without a range there is nothing to scale by, and the divisions below would be by zero.
		if (this.maxPos - this.minPos == 0) {
			return;
		}

		int left = x;
		int top = y;
		int outerWidth = this.width + (this.border << 1);
		int outerHeight = this.height + (this.border << 1);
		ClipRegion.setClip(graphics, left, top, outerWidth, outerHeight);
		graphics.setColor(this.backColor);
		graphics.fillRect(left, top, outerWidth, outerHeight);
		int innerX = left + this.border;
		int innerY = top + this.border;
		int innerW = outerWidth - (this.border << 1);
		int innerH = outerHeight - (this.border << 1);
		ClipRegion.setClip(graphics, innerX, innerY, innerW, innerH);
		graphics.setColor(this.innerColor);
		graphics.fillRect(innerX, innerY, innerW, innerH);
		// The bar's share of the track matches the page's share of the total, e.g. page 10 of 40
		// on a 100 px track gives a 25 px bar and 75 px free.
		int barHeight = this.pageSize * this.height / (this.maxPos - this.minPos);
		int gapHeight = this.height - barHeight;
		// Offset scales the position over the free space, e.g. pos 15 of maxScroll 30 with 75 px
		// free gives 37. With nothing to scroll the bar stays at the top.
		int offset = this.maxScroll == this.minPos ? 0 : (this.scrollPos - this.minPos) * gapHeight / (this.maxScroll - this.minPos);
		graphics.setColor(this.barColor);
		graphics.fillRect(innerX, innerY + offset, this.width, barHeight);
	}

	public final int getOuterWidth() {
		return this.width + 2 * this.border;
	}
}
