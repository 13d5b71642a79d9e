import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

// Game level class. Handles level loading, scrolling and rendering.
public final class GameLevel {
    private int scrollX;            // Current horizontal scroll position
    private int maxScroll;          // Maximum scroll position
    private int levelWidth;         // Level width in fixed point
    private int levelHeight;        // Level height in fixed point
    private static int screenWidth; // Width of view in pixels
    private static int viewHeight;  // Height of view in pixels
    private static int viewWidth;   // Width of view in fixed-point
    private static LevelScroller scroller;  // Scroller for the level
    private static int[] playerPos; // Position near the end of the path
    private static int variant;     // Level variant (0 or 1)
    private int[][] tileGrid;       // Grid of tiles for the level
    private int[][] spriteEntries;  // Dynamic objects in the level
    private int spriteCount;        // Count of dynamic objects
    private static PathFollower path;  // Path follower for scrolling
    private static int mode = -1; // Path drawing mode: 0 draws images along the path, 1 draws lines

    // Konstruktor klasy GameLevel. Inicjalizuje poziom.
    public GameLevel(PathFollower path,
                     int levelWidth, 
                     int levelHeight, 
                     int screenWidth, 
                     int viewHeight, 
                     int levelIndex, 
                     int gameMode) {
        // The path and most level state are static, so constructing a second GameLevel replaces
        // what the first one draws and scrolls with.
        this.path = path; // Ustaw ścieżkę
        mode = 0;
        // viewWidth is the screen width in fixed point.
        viewWidth = FixedPoint.toFixed(screenWidth);
        this.screenWidth = screenWidth;
        this.viewHeight = viewHeight;
        this.levelWidth = FixedPoint.toFixed(levelWidth);
        this.levelHeight = FixedPoint.toFixed(levelHeight);

        // Ustaw maksymalne przesunięcie, aby umożliwić pełny scroll
        this.maxScroll = (levelWidth > this.screenWidth) ? FixedPoint.toFixed(levelWidth - this.screenWidth) : 0;

        scroller = new LevelScroller(ResourceLoader.tractorImage, this.levelWidth, this.levelHeight, 
                                     LevelData.screenModes[levelIndex][2]);

        tileGrid = LevelData.segmentLengths[LevelData.counts[levelIndex]];
        ResourceLoader.loadTileImages();
        // Tile dimensions come from the default tile tileGrid[0][0], 1-based as in render, and
        // every tile is assumed to share its size.
        ResourceLoader.tileHeight = ResourceLoader.tileImages[tileGrid[0][0] - 1].getHeight();
        ResourceLoader.tileWidth = ResourceLoader.tileImages[tileGrid[0][0] - 1].getWidth();
        // Sprites must be loaded before render, which indexes ResourceLoader.buildingImages by each
        // entry's type.
        ResourceLoader.loadBuildingImages();

        // Ustawienia spawnu dynamicznych obiektów
        int size = LevelData.spawnData[LevelData.indexMap[levelIndex]].length;
        int designHeight = LevelData.screenModes[levelIndex][1];
        int table = LevelData.indexMap[levelIndex];
        this.spriteEntries = new int[size][3];
        for (int i = 0; i < size; i++) {
            // Kopiuj typ obiektu, skoryguj pozycję X i Y
            this.spriteEntries[i][0] = LevelData.spawnData[table][i][0];
            // Spawn coordinates are scaled by the level's pixel width / designHeight, so they come
            // out in pixels; e.g. x 50 with width 240 and designHeight 120 becomes 100. Multiplying first keeps precision but can
            // overflow for large inputs, and a scale of 0 throws.
            this.spriteEntries[i][1] = LevelData.spawnData[table][i][1] * levelWidth / designHeight;
            this.spriteEntries[i][2] = LevelData.spawnData[table][i][2] * levelWidth / designHeight;
        }
        this.spriteCount = size;

        // Pozycja przy końcu ścieżki
        int lastPointIndex = path.pointCount - 2; // przedostatni punkt
        int lastSegmentT = path.getLastSegmentLength(); // długość ostatniego odcinka
        // The head image is anchored at the end of the second-to-last point's segment, so the path
        // needs at least two points.
        this.playerPos = path.getRawPosition(new int[] { lastPointIndex, lastSegmentT });

        // Ustaw wariant poziomu
        this.variant = LevelData.levelFlags[levelIndex];
        
    }
    
    // Aktualizuje scroller i scrolluje widok, jeśli trzeba.
    public final void updateCamera(SegmentChain s) {
        scroller.update();
        int maxPos = scroller.getMaxPos();
        int minPos = scroller.getMinPos();
        // The margin is one fifth of the view in whole pixels before conversion, e.g. 240 gives 48
        // pixels, 12288 fixed.
        final int SCROLL_THRESHOLD = FixedPoint.toFixed(screenWidth / 5); // Margin before scrolling

        // Each update moves the view by at most one pixel, so the camera lags behind fast scroller
        // changes.
        if (maxPos < scrollX + SCROLL_THRESHOLD) {
            scrollX -= FixedPoint.toFixed(1); // Scroll left
        } else if (minPos + SCROLL_THRESHOLD > scrollX + viewWidth) {
            scrollX += FixedPoint.toFixed(1); // Scroll right
        }

        // Clamps run in order: scroller bounds, then 0, then maxScroll, so maxScroll wins over
        // every earlier correction.
        if (scrollX > maxPos) {
            scrollX = maxPos - FixedPoint.toFixed(3);
        }
        if (scrollX < 0) {
            scrollX = 0; // Don't scroll before start
        } else if (scrollX + viewWidth < minPos) {
            scrollX = minPos - viewWidth; // Don't scroll past end
        }

        if (scrollX > maxScroll) {
            scrollX = maxScroll; // Cap at level end
        }

        // Uruchom cel na znalezionym odcinku
        int targetPos = scroller.locate(s);
        if (targetPos > 0) {
            int[] segmentRange = s.findRun(targetPos);
            // A run with zero length after the target starts nothing.
            if (segmentRange != null && segmentRange[1] != 0) { // Jeśli segment ma zakres
                s.startTarget(targetPos - segmentRange[0], targetPos + segmentRange[1]);
            }
        }
    }


    // Pobiera scroller poziomu.
    public static LevelScroller getScroller() {
        return scroller;
    }

    // Pobiera pozycję X startową.
    public final int getLevelWidth() {
        return levelWidth;
    }

    // Renders the level to the graphics context.
    public final void render(Graphics g) {
        if (SoundManager.panEnabled) {

            g.setColor(0xb000); // Zielony
            g.fillRect(0, 0, GameCanvas.screenWidth, GameCanvas.screenHeight);
        } else {
            // Oblicz przesunięcie tła na podstawie scrollX
            int backgroundOffsetX = -FixedPoint.toPixels(scrollX);

            // Renderuj linię tła (tiles)
            int[][] tiles = tileGrid;
            int right = screenWidth; // Wyświetlaj tylko obszar widoczny
            int bottom = viewHeight;
            // Column to start at and the pixel offset of that first column inside the view.
            int tileStartX = -backgroundOffsetX / ResourceLoader.tileWidth;
            int tileStartY = -(-backgroundOffsetX % ResourceLoader.tileWidth);
            int rowStart = 0 / ResourceLoader.tileHeight;
            int colStart = -(0 % ResourceLoader.tileHeight);

            for (int x = tileStartY, col = tileStartX; x < right; x += ResourceLoader.tileWidth, col++) {
                for (int y = colStart, row = rowStart; y < bottom; y += ResourceLoader.tileHeight, row++) {
                    // Row 0 holds the default tile; level tiles are read from row 1 onward.
                    // Missing or zero cells fall back to tileGrid[0][0].
                    int t = (tiles.length > row + 1 && tiles[row + 1].length > col && 
                             tiles[row + 1][col] != 0) ? tiles[row + 1][col] : tiles[0][0];

                    // Rysuj kafelek tylko jeśli jest widoczny
                    if (x <= right && x + ResourceLoader.tileWidth >= 0 && y <= bottom) {
                        // Tile values are 1-based, so 0 must never reach this call.
                        g.drawImage(ResourceLoader.tileImages[t - 1], x, y, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        // Rysuj dynamiczne obiekty
        int offsetX = -FixedPoint.toPixels(scrollX);
        for (int i = 0; i < spriteCount; i++) {
            g.drawImage(ResourceLoader.buildingImages[spriteEntries[i][0]], 
                        spriteEntries[i][1] + offsetX, 
                        spriteEntries[i][2], 
                        Graphics.TOP | Graphics.LEFT);
        }

        switch (GameLevel.mode) { // Sprawdź tryb rysowania ścieżki
            case 1: { // Tryb 1: Rysuj linię ścieżki
                PathFollower spline = GameLevel.path;
                int splineOffsetX = -FixedPoint.toPixels(this.scrollX); // Przesunięcie X dla splajnu/ścieżki
                int splineOffsetY = 0; // Opcjonalne przesunięcie Y

                // Pobierz pozycję startową ścieżki i przelicz na piksele
                int firstX = spline.segmentX[0];
                int firstY = spline.segmentY[0];
                int prevX = FixedPoint.toPixels(firstX) + splineOffsetX;
                int prevY = FixedPoint.toPixels(firstY) + splineOffsetY;
                
                // The first pass draws a zero-length line from the start point to itself.
                for (int i = 0; i < spline.pointCount; i++) { // Przejdź przez wszystkie punkty
                    int currentX_fixed = spline.segmentX[i];
                    int currentY_fixed = spline.segmentY[i];
                    int currentX_pixels = FixedPoint.toPixels(currentX_fixed) + splineOffsetX;
                    int currentY_pixels = FixedPoint.toPixels(currentY_fixed) + splineOffsetY;
                    g.drawLine(prevX, prevY, currentX_pixels, currentY_pixels);
                    
                    prevX = currentX_pixels;
                    prevY = currentY_pixels;
                }
                break;
            }

            case 0: { // Tryb 0: Rysuj obrazki wzdłuż ścieżki
                PathFollower spline = GameLevel.path;
                int splineOffsetX = -FixedPoint.toPixels(this.scrollX);
                int splineOffsetY = 0;
                Image[] pngs = ResourceLoader.brushImages;
                
                int[] walker = new int[]{0, 0};
                int pngWidth = pngs[0].getWidth();
                // Path images are spaced ten image widths apart, twenty in autoplay.
                int stepX = pngWidth * 10;
                int textureIndex = 0;
                
                if (SoundManager.autoPlay) {
                    stepX *= 2; // Podwojenie stepX dla trybu autoplay
                }

                do {
                    // Cycles through the first three path images; index 0 is only used for its
                    // width.
                    textureIndex = (textureIndex + 1) % 3;
                    walker = spline.advance(walker, stepX);
                    // Stops before the last point, where no segment step data is read.
                    if (walker[0] >= spline.pointCount - 1) {
                        break; 
                    }
                    // Position is the segment start plus the per-step delta times the distance
                    // walked within that segment.
                    int drawX = (spline.segmentX[walker[0]] >> FixedPoint.shift) + splineOffsetX + (spline.stepX[walker[0]] * walker[1] >> FixedPoint.shift);
                    int drawY = (spline.segmentY[walker[0]] >> FixedPoint.shift) + splineOffsetY + (spline.stepY[walker[0]] * walker[1] >> FixedPoint.shift);
                    if (drawX + pngWidth >= 0 && drawX <= GameCanvas.screenWidth) {
                        g.drawImage(pngs[textureIndex], drawX, drawY, Graphics.VCENTER | Graphics.HCENTER);
                    }
                } while (walker[0] < spline.pointCount - 1);
                break;
            }
        }

        // Draw the image at the position near the end of the path
        int playerX = playerPos[0];
        int playerY = playerPos[1];
        int scroll = scrollX;
        // Variant 0 anchors the head by its right edge, any other value by its left.
        if (variant == 0) {
            g.drawImage(ResourceLoader.vanImages[0], 
                        FixedPoint.toPixels(playerX - scroll), 
                        FixedPoint.toPixels(playerY), 
                        Graphics.TOP | Graphics.RIGHT);
        } else {
            g.drawImage(ResourceLoader.vanImages[1], 
                        FixedPoint.toPixels(playerX - scroll), 
                        FixedPoint.toPixels(playerY), 
                        Graphics.TOP | Graphics.LEFT);
        }

        // Wizualizacja scrollera
        scroller.draw(g, scrollX);
    }

    // Resets the scroller.
    public static void resetScroller() {
        scroller.reset();
    }

    // Steps the scroller.
    public static void stepScroller() {
        scroller.step();
    }

    // Finishes the scroller.
    public static void finishScroller() {
        scroller.finish();
    }

    // Pobiera aktualną pozycję scrolla.
    public final int getScrollX() {
        return scrollX;
    }

    // Pauses the scroller.
    public static void pauseScroller() {
        scroller.pause();
    }

    // Resumes the scroller.
    public static void resumeScroller() {
        scroller.resume();
    }

    // Stops the scroller.
    public static void stopScroller() {
        scroller.stop();
    }
}
