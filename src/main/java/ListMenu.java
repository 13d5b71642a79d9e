import javax.microedition.lcdui.Graphics;

/**
 * Static list menu driving the active {@link ScrollList}: items scroll with
 * step or smooth animation and kinetic velocity.
 *
 * <p><b>Three layout modes</b> (owner.layout):
 * <ul>
 *   <li>Mode 0 — Wrapping list: items scrolled past one edge of the
 *       {@code top…bottom} band reappear at the other edge; the item at
 *       {@code startPos} is the selection.</li>
 *   <li>Mode 1 — Index-based scrolling list: {@code focusIndex} selects
 *       the highlighted row and the list scrolls to keep it visible.</li>
 *   <li>Mode 2 — Clamped list: items flow downward from the scroll
 *       offset; the item at {@code startPos} is the selection.</li>
 * </ul>
 *
 * <p><b>Module-level state pattern</b>: this class keeps its state in
 * static fields that mirror the active {@link ScrollList} container. All
 * public methods ({@link #paint}, {@link #layout}, {@link #moveUp},
 * {@link #moveDown}, {@link #activateSelected}) operate on those
 * statics; instances of this class only set the screen geometry.
 *
 * <p>Drag input is applied through {@link #scrollBy}.
 */
public final class ListMenu {

	/**
	 * Module-level shadow of the active menu's per-frame state.
	 *
	 * <p>These static fields hold the state of the menu currently driven
	 * by {@link #paint}, {@link #layout}, {@link #moveUp}, {@link #moveDown},
	 * and {@link #activateSelected}. {@link #setState} copies them back to
	 * the previous {@link ScrollList} and loads the next one's, preserving
	 * per-menu scroll position.
	 */
	private static int maxOffset;
	private static int minOffset;
	private static int offset;
	public static int velocity;
	private static int targetOffset;
	private static int focusIndex;
	private static int selectedIndex = -1;

	/**
	 * Screen width in pixels. Read by {@link #paintIndicator} and
	 * {@link #paintItem} as the clip width.
	 * Initialised by the constructor and not changed thereafter.
	 */
	private static int areaWidth;

	/**
	 * Screen height in pixels. Read by {@link #paintItem} to restore the
	 * full clip. Initialised by the constructor and not changed thereafter.
	 */
	private static int areaHeight;

	/**
	 * Set by {@link #moveUp}, {@link #moveDown} and {@link #activateSelected}
	 * to ignore further input; cleared by {@link #layout} once
	 * {@link #offset} reaches {@link #targetOffset}.
	 */
	private static boolean animating;

	/**
	 * The {@link ScrollList} whose state the module statics currently hold.
	 */
	public static ScrollList current;

	/**
	 * Constructs a new {@code ListMenu} with bounding
	 * {@code width x height} pixels and primes the module statics
	 * with neutral values. Subsequent geometry is fed in via
	 * {@link #setState} before {@link #paint} runs.
	 *
	 * @param width  screen width in pixels
	 * @param height screen height in pixels
	 */
	public ListMenu(int width, int height) {
		offset = 0;
		targetOffset = 0;
		focusIndex = 0;
		maxOffset = 0;
		minOffset = 0;
		animating = false;
		selectedIndex = -1;
		areaWidth = width;
		areaHeight = height;
	}

	/**
	 * Saves the active menu's per-frame state back to its
	 * {@link ScrollList} and loads {@code next}'s state into the
	 * module statics, making {@code next} the currently driven menu.
	 * The previously active {@link #current} retains its mirrored
	 * shadow values so it can be reactivated later by a subsequent
	 * {@code setState(prev)} call.
	 */
	public static void setState(ScrollList next) {
		if (current != null) {
			// The ScrollList field names do not match their meaning. This mapping must stay the
			// exact mirror of the loads below, or values land in the wrong statics.
			current.pointerX  = offset;
			current.dragging    = animating;
			current.velocity    = maxOffset;
			current.dragStart  = minOffset;
			current.dragOffset = targetOffset;
			current.flickCount  = focusIndex;
			current.lastIndex = selectedIndex;
			current.touchCount  = velocity;
		}
		current = next;
		// next must not be null; its fields are read unconditionally.
		offset        = next.pointerX;
		animating      = next.dragging;
		maxOffset     = next.velocity;
		minOffset     = next.dragStart;
		targetOffset = next.dragOffset;
		focusIndex     = next.flickCount;
		selectedIndex = next.lastIndex;
		velocity      = next.touchCount;
	}

	/**
	 * Zeros out the module's static per-frame state.
	 */
	public static void resetState() {
		offset = 0;
		targetOffset = 0;
		focusIndex = 0;
		maxOffset = 0;
		minOffset = 0;
		velocity = 0;
		animating = false;
		selectedIndex = -1;
	}

	/**
	 * Renders the active menu's items, indicator arrows, and the
	 * right-hand scrollbar. Also calls {@link ScrollList#listener} when
	 * set, after every painted frame.
	 */
	public static void paint(Graphics g) {
		// (1) Nothing to draw without a state and item array.
		if (current == null || current.items == null) return;
		// Advance scrolling for this frame.
		layout();
		if (2 == current.owner.layout) {
			// (Mode 2) Clamped list — single column.
			// (a) highlight at startPos
			paintFocus(g, current.startPos);
			selectedIndex = -1;
			int itemOffset = 0;
			// (b) items flow downward from the scroll offset
			for (int item = 0; item < current.items.length; item++) {
				if (current.items[item].isActive()) {
					// selectedIndex is set only when a row sits exactly at startPos, so it is -1
					// while an animation is between rows.
					int screenY = current.startPos - offset + itemOffset;
					paintItem(g, current.owner.centerX, screenY, current.items[item],
							current.items[item].isPaused(), true);
					itemOffset += current.owner.spacing;
					if (screenY == current.startPos) {
						selectedIndex = item;
					}
				}
			}
		} else {
			int i;
			if (0 == current.owner.layout) {
				// (Mode 0) Wrapping list.
				i = 0;
				int itemOffset = 0;
				// (a-mode0) paint items, wrapping those scrolled off one edge to the other
				paintFocus(g, current.startPos);
				selectedIndex = -1;
				for (i = 0; i < current.items.length; i++) {
					if (current.items[i].isActive()) {
						int screenY = current.startPos - offset + itemOffset;
						// Shifting by one full cycle (item count times spacing) moves the row to
						// the opposite end without changing its order.
						if (screenY + current.owner.spacing < current.owner.top) {
							// item has scrolled off the top: wrap to bottom
							screenY += current.index * current.owner.spacing;
						} else if (screenY > current.owner.bottom) {
							// item has scrolled off the bottom: wrap to top
							screenY -= current.index * current.owner.spacing;
						}
						if (screenY == current.startPos) {
							selectedIndex = i;
						}
						paintItem(g, current.owner.centerX, screenY, current.items[i],
								current.items[i].isPaused(), true);
						itemOffset += current.owner.spacing;
					}
				}
			} else {
				if (1 == current.owner.layout) {
					// (Mode 1) index-based scrolling list.
					i = 0;
					int itemOffset = 0;
					selectedIndex = -1;
					// (a) items
					for (i = 0; i < current.items.length; i++) {
						if (current.items[i].isActive()) {
							int h = current.startPos - offset + itemOffset;
							// focusIndex counts visible items, as itemOffset does in rows
							if (itemOffset == focusIndex * current.owner.spacing) {
								// (b) focused item: paint highlight and advance it in focus style 2
								paintFocus(g, h);
								selectedIndex = i;
								// In focus style 2 the focused item is advanced each frame, and
								// every item is reset after painting.
								if (current.owner.focusStyle == 2 && SoundManager.focusShown) {
									current.items[i].pause();
								}
							}
							paintItem(g, current.owner.centerX, h, current.items[i],
									current.items[i].isPaused(), true);
							itemOffset += current.owner.spacing;
						}
					}
					// (c) in focus style 2, reset every item after painting
					if (current.owner.focusStyle == 2 && SoundManager.focusShown) {
						for (i = 0; i < current.items.length; i++) {
							current.items[i].resume();
						}
					}
				}
			}
			// (2) indicator arrows above and below the list band
			Graphics g2 = g;
			// The indicators sit centred on the band edges, half an icon outside them.
			int bottomY = current.owner.bottom + (current.owner.arrowHeight >> 1);
			int topY = current.owner.top - (current.owner.arrowHeight >> 1);
			switch (current.owner.layout) {
				// mode 0: both indicators whenever at least two items exist
				case 0:
					if (current.index > 1) {
						paintIndicator(g2, topY, true);
						paintIndicator(g2, bottomY, false);
					}
					break;
				// mode 1: each indicator only while more content lies that way
				case 1:
					if (offset > 0) {
						paintIndicator(g2, topY, true);
					}
					if (offset < maxOffset) {
						paintIndicator(g2, bottomY, false);
					}
					break;
				default:
					break;
			}
		}
		// (3) right-hand scrollbar
		if (current.owner.active) {
			int trackHeight = maxOffset - minOffset;
			// The scrollbar is drawn only when there is a positive scroll range and at least one
			// visible item.
			if ((0 < trackHeight) && (0 < (current.index * current.owner.spacing))) {
				// (a) x of the scrollbar at the right edge of the focus bar
				int barWidth = current.owner.centerX + (current.owner.itemWidth >> 1) - ((current.owner.scrollBar.width << 1) + (current.owner.scrollBar.border << 1));
				current.owner.scrollBar.draw(g, barWidth, current.owner.top);
			}
		}
		// (4) listener callback after every paint frame
		if (current.listener != null) {
			current.listener.attach(current);
		}
	}

	/**
	 * Pre-frame layout pass: refreshes {@code index} from the live
	 * visibility flags, computes the per-mode {@code minOffset...maxOffset}
	 * scroll bounds, advances {@link #offset} toward
	 * {@link #targetOffset} at the configured scroll pace, applies one
	 * frame of inertia decay, and pushes the result onto the scroll bar.
	 * Called at the start of {@link #paint}.
	 */
	public static void layout() {
		// (1) recount visible items from the live visibility flags
		if (current != null) {
			int visible = 0;
			// index is rebuilt every frame, so toggling an item's visibility takes effect without
			// rebuilding the list.
			for (int index = 0; index < current.items.length; index++) {
				if ((current.items != null) && (current.items[index] != null)
						&& current.items[index].isActive()) {
					visible++;
				}
			}
			current.index = visible;
		}
		// (2) scroll bounds (mode-specific)
		if (current.owner.layout == 0) {
			// Mode 0 allows one spacing beyond each end so the wrap normalisation below has room
			// to work.
			minOffset = -current.owner.spacing;
			maxOffset = current.index * current.owner.spacing + current.owner.spacing;
		} else {
			if (current.owner.layout == 1) {
				minOffset = 0;
				// This counts whole rows that fit in the band. A band of 200 with spacing 40 fits
				// 5 rows, so 8 items give maxOffset 120.
				int y = (current.owner.bottom - current.owner.top) / current.owner.spacing;
				maxOffset = current.index * current.owner.spacing - y * current.owner.spacing;
				if (maxOffset < minOffset) {
					maxOffset = minOffset;
				}
			} else {
				if (current.owner.layout == 2) {
					minOffset = 0;
					maxOffset = current.index * current.owner.spacing - current.owner.spacing;
				}
			}
		}
		// (3) normalize mode-0's target offset (cycle through items)
		if (current.owner.layout == 0) {
			if (targetOffset < 0) {
				// Target and offset shift by the same full cycle, so their gap and any running
				// animation are preserved.
				targetOffset += current.index * current.owner.spacing;
				offset += current.index * current.owner.spacing;
			}
			if (targetOffset > current.index * current.owner.spacing) {
				targetOffset -= current.index * current.owner.spacing;
				offset -= current.index * current.owner.spacing;
			}
		} else {
			if (current.owner.layout == 2) {
				if (targetOffset <= 0) {
					targetOffset = 0;
				}
				if (targetOffset > current.index * current.owner.spacing - current.owner.spacing) {
					targetOffset = current.index * current.owner.spacing - current.owner.spacing;
				}
			}
		}
		// (4) animate offset toward target at scrollMode-dependent pace (spacing per frame in step mode, 4 px in smooth mode)
		if (offset < targetOffset) {
			if (current.owner.scrollMode == 0) {
				// Step mode jumps a whole row per frame, while smooth mode moves 4 px. Either way
				// the offset snaps to the target rather than overshooting.
				offset += current.owner.spacing;
			} else {
				offset += 4;
			}
			if (offset >= targetOffset) {
				offset = targetOffset;
				animating = false;
			}
		} else {
			if (offset > targetOffset) {
				if (current.owner.scrollMode == 0) {
					offset -= current.owner.spacing;
				} else {
					offset -= 4;
				}
				if (offset <= targetOffset) {
					offset = targetOffset;
					animating = false;
				}
			} else {
				// animating clears only here, once the offset equals the target, which unlocks
				// input the frame after arrival.
				animating = false;
			}
		}
		// (5) apply and decay kinetic velocity
		scrollBy(velocity >> 5);
		if (velocity > 0) {
			velocity -= current.scale >> 5;
			if (velocity < 0) {
				velocity = 0;
			}
		} else if (velocity < 0) {
			velocity += current.scale >> 5;
			if (velocity > 0) {
				velocity = 0;
			}
		}
		// (6) push to the scroll bar
		current.owner.scrollBar.setRange(0, maxOffset + current.index * current.owner.spacing, current.index * current.owner.spacing);
		current.owner.scrollBar.setPosition(offset);
	}

	/** Draws one item: its backdrop image, if any, registered as a hit region, then its label. */
	private static void paintItem(Graphics g, int startX, int startY, TextItem item, boolean hasToggle,
			boolean isSelected) {
		int iconHalfH = 0;
		int centeredY = startY;
		// (1) draw the per-item icon backdrop
		if (current.owner.buttonImage != null) {
			iconHalfH = current.owner.buttonImage.getHeight() >> 1;
			// The backdrop image stacks two frames vertically, so iconHalfH is the height of one
			// frame.
			centeredY = startY + ((current.owner.spacing - iconHalfH) >> 1);
			// (a) clip Y to [top, bottom] so the icon doesn't paint over inset bars
			int clippedTop = centeredY < current.owner.top ? current.owner.top : centeredY;
			int clippedBottom = (centeredY + iconHalfH) > current.owner.bottom ? current.owner.bottom
					: (centeredY + iconHalfH);
			ClipRegion.intersectClip(g, 0, clippedTop, areaWidth, clippedBottom - clippedTop);
			// The second intersect narrows the clip to a single frame of the image.
			ClipRegion.intersectClip(g, 0, centeredY, areaWidth, iconHalfH);
			// (b) the image holds two frames; a highlighted item shows the lower one
			g.drawImage(current.owner.buttonImage, startX, centeredY - (hasToggle ? iconHalfH : 0), Graphics.HCENTER | Graphics.TOP);
			// (c) register as a hit-zone so taps map to this item
			HitRegions.addActionRegion(startX - (current.owner.buttonImage.getWidth() >> 1), clippedTop,
					current.owner.buttonImage.getWidth(), iconHalfH, item);
		}
		// (2) draw text — primary/secondary handler picks the font; without a backdrop the text
		// fits the focus bar's width
		int textWidth = current.owner.buttonImage != null ? current.owner.buttonImage.getWidth() : current.owner.itemWidth;
		if (hasToggle) {
			// (a) highlighted items use the primary font
			GameCanvas.drawScrollingText(g, current.owner.focusFont, item.getLabel(), startX, centeredY + (iconHalfH >> 1),
					(textWidth * 9) / 10, Graphics.HCENTER | Graphics.VCENTER);
		} else {
			// (b) other items use the secondary font
			GameCanvas.drawScrollingText(g, current.owner.font, item.getLabel(), startX, centeredY + (iconHalfH >> 1),
					(textWidth * 9) / 10, Graphics.HCENTER | Graphics.VCENTER);
		}
		ClipRegion.setClip(g, 0, 0, areaWidth, areaHeight);
	}

	/**
	 * Adds {@code delta} to the target offset, clamped to the
	 * [minOffset, maxOffset] range.
	 */
	public static void scrollBy(int delta) {
		// (1) grow targetOffset by delta
		targetOffset += delta;
		if (targetOffset <= minOffset) {
			// (2) clamp top
			targetOffset = minOffset;
		} else {
			if (maxOffset < targetOffset) {
				// (3) clamp bottom
				targetOffset = maxOffset;
			}
		}
	}

	/** Moves to the previous item (state 1) or scrolls up one row (states 0 and 2). */
	public static void moveUp() {
		// (0) debounce — ignore input while animating
		if (animating) {
			return;
		}
		if (current.owner.layout == 1) {
			// (1) state 1: move focus index up, adjust targetOffset if focus leaves the top
			if (focusIndex <= 0) {
				focusIndex = 0;
			} else {
				// (b) scroll if the focused item exits the top
				if ((focusIndex > 0) && ((--focusIndex * current.owner.spacing) - offset) < 0) {
					targetOffset -= current.owner.spacing;
					animating = true;
				}
			}
		} else {
			// (2) state 0/2: scroll up by one spacing
			if ((offset - current.owner.spacing) < minOffset) {
				// (a) clamp to minOffset if scrolling past it
				targetOffset = minOffset;
				animating = true;
				return;
			}
			targetOffset = offset - current.owner.spacing;
		}
		animating = true;
	}

	/** Moves to the next item (state 1) or scrolls down one row (states 0 and 2). */
	public static void moveDown() {
		// (0) debounce — ignore input while animating
		if (animating) {
			return;
		}
		if (current.owner.layout == 1) {
			// (1) state 1: move focus index down, adjust targetOffset if focus is near bottom
			if (focusIndex >= current.index) {
				focusIndex = current.index - 1;
			} else if (focusIndex < current.index - 1) {
				// (b) scroll if the focused item exits the bottom
				++focusIndex;
				// The row's bottom edge is compared with the band height. Spacing 40, offset 0 and
				// focus 4 give 200, which does not exceed a band of 200, so no scroll.
				if ((-offset + (focusIndex + 1) * current.owner.spacing) > (current.owner.bottom - current.owner.top)) {
					targetOffset += current.owner.spacing;
					animating = true;
				}
			}
		} else {
			// (2) state 0/2: scroll down by one spacing
			if ((offset + current.owner.spacing) > maxOffset) {
				// (a) clamp to maxOffset
				targetOffset = maxOffset;
				animating = true;
				return;
			}
			targetOffset = offset + current.owner.spacing;
		}
		animating = true;
	}

	/**
	 * Sets the debounce flag and dispatches the item at
	 * {@code selectedIndex}, if any, through {@link CommandRouter#dispatch}.
	 */
	public static void activateSelected() {
		// (1) debounce
		if (animating) {
			return;
		}
		// (2) lock input, then dispatch
		animating = true;
		if (current != null && selectedIndex >= 0) {
			CommandRouter.dispatch(current.items[selectedIndex]);
		}
	}

	/** Calls reset() on every item of the current list. */
	public static void resetItems() {
		if ((current != null) && (current.items != null)) {
			for (int i = 0; i < current.items.length; i++) {
				if (current.items[i] != null) {
					current.items[i].resume();
				}
			}
		}
	}

	/** Draws the focus bar for the row at startY (focus style 0 only). */
	private static void paintFocus(Graphics g, int startY) {
		// (0) only drawn while SoundManager.focusShown is set
		if (!SoundManager.focusShown) return;

		switch (current.owner.focusStyle) {
			case 0:
				// (a) base fill
				g.setColor(current.owner.focusColor);
				g.fillRect(current.owner.centerX - (current.owner.itemWidth >> 1), startY, current.owner.itemWidth,
						current.owner.spacing);
				// (b) top border, a tenth of the row height (at least 1 px)
				int h2;
				// The border is a tenth of the row. Spacing 36 gives 3 px, and anything under 10
				// floors at 1.
				if ((h2 = current.owner.spacing / 10) <= 0) {
					h2 = 1;
				}
				g.setColor(current.owner.focusBorderColor);
				g.fillRect(current.owner.centerX - (current.owner.itemWidth >> 1), startY, current.owner.itemWidth, h2);
				// (c) bottom border of the same height
				g.fillRect(current.owner.centerX - (current.owner.itemWidth >> 1), (startY + current.owner.spacing) - h2,
						current.owner.itemWidth, h2);
				break;
			default:
				break;
		}
	}

	/** Draws the up or down scroll indicator centred on y; the image holds the up frame above the down frame. */
	private static void paintIndicator(Graphics g, int y, boolean isUpArrow) {
		// (0) null icon guard
		if (current.owner.arrowImage == null)
			return;
		// (1) clip a half-height band centered on y
		int h = current.owner.arrowImage.getHeight() >> 1;
		int arrowYPos = y - (h >> 1);
		ClipRegion.setClip(g, 0, arrowYPos, areaWidth, h);
		// (2) the down indicator uses the image's lower half
		g.drawImage(current.owner.arrowImage, current.owner.centerX, arrowYPos - (isUpArrow ? 0 : h), Graphics.HCENTER | Graphics.TOP);
	}

}
