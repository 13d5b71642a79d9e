/*
 * Lays out and paints the level-select grid, the star detail screen for one level, the animated
 * result and ending panels, the framed menu background and a run of dialog panels, all through
 * static methods and shared static state. initLevelScreen must run first, because it loads the
 * star icons and sets the font, grid metrics, cursor and page count that the grid, detail and
 * ending painters read. loadImages must run before computeSizes, paintFrame and paintMenu, which
 * read the frame border, header and banners. In landscape, moveCursor and moveStar change the
 * focus and paintCursor draws it. In portrait, the painters register tap regions through
 * HitRegions on every frame. startMenu sets up a dialog sequence, and paintMenu and advanceMenu
 * then walk through it.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class Cursor {

	/**
	 * Set by setLevel and read by getLevel; initLevelScreen resets it to 0.
	 */
	private static int level = 0;
	private static int screenWidth;
	private static int screenHeight;
	/**
	 * Pixel origin of the level grid, worked out by initLevelScreen and read by paintPageGrid and
	 * paintCursor.
	 */
	private static int gridX;
	private static int gridY;

	/**
	 * Stores the size the painters lay out against; initLevelScreen overwrites both values with
	 * its own arguments.
	 */
	public static void setScreenSize(int width, int height)
	{
		screenWidth = width;
		screenHeight = height;		
	}

	/*---------------LEVEL SCREEN------------------*/

	// star icons: [0] empty slot, [1..4] earned stars
	private static Image[] stars;
	/**
	 * Size of the tap region that paintSlot registers for a level with stars.
	 */
	private static int slotWidth;
	private static int slotHeight;
	/**
	 * Grid pitch used to place slots and to size the cursor box.
	 */
	private static int cellWidth;
	private static int cellHeight;
	/**
	 * Horizontal shift between the star icons drawn over one grid slot, a third of the icon width,
	 * so the four earned stars overlap.
	 */
	private static int starStep;

	/**
	 * Page shown by paintPageGrid; moveCursor sets it to cursor / perPage after each move.
	 */
	public static int currentPage;
	public static int pageCount;
	private static int rows;
	private static int cols;
	public static int perPage;
	/**
	 * Absolute level index under the cursor across all pages, clamped by moveCursor to
	 * 0..length-1.
	 */
	private static int cursor;

	private static FontWrapper font;

	/**
	 * Gap between star icons and the x of the first icon on the detail screen, both set by
	 * initStarSlots.
	 */
	private static int starSpacing;
	private static int starStartX;
	/**
	 * Level shown on the detail screen.
	 */
	private static int selectedIndex = 0;
	/**
	 * Focused star, 0..3, or -1 when the level has no stars; -1 hides the focus and the star
	 * title.
	 */
	private static int selectedStar = 0;

	// button shown below the star details
	private static ImageSprite starBtn;

	// number of selectable levels
	private static int length = 0;

	/**
	 * Loads the five icons, derives rows, columns, margins, cells per page and page count from the
	 * screen size and icon size, and resets the cursor and page to 0.
	 */
	public static void initLevelScreen(int width, int height, int spacing, FontWrapper tf) {
		level = 0;
		font = tf;
		screenHeight = height;
		screenWidth = width;

		try {
			stars = new Image[5];
			for (int i = 0; i < 5; i++) {
				stars[i] = Image.createImage("/res/menugfx/icon_" + i + ".png");
			}
							
			// A slot's tap area is twice the icon width and one icon high.
			slotWidth = stars[0].getWidth() << 1;
			slotHeight = stars[0].getHeight();

			// The grid pitch is 1.2 times the slot size; an icon 20 wide gives slotWidth 40 and
			// cellWidth 48.
			cellWidth = slotWidth * 6 / 5;
			cellHeight = slotHeight * 6 / 5;

			starStep = stars[0].getWidth() / 3;

			currentPage = 0;

			// Reserve the title area, the page-number line and twice the spacing; the grid starts
			// three line heights down (see gridY).
			int heightTile = height - ((spacing << 1) + font.font.getLineHeight() * 3);
			int widthTile = width;

			// pergerakan arah panah kanan dan panah kiri
			if (!SoundManager.isLandscape)
				widthTile -= (ResourceLoader.keyImages[0].getWidth() << 1);

			// Integer division drops partial cells; the remainder becomes the margins computed
			// below.
			rows = heightTile / cellHeight;
			cols = widthTile / cellWidth;

			// Center the grid using the leftover width. For example, widthTile 200 and cellWidth 48
			// give 4 columns with 8 left over, so the grid starts 4 in.
			gridX = (widthTile % cellWidth) >> 1;
			if (!SoundManager.isLandscape)
				gridX += ResourceLoader.keyImages[0].getWidth();
			gridY = 3 * font.font.getLineHeight() + ((heightTile % cellHeight) >> 1);

			// Level slots per page; moveCursor and paintCursor use it to map the absolute cursor
			// to a page and a cell.
			perPage = rows * cols;
			cursor = 0;

			// Two levels when lineMidlet.checkPassed is set, otherwise one per entry in
			// levelStars.
			length = lineMidlet.checkPassed?2:Assets.levelStars.length;

			// Ceiling division: a length of 10 with 8 per page gives 1, and the remainder of 2
			// adds a second page.
			pageCount = length / (rows * cols);
			if ((length) % (rows * cols) != 0)
				pageCount++;
		} catch (Exception e) {
		}
	}

	/**
	 * Draws the title, the page number, the portrait page arrows, the slots of currentPage and
	 * then the cursor, registering tap regions as it goes.
	 */
	public static void paintPageGrid(Graphics g, int negX, int negY) {

		// Index of the first level on this page; page 1 with 8 per page starts at level 8.
		int offset = currentPage * perPage;

		g.setClip(0, 0, screenWidth, screenHeight);

		// draw the title
		font.drawText(g, StringTable.strings[0], screenWidth >> 1, font.font.getLineHeight(), Graphics.HCENTER | Graphics.TOP);

		// page number
		font.drawText(g, "" + (currentPage + 1) + "/" + pageCount, screenWidth >> 1, screenHeight, Graphics.HCENTER | Graphics.BOTTOM);

		// Each arrow appears only when there is a page in that direction. It registers a flagged
		// region with id 19 and value 1 for the previous page or 0 for the next one.
		if (!SoundManager.isLandscape) {
			if (currentPage > 0) {
				g.drawImage(ResourceLoader.keyImages[0], 0, screenHeight >> 1, Graphics.VCENTER | Graphics.LEFT);
				HitRegions.addFlaggedRegion(0, screenHeight >> 1, ResourceLoader.keyImages[0].getWidth(), ResourceLoader.keyImages[0].getHeight(),
						Graphics.VCENTER | Graphics.LEFT, 19, 1);
			}

			if (currentPage + 1 < pageCount) {
				g.drawImage(ResourceLoader.keyImages[2], screenWidth, screenHeight >> 1, Graphics.VCENTER | Graphics.RIGHT);
				HitRegions.addFlaggedRegion(screenWidth, screenHeight >> 1, ResourceLoader.keyImages[0].getWidth(), ResourceLoader.keyImages[0].getHeight(),
						Graphics.VCENTER | Graphics.RIGHT, 19, 0);
			}

		}

		int index = 0;

		// draw the level icons on a grid
		for (int rowsIndex = 0; rowsIndex < rows; rowsIndex++) {
			for (int colsIndex = 0; colsIndex < cols; colsIndex++) {
				paintSlot(g, gridX + colsIndex * cellWidth, gridY + rowsIndex * cellHeight, offset + index, Assets.levelStars[offset + index]);

				index++;
				// Stops once the page is full or the last level is drawn. With length 10 and
				// offset 8, index 2 makes offset + index 10, which is past 9, so drawing ends
				// after level 9.
				if (index >= perPage || (offset + index) > length - 1) {
					paintCursor(g, 0, 0);
					return;
				}
			}
		}
		// Reached only when every cell of the page holds a level.
		paintCursor(g, 0, 0);
	}

	private static void paintCursor(Graphics g, int negx, int negy) {
		if (SoundManager.isLandscape) {
			// levelStars is read at the absolute cursor, but the position comes from cursor %
			// perPage. This relies on moveCursor keeping currentPage on the cursor's page.
			int starState = Assets.levelStars[cursor];
			// /STATUS bintang
			boolean lvlUp = (starState > 0);
			// White for a level with stars, red for one without; the box is also drawn with its
			// flag set for a level without stars.
			int color = 0xFFFFFF;
			if (!lvlUp)
				color = 0xFF2E2E;

			// index level per pages
			int pageIndex = cursor % perPage;
			// Row and column within the page; pageIndex 5 with 4 columns gives row 1, column 1.
			int y = pageIndex / cols;
			int x = pageIndex % cols;

			g.setColor(0xf0f0f0);

			// Arrow mode draws a pulsing arrow a quarter of a cell in from the slot's left edge
			// instead of a box.
			if (SoundManager.arrowCursor) {
				GameCanvas.updatePulse();
				g.drawImage(Assets.indArrow, negx + gridX + x * cellWidth + (cellWidth >> 2), GameCanvas.pulseOffset + negy + gridY + y * cellHeight, Graphics.BOTTOM | Graphics.HCENTER);
				return;
			}
			GameCanvas.drawPulseBoxColored(g, negx + gridX + x * cellWidth, negy + gridY + y * cellHeight, cellWidth, cellHeight, !lvlUp, color);
		}
	}

	/**
	 * Prepares the detail screen for the level under the cursor. It copies cursor into
	 * selectedIndex and places the four star slots.
	 */
	public static void initStarSlots() {
		selectedIndex = cursor;
		int slotSize = stars[0].getWidth();
		// Four slots spaced 1.5 icons apart span 5.5 icon widths. An icon 20 wide gives 110, which
		// on a 240 wide screen starts at 65 and leaves 65 on each side.
		int totalWidth = slotSize * 4 + ((slotSize * 3) >> 1);
		if (totalWidth > screenWidth) {
			// If the row is too wide, star i is centred at (i + 1) fifths of the screen width,
			// because starStartX subtracts half an icon.
			starSpacing = (screenWidth / 5);
			starStartX = starSpacing - (slotSize >> 1);
		} else {
			starSpacing = (slotSize * 3) >> 1;
			starStartX = (screenWidth - totalWidth) >> 1;
		}
		// Focus starts on the first star when the level has any star bits set.
		if (Assets.levelStars[selectedIndex] != 0)
			selectedStar = 0;
		else
			selectedStar = -1;
		starBtn = new ImageSprite(Assets.buttonsImage, 5, 23);
		starBtn.setActive(true);
	}

	/**
	 * Draws the detail screen top to bottom, with lvlOffset carrying the running y. The parts are
	 * the level heading, the four stars, the focus, the star title, the best and last scores and,
	 * in portrait, the button with scrolling text.
	 */
	public static void paintSlots(Graphics g) {

		int lvlOffset = 0;
		// Screens 160 high or less use tighter spacing throughout.
		if (screenHeight <= 160) {
			font.drawText(g, "" + StringTable.strings[23] + " " + (selectedIndex + 1), screenWidth >> 1, (font.font.getLineHeight() >> 1), Graphics.HCENTER | Graphics.TOP);
			lvlOffset = font.font.getLineHeight() * 3 >> 1;
		} else {
			font.drawText(g, "" + StringTable.strings[23] + " " + (selectedIndex + 1), screenWidth >> 1, (font.font.getLineHeight()), Graphics.HCENTER | Graphics.TOP);
			lvlOffset = font.font.getLineHeight() * 3;
		}

		for (int i = 0; i < 4; i++) {
			// Bit i marks star i as earned. An earned star draws stars[i + 1] and registers region
			// id 17 with value i; an unearned star draws the empty icon.
			if ((Assets.levelStars[selectedIndex] >> i & 1) != 0) {
				g.drawImage(stars[i + 1], starStartX + starSpacing * i, lvlOffset, Graphics.TOP | Graphics.LEFT);
				HitRegions.addRegion(starStartX + starSpacing * i, lvlOffset, stars[i + 1].getWidth(),
						stars[i + 1].getHeight(), 17, i);
			} else {
				g.drawImage(stars[0], starStartX + starSpacing * (i), lvlOffset, Graphics.TOP | Graphics.LEFT);
			}
		}

		if (selectedStar >= 0) {
			if (SoundManager.arrowCursor) {
				GameCanvas.updatePulse();
				g.drawImage(Assets.indArrow, starStartX + starSpacing * selectedStar + (stars[0].getWidth() >> 1), lvlOffset + GameCanvas.pulseOffset, Graphics.BOTTOM | Graphics.HCENTER);
			} else {
				GameCanvas.drawPulseBox(g, starStartX + starSpacing * selectedStar, lvlOffset, stars[0].getWidth(), stars[0].getHeight(), false);
			}
		}

		// Strings 28 to 31 title the focused star 0 to 3.
		int msgTitle = 28;

		if (selectedStar >= 0) {

			if (selectedStar == 1) {
				msgTitle = 29;
			} else if (selectedStar == 2) {
				msgTitle = 30;
			} else if (selectedStar == 3) {
				msgTitle = 31;
			}

			lvlOffset = lvlOffset + (stars[0].getHeight()) + (font.font.getLineHeight() >> 1);
			font.drawText(g, StringTable.strings[msgTitle], screenWidth >> 1, lvlOffset, Graphics.HCENTER | Graphics.TOP);
		}

		// LEVEL / STAGE/ EPISODE
		if (screenHeight <= 160) {
			lvlOffset = lvlOffset + font.font.getLineHeight();
		} else {
			lvlOffset = lvlOffset + (font.font.getLineHeight() * 3 >> 1);
		}
		font.drawText(g, "" + StringTable.strings[25] + " : " + Assets.bestScores[selectedIndex], screenWidth >> 1, lvlOffset, Graphics.HCENTER | Graphics.TOP);

		// DETAIL LVL / STAGE/ EPISODE
		if (screenHeight <= 160) {
			lvlOffset = lvlOffset + font.font.getLineHeight();
		} else {
			lvlOffset = lvlOffset + (font.font.getLineHeight() * 3 >> 1);
		}
		font.drawText(g, "" + StringTable.strings[26] + " : " + Assets.lastScores[selectedIndex], screenWidth >> 1, lvlOffset, Graphics.HCENTER | Graphics.TOP);

		lvlOffset = lvlOffset + (font.font.getLineHeight() * 3 >> 1);

		// ITEM /STAR DETAIL
		if (!SoundManager.isLandscape) {
			starBtn.drawAnchored(g, screenWidth >> 1, lvlOffset, Graphics.HCENTER | Graphics.TOP);

			// The text is centred a quarter of the button image's height below the button's top.
			GameCanvas.drawScrollingText(g, font, StringTable.strings[27], screenWidth >> 1, lvlOffset + (starBtn.image.getHeight() >> (2)), starBtn.image.getWidth(), Graphics.HCENTER | Graphics.VCENTER);
		}
	}

	/**
	 * Draws one grid cell. Value 0 draws the empty icon. Otherwise each set bit draws its star
	 * shifted along by starStep, and the level index is registered as tap region 12, so only
	 * levels with stars can be tapped.
	 */
	private static void paintSlot(Graphics g, int x, int y, int index, int value) {

		if (value == 0) {
			g.drawImage(stars[0], x, y, Graphics.TOP | Graphics.LEFT);
		} else {
		
			for (int starIndex = 1; starIndex < 5; starIndex++) {
				// Subtraction binds tighter than the shift, so this tests bit starIndex - 1; a
				// value of 5 draws stars[1] and stars[3].
				if ((value & 1 << starIndex - 1) != 0) {
					g.drawImage(stars[starIndex], x + ((starIndex - 1) * starStep), y,
							Graphics.TOP | Graphics.LEFT);

				}
			}

			HitRegions.addFlaggedRegion(x, y, slotWidth, slotHeight, Graphics.TOP | Graphics.LEFT, 12, index);

		}

		// level number
		font.drawText(g, "" + (index + 1), x + 3, y + stars[0].getHeight(), Graphics.BOTTOM | Graphics.LEFT);
	}

	/**
	 * In landscape, a horizontal move steps one level and a vertical move steps one row of cols.
	 * Either is clamped to 0..length-1, so with 4 columns, length 10 and cursor 9, moving down
	 * gives 13, which is clamped back to 9. The page is recomputed in every orientation.
	 */
	public static void moveCursor(int dx, int dy) {

		// Move cursor horizontal and vertical
		if (SoundManager.isLandscape) {

			if (dx == -1) {
				if (cursor > 0) {
					cursor--;
				}
			} else if (dx == 1) {

				cursor++;
				if (cursor >= (length - 1)) {
					cursor = length - 1;
				}
			} else if (dy == -1) {
				cursor -= cols;
				if (cursor < 0) {
					cursor = 0;
				}
			} else if (dy == 1) {
				cursor += cols;
				if (cursor >= (length - 1)) {
					cursor = length - 1;
				}
			}
		}

		// check page index
		currentPage = cursor / (cols * rows);
	}

	/**
	 * Left moves down to star 0. Right moves only if the next star's bit is set, so the focus
	 * stays on a run of earned stars counting from the first.
	 */
	public static void moveStar(int steps) {

		// Move focus left and right
		if (SoundManager.isLandscape) {
			if (steps == -1) {
				if (selectedStar > 0) {
					selectedStar -= 1;
				}
			} else if (steps == 1) {
				// The shift amount is selectedStar + 1, because addition binds tighter than the
				// shift.
				if ((Assets.levelStars[selectedIndex] >> selectedStar + 1 & 1) != 0) {
					selectedStar += 1;
				}
			}
		}

	}

	/**
	 * Stores the focus as given; paintSlots uses it to place the focus and pick the title.
	 */
	public static void setStar(int st) {
		selectedStar = st;
	}

	/**
	 * For level 0 on star 0, the code stores result 18 and plays dialog sequence 1 before anything
	 * else. Every other case dispatches action 18 with 0 straight away.
	 */
	public static void startSelectedLevel() {
		// the very first level shows the intro dialogs before starting
		if (cursor == 0 && selectedStar == 0) {
			setMenuResult(18, 0);
			startMenu(1);
			return;
		}
		CommandRouter.dispatchAction(18, 0);
	}

	/**
	 * Points both the grid cursor and the detail screen at one level; currentPage is left as it
	 * was.
	 */
	public static void setSelectedIndex(int selectedIndex) {
		cursor = selectedIndex;
		Cursor.selectedIndex = selectedIndex;
	}

	/**
	 * Acts only in landscape and only for a level with stars, matching the tap regions paintSlot
	 * registers, and dispatches action 12 with the level index.
	 */
	public static void requestLevel() {
		if (SoundManager.isLandscape && Assets.levelStars[cursor] != 0) {
			CommandRouter.dispatchAction(12, cursor);
		}
	}

	public static int getSelectedStar() {
		return selectedStar;
	}

	public static int getSelectedIndex() {
		return selectedIndex;
	}

	// fitted size for the result panels
	private static int panelMaxWidth;
	/**
	 * Panel size with the frame border removed on both sides, set by computeSizes.
	 */
	private static int panelMaxHeight;

	// chuck banner and line images
	private static Image[] banners;

	// dialog sequences: each row holds a string index and the banner side
	private static int[][][] dialogSequences = {
			{ { 32, 0 }, { 33, 1 }, { 34, 0 } },
			{ { 47, 0 }, { 48, 1 }, { 50, 0 }, { 51, 1 } }, };

	/**
	 * menuValue and menuSub hold -1 until setMenuResult is called. menuIndex is the current row of
	 * menuRows, menuCount is its row count and menuItem is the panel for that row.
	 */
	private static int menuValue = -1;
	private static int menuSub = -1;
	private static int menuIndex = 0;
	private static int menuCount = 0;
	private static int[][] menuRows;
	private static DialogPanel menuItem;

	/**
	 * Needs the frame border from loadImages and a screen size already set.
	 */
	public static void computeSizes() {
		panelMaxWidth = screenWidth - (Assets.frameBorder.getFrameSize() << 1);
		panelMaxHeight = screenHeight - (Assets.frameBorder.getFrameSize() << 1);

	}

	/**
	 * loadCounter drives the animation: the panel grows linearly over the first 50 ticks, so 25
	 * draws it at half size. The level heading appears after 50, the label after 70 and the score
	 * after 90.
	 */
	public static void paintResult(Graphics g, int loadCounter) {
		int fullCounter = 50;
		if (loadCounter < fullCounter)
			fullCounter = loadCounter;

		int w = (panelMaxWidth * fullCounter) / 50;
		int h = (panelMaxHeight * fullCounter) / 50;
		Assets.frameBorder.drawFrame(g, (screenWidth - w) >> 1, (screenHeight - h) >> 1, w, h, 0xdc5c5c);

		int loadY = (Assets.frameBorder.getFrameSize() * 3) >> 1;

		if (loadCounter > 50) {

			Assets.fontAlt.drawText(g, StringTable.strings[23]+" "+(DisplayHost.getLevel()+1), screenWidth >> 1, loadY, Graphics.VCENTER | Graphics.HCENTER);

		}

		if (loadCounter > 70) {

			Assets.fontAlt.drawText(g, StringTable.strings[54]+":", screenWidth >> 1, screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
		}
		if (loadCounter > 90) {
			Assets.fontAlt.drawText(g, "" + (DisplayHost.getResultScore()), screenWidth >> 1, (screenHeight >> 1) + ((Assets.fontAlt.font.getLineHeight() * 3) >> 1), Graphics.VCENTER
					| Graphics.HCENTER);
		}
	}

	/**
	 * Grows the panel as paintResult does and reveals the lines in turn, moving loadY down after
	 * each one. The difficulty picks the title string, 28 to 31, and the star icon stars[1 +
	 * difficulty].
	 */
	public static void paintEnding(Graphics g, int loadCounter) {
		int fullCounter = 50;
		if (loadCounter < fullCounter)
			fullCounter = loadCounter;

		int w = (panelMaxWidth * fullCounter) / 50;
		int h = (panelMaxHeight * fullCounter) / 50;
		Assets.frameBorder.drawFrame(g, (screenWidth - w) >> 1, (screenHeight - h) >> 1, w, h, 0xdc5c5c);

		int loadY = (Assets.frameBorder.getFrameSize() * 3) >> 1;
		
		if (loadCounter > 50) {

			Assets.fontAlt.drawText(g, StringTable.strings[23]+" "+(DisplayHost.getLevel()+1), screenWidth >> 1, loadY, Graphics.VCENTER | Graphics.HCENTER);

			if (screenHeight <= 160) {
				loadY += (Assets.fontAlt.font.getLineHeight() * 3) >> 1;
			} else {
				loadY += (Assets.fontAlt.font.getLineHeight() << 1);
			}
		}
		if (loadCounter > 60) {

			int state = (DisplayHost.getDifficulty());
			String txt = StringTable.strings[28];
			switch (state) {
			case 1:
				txt = StringTable.strings[29];
				break;
			case 2:
				txt = StringTable.strings[30];
				break;
			case 3:
				txt = StringTable.strings[31];
				break;
			default:
				break;
			}
			Assets.fontAlt.drawText(g, txt, screenWidth >> 1, loadY, Graphics.VCENTER | Graphics.HCENTER);
			if (screenHeight <= 160) {
				loadY += (Assets.fontAlt.font.getLineHeight()) >> 1;
			} else {
				loadY += (Assets.fontAlt.font.getLineHeight());
			}
		}
		if (loadCounter > 70) {

			g.drawImage(stars[1+(DisplayHost.getDifficulty())], screenWidth >> 1, loadY, Graphics.HCENTER | Graphics.TOP);

			loadY += stars[1+(DisplayHost.getDifficulty())].getHeight();
		}

		// On a screen wider than tall, the lines are centred. Otherwise each label is drawn two
		// frame sizes in, with its value on the next line three frame sizes in.
		if (screenWidth > screenHeight) {

			if (loadCounter > 80) {
				Assets.fontAlt.drawText(g, StringTable.strings[26]+": " + (DisplayHost.getResultLevel()), screenWidth >> 1, loadY, Graphics.TOP | Graphics.HCENTER);
				loadY += Assets.fontAlt.font.getLineHeight();
			}
			if (loadCounter > 90) {
				Assets.fontAlt.drawText(g, StringTable.strings[25]+": " + Assets.bestScores[DisplayHost.getLevel()], screenWidth >> 1, loadY, Graphics.TOP | Graphics.HCENTER);

			}
		} else {
		
			// on small screens the two lines alternate every two seconds
			long time = System.currentTimeMillis();

			if (loadCounter > 80) {
				if (screenHeight <= 160) {
					// time / 2000 changes every two seconds, so even periods show the last result
					// and odd ones the best score; at 5000 ms the quotient is 2, which is even.
					if ((time / 2000) % 2 == 0) {
						Assets.fontAlt.drawText(g, StringTable.strings[26]+":", Assets.frameBorder.getFrameSize() << 1, loadY, Graphics.TOP | Graphics.LEFT);
						loadY += Assets.fontAlt.font.getLineHeight();
						Assets.fontAlt.drawText(g, "" + (DisplayHost.getResultLevel()), Assets.frameBorder.getFrameSize() * 3, loadY, Graphics.TOP | Graphics.LEFT);
						loadY += Assets.fontAlt.font.getLineHeight();
					}
				} else {
					Assets.fontAlt.drawText(g, StringTable.strings[26]+":", Assets.frameBorder.getFrameSize() << 1, loadY, Graphics.TOP | Graphics.LEFT);
					loadY += Assets.fontAlt.font.getLineHeight();
					Assets.fontAlt.drawText(g, "" + (DisplayHost.getResultLevel()), Assets.frameBorder.getFrameSize() * 3, loadY, Graphics.TOP | Graphics.LEFT);
					loadY += Assets.fontAlt.font.getLineHeight();
				}
			}
			if (loadCounter > 90) {

				if (screenHeight <= 160) {
					if ((time / 2000) % 2 == 1) {
						Assets.fontAlt.drawText(g, StringTable.strings[25]+":", Assets.frameBorder.getFrameSize() << 1, loadY, Graphics.TOP | Graphics.LEFT);
						loadY += Assets.fontAlt.font.getLineHeight();
						Assets.fontAlt.drawText(g, "" + Assets.bestScores[DisplayHost.getLevel()], Assets.frameBorder.getFrameSize() * 3, loadY, Graphics.TOP | Graphics.LEFT);
					}
				} else {
					Assets.fontAlt.drawText(g, StringTable.strings[25]+":", Assets.frameBorder.getFrameSize() << 1, loadY, Graphics.TOP | Graphics.LEFT);
					loadY += Assets.fontAlt.font.getLineHeight();
					Assets.fontAlt.drawText(g, "" + Assets.bestScores[DisplayHost.getLevel()], Assets.frameBorder.getFrameSize() * 3, loadY, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
	}

	/**
	 * Must run before computeSizes, paintFrame and paintMenu, which read the frame border, the
	 * header and the banners.
	 */
	public static void loadImages() {
		// frame border
		Assets.frameBorder = new FrameBorder("frame");

		// logo
		Assets.headerImage = GameCanvas.loadImage("header.png");

		banners = new Image[4];   
		banners[0] = GameCanvas.loadImage("menugfx/chuck.png");
		banners[1] = GameCanvas.loadImage("menugfx/hd_0.png");
		banners[2] = GameCanvas.loadImage("menugfx/hd_1.png");
		banners[3] = GameCanvas.loadImage("menugfx/hd_2.png");
	}

	// =======================================
	// render full border and background
	// =======================================

	public static void paintFrame(Graphics g, int w, int h) {
		g.setClip(0, 0, w, h);

		int frameSize = Assets.frameBorder.getFrameSize();
		// Fills the inside of the border with the current color, then draws the border in
		// 14441564, the same value as 0xdc5c5c used by the panels.
		g.fillRect(frameSize, frameSize, w - (frameSize << 1), h - (frameSize << 1));

		Assets.frameBorder.drawFrame(g, Assets.frameBorder.getFrameSize(), Assets.frameBorder.getFrameSize(), w - (Assets.frameBorder.getFrameSize() << 1), h - (Assets.frameBorder.getFrameSize() << 1), 14441564);

		// The bottom-left banner falls back to banners[1] when banners[0] is null. Two more images
		// are centred at one third and two thirds of the height below the header.
		if (!SoundManager.minimalFrame) {
			// draw the chuck banner and line map
			if (banners[0] != null)
				g.drawImage(banners[0], 0, h, Graphics.BOTTOM | Graphics.LEFT);
			else
				g.drawImage(banners[1], 0, h, Graphics.BOTTOM | Graphics.LEFT);

			int top = frameSize + Assets.headerImage.getHeight();
			int cy1 = top + ((h - top) / 3);
			int cy2 = top + (((h - top) << 1) / 3);

			// (w + bannerWidth) / 2 centres the images in the space right of the banner; w 240
			// with a banner 80 wide gives 160.
			int cx1 = w - ((w - banners[1].getWidth()) >> 1);

			if (banners[0] != null)
				cx1 = w - ((w - banners[0].getWidth()) >> 1);

			g.drawImage(banners[1 + 1], cx1, cy1, Graphics.VCENTER | Graphics.HCENTER);
			if (banners[1 + 2] != null)
				g.drawImage(banners[1 + 2], cx1 + 5, cy2, Graphics.VCENTER | Graphics.HCENTER);

			// draw the logo on top of the map
			g.drawImage(Assets.headerImage, w >> 1, Assets.frameBorder.getFrameSize() * 3 / 2, Graphics.TOP | Graphics.HCENTER);
			return;
		}

		// With a minimal frame, only the header is drawn, centred on GameCanvas's screen size
		// rather than on w and h.
		g.drawImage(Assets.headerImage, GameCanvas.screenWidth >> 1, GameCanvas.screenHeight >> 1, Graphics.VCENTER | Graphics.HCENTER);
	}

	// =======================================
	// STORY
	// =======================================
	public static void setLevel(int v) {
		level = v;
	}

	public static int getLevel() {
		return level;
	}

	private static void loadMenu(int stringIndex) {

		menuItem = new DialogPanel(StringTable.strings[stringIndex], null, null);

	}

	/**
	 * Ids 1 and 2 pick the first and second sequence; any other id keeps the previous rows. The
	 * method then loads the first panel and switches the canvas to state 29.
	 */
	public static void startMenu(int id) {
		if (id == 1) {
			menuRows = dialogSequences[0];
		}
		else if (id==2) {
			menuRows=dialogSequences[1];
		}

		menuIndex = 0;
		 
		menuCount = menuRows.length;
		loadMenu(menuRows[menuIndex][0]);

		GameCanvas.gotoState(29);

	}

	/**
	 * Row type 0 puts banners[1] on the left and type 1 puts banners[2] on the right. The space
	 * left after the banner is split so the panel sits a third of the way down, with the banner
	 * drawn just under the panel. In portrait, the whole screen is registered as region 23 with
	 * value 6.
	 */
	public static void paintMenu(Graphics g) {

		int type = menuRows[menuIndex][1];

		int buttonAreaHeight = Assets.yesImage.getHeight() >> 1;

		int buttonAreaTop = screenHeight - buttonAreaHeight;

		int contentBottom = (buttonAreaTop - ((DialogPanel.getGradientSteps() << 1) + menuItem.getButtonY()));

		int totalSpace = contentBottom - (type == 0 ? banners[1].getHeight() : banners[2].getHeight());

		int chuckOffset = totalSpace / 3;

		menuItem.draw(g, chuckOffset + DialogPanel.getGradientSteps(), true);

		int chuckLineY = ((chuckOffset + DialogPanel.getGradientSteps()) << 1) + menuItem.getButtonY();

		if (type == 0) {
			g.drawImage(banners[1], banners[1].getWidth() >> 1, chuckLineY, Graphics.TOP | Graphics.LEFT);
		} else if (type == 1) {
			g.drawImage(banners[2], screenWidth - (banners[2].getWidth() >> 1), chuckLineY, Graphics.TOP | Graphics.RIGHT);
		}

		if (!SoundManager.isLandscape) 
		{
			HitRegions.addRegion(0, 0, screenWidth, screenHeight, 23, 6);
		}

	}

	/**
	 * Stores the value and resets menuSub to 0.
	 */
	public static void setMenuResult(int value, int index) {
		menuValue = value;
		menuSub = 0;
	}

	/**
	 * Moves to the next row and loads its panel. The first sequence has three rows, so successive
	 * calls return false, false, then true.
	 */
	public static boolean advanceMenu() {

		menuIndex++;

		if (menuIndex < menuCount) {
			loadMenu(menuRows[menuIndex][0]);

			return false; // more dialogs to show
		}

		return true; // all dialogs shown
	}

	public static int getMenuResult() {
		return menuValue;
	}

	public static int getMenuSub() {
		return menuSub;
	}

}
