import java.util.Vector;
import javax.microedition.lcdui.Graphics;

public final class HitRegions {

	// ── internal state ─────────────────────────────────────────────────────────
	/** Registered hit-test regions (each stored as a Tween). */
	private static Vector regions;

	/** ID of the last matched region, or -1 if no hit. */
	private static int hitId = -1;

	/** Parameter of the last matched region, or -1 if no hit. */
	private static int hitParam = -1;

	// ── hit testing ────────────────────────────────────────────────────────────

	/**
	 * Tests whether the point (x, y) hits any region whose label equals
	 * {@code id}. On a hit, {@code hitId} and {@code hitParam} are populated from
	 * the region's target actor (if any) or from the region's own id and param.
	 *
	 * @param id  region label to search for
	 * @return    the matched region id, or -1 if no hit
	 */
	public static int hitTestId(int x, int y, int id) {
		if (regions != null) {
			// Scans from the newest region down, so where regions overlap the one registered last
			// wins.
			for (int i = regions.size() - 1; i >= 0; i--) {
				Tween r;
				// Edges are exclusive, so a point exactly on a border misses.
				if ((r = (Tween) regions.elementAt(i)).label == id
						&& x > r.x && x < r.x + r.width
						&& y > r.y && y < r.y + r.height) {
					// A target-bound region reports the actor's values at the time of the hit, not
					// at registration.
					if (r.target != null) { hitId = r.target.getAction();      hitParam = r.target.getArgument(); }
					else                  { hitId = r.id;                  hitParam = r.param;                  }
					return hitId;
				}
			}
		}
		// A miss overwrites any earlier result, so getHitId and getHitParam only reflect the most
		// recent call.
		hitId = -1;
		hitParam = -1;
		return -1;
	}

	/**
	 * Tests whether the point (x, y) lies inside any registered region rectangle
	 * that has a target. On the first hit the matching region's target is paused
	 * and returned; returns null if nothing is hit.
	 *
	 * @return the hit {@code Actor}, or {@code null}
	 */
	public static Actor hitRegion(int x, int y) {
		if (regions != null) {
			for (int i = regions.size() - 1; i >= 0; i--) {
				Tween r = (Tween) regions.elementAt(i);
				// Only regions with a target can match here; regions added through addRegion are
				// never returned.
				if (x > r.x && x < r.x + r.width
						&& y > r.y && y < r.y + r.height
						&& r.target != null) {
					// The actor stays paused until refreshRegions resumes it.
					r.target.pause();
					return r.target;
				}
			}
		}
		return null;
	}

	/**
	 * Resumes the targets of every registered region.
	 * Iterates from index 0 upward, unlike hitRegion().
	 */
	public static void refreshRegions() {
		if (regions != null) {
			for (int i = 0; i < regions.size(); i++) {
				Tween r;
				if ((r = (Tween) regions.elementAt(i)).target != null) {
					r.target.resume();
				}
			}
		}
	}

	// ── result accessors ───────────────────────────────────────────────────────

	/** ID of the last region hit, or -1 if no hit has occurred. */
	public static int getHitId() { return hitId; }

	/** Parameter associated with the last region hit, or -1 if no hit has occurred. */
	public static int getHitParam() { return hitParam; }

	// ── builders ───────────────────────────────────────────────────────────────

	/** Removes all registered regions and resets hit state to -1. */
	public static void clearRegions() {
		// The Vector is emptied rather than dropped, so later adds reuse it.
		if (regions != null) regions.removeAllElements();
		hitId = -1;
		hitParam = -1;
	}

	/**
	 * Registers a raw hit-test region with explicit id and param values and
	 * region label 0.
	 *
	 * @param x       left bound
	 * @param y       top bound
	 * @param width   width
	 * @param height  height
	 * @param id      value reported as the hit id
	 * @param param   value reported as the hit parameter
	 */
	public static void addRegion(int x, int y, int width, int height, int id, int param) {
		Tween r = new Tween(x, y, width, height, id, param, 0);
		// The list is created on the first add; before that, every hit test misses.
		if (regions == null) regions = new Vector();
		regions.addElement(r);
	}

	/**
	 * Registers a hit-test region bound to a target. On hit,
	 * {@code hitId} and {@code hitParam} are taken from
	 * {@code target.getAction()} and {@code target.getArgument()}.
	 */
	public static void addActionRegion(int x, int y, int width, int height, Actor target) {
		Tween r = new Tween(x, y, width, height, target);
		if (regions == null) regions = new Vector();
		regions.addElement(r);
	}

	/**
	 * Registers a region positioned by an anchor: HCENTER or RIGHT, VCENTER or BOTTOM.
	 *
	 * @param align   anchor flags
	 * @param label   region label matched by hitTestId
	 */
	public static void addAlignedRegion(int x, int y, int width, int height, int align,
			int id, int param, int label) {
		int ox = x;
		int oy = y;
		// VCENTER takes precedence over BOTTOM. For example, y=100 and height=40 with VCENTER give
		// oy=80, and with BOTTOM give oy=60.
		if ((align & Graphics.VCENTER) != 0) oy -= height >> 1;
		else if ((align & Graphics.BOTTOM) != 0) oy -= height;
		// HCENTER takes precedence over RIGHT in the same way. Width 30 with HCENTER shifts ox
		// left by 15.
		if ((align & Graphics.HCENTER) != 0) ox -= width >> 1;
		else if ((align & Graphics.RIGHT) != 0) ox -= width;
		Tween r = new Tween(ox, oy, width, height, id, param, label);
		if (regions == null) regions = new Vector();
		regions.addElement(r);
	}

	/**
	 * Registers an anchored region with id and param and region label 0.
	 * Equivalent to {@link #addAlignedRegion} with target=0.
	 */
	public static void addFlaggedRegion(int x, int y, int width, int height, int align,
			int id, int param) {
		addAlignedRegion(x, y, width, height, align, id, param, 0);
	}

}
