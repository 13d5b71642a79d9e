/*
 * Plays a short burst of animated stars from a sprite strip. spawn gives each of five stars a
 * countdown and a random position near a point, update ticks the countdowns and reports when all
 * have run out, and render draws each star's current frame while its countdown is in range.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class StarField {
	private Image starImage;
	private int[] starPositions;
	private int starCount;
	private int starSize;
	private int frameCount;
	private int stepsPerFrame;
	private boolean active;
	private boolean finished;

	public StarField(DisplayHost host, int unused, String path, int unused2) {
		try {
			this.starImage = Image.createImage(new StringBuffer().append(path).append("stars.png").toString());
			this.starSize = this.starImage.getWidth();
			// The image is a vertical strip of square frames, so the frame count is its height
			// over its width.
			this.frameCount = this.starImage.getHeight() / this.starSize;
		} catch (Exception ex) {
			;
		}

		this.stepsPerFrame = 2;
		this.starCount = 5;
		this.starPositions = new int[15];
		this.active = false;
		this.finished = false;
	}

	public final void spawn(int x, int y) {
		int baseY = y;
		int baseX = x;
		StarField self = this;

		for (int star = 0; star < self.starCount; ++star) {
			// Each star keeps three ints: countdown, x and y. Countdowns start at frameCount plus
			// the star's index, times stepsPerFrame, so each star appears stepsPerFrame ticks
			// after the previous one.
			self.starPositions[star * 3] = (self.frameCount + star) * self.stepsPerFrame;
			self.starPositions[star * 3 + 1] = baseX +
					FixedPoint.toFixed(
							FixedPoint.randomRange((-self.starSize << 1) / 3, (self.starSize << 1) / 3)) -
					(self.starSize >> 1);
			self.starPositions[star * 3 + 2] = baseY +
					FixedPoint.toFixed(FixedPoint.randomRange(-self.starSize << 1, 0)) -
					(self.starSize >> 1);
		}

		self.active = true;
		self.finished = false;
	}

	public final boolean update() {
		StarField self = this;
		if (self.active) {
			// Once finished, update keeps returning true until the next spawn.
			if (self.active && self.finished) {
				return true;
			}

			self.active = false;
			self.finished = false;

			for (int star = 0; star < self.starCount; ++star) {
				if (self.starPositions[star * 3] > -1) {
					--self.starPositions[star * 3];
					self.active = true;
				}
			}

			if (!self.active) {
				self.active = true;
				self.finished = true;
				return true;
			}
		}

		return false;
	}

	public final void render(Graphics graphics, int offsetX) {
		if (!this.active) {
			return;
		}

		for (int star = 0; star < this.starCount; ++star) {
			if (this.starPositions[star * 3] > -1 &&
					this.starPositions[star * 3] < this.frameCount * this.stepsPerFrame) {
				int x = FixedPoint.toPixels(this.starPositions[star * 3 + 1] - offsetX);
				int y = FixedPoint.toPixels(this.starPositions[star * 3 + 2]);
				graphics.setClip(x, y, this.starSize, this.starSize);
				graphics.drawImage(this.starImage, x,
						y - this.starPositions[star * 3] / this.stepsPerFrame * this.starSize, Graphics.TOP | Graphics.LEFT);
			}
		}

	}
}
