/*
 * Runs one play session on a level path scaled to the screen. A state machine moves a chain of
 * segments along that path each frame, loads waves in turn, and writes a result record when the
 * chain reaches its end or no waves are left. Most fields are static, so the constructor, the
 * static queue methods and the static result getters all share one session. Queued commands are
 * held in pendingCommand and applied on a later frame, not at once. A second sequence, started by
 * reset, steps through numbered phases that renderPhase draws with their own prompts, and it ends
 * by switching the canvas state.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class DisplayHost {

  private static int          screenWidth;
  private static int          screenHeight;
  private PathFollower        levelShape;
  private SegmentChain        currentStage;
  private GameLevel           runner;
  private static PowerupBar   hud;

  private StarField           overlay;

  private static int          state;
  private static int          difficulty;
  private static int          level;
  private static int          mode;
  private static boolean      pendingResult           = false;

  private static int          countdown;
  private static int          inputMode               = 1;
  private static int          speed;
  private static int          waveIndex;
  private static int          lastInput               = -1;
  private static int          pendingCommand          = 0;
  private static int[]        resultData;
  private static boolean      retryRequested          = false;

  private int                 counter                 = 0;
  private int                 timer                   = 0;
 

  /**
   * Loads shared resources in numbered steps so a caller can spread the work over several calls;
   * step -1 runs all six in order. Failures in steps 3 and 4 are caught silently, which leaves the
   * affected array slots or field null.
   */
  public static void init(int screenW, int screenH, int step) {

    if (step == -1 || step == 1) {

      // Seeded from the clock, so each run gets a different random sequence.
      FixedPoint.random = new Random(System.currentTimeMillis());
      screenWidth = screenW;
      screenHeight = screenH;
    }
    if (step == -1 || step == 2) {
      SegmentChain.loadImages("/res/anim", 6);
    }
    if (step == -1 || step == 3) {
      String gfxPath = "/res/gamegfx";
      try {
        ResourceLoader.vanImages = new Image[2];
        ResourceLoader.vanImages[0] = Image.createImage(gfxPath + "/vanl.png");
        ResourceLoader.vanImages[1] = Image.createImage(gfxPath + "/vanr.png");
      } catch (Exception e) {
      }

    }
    if (step == -1 || step == 4) {
      try {
        ResourceLoader.tractorImage = Image.createImage("/res/gamegfx/tractor.png");
      } catch (Exception e) {
      }

    }
   
    if (step == -1 || step == 5) {
      ResourceLoader.loadBrushImages(0);
      ResourceLoader.loadKeyImages("/res/gamegfx/ctrl");
    }

    if (step == -1 || step == 6) {
      PowerupBar.loadResources(screenW, screenH, 41, "/res/gamegfx", Assets.fontMain);
    }
  }

  public DisplayHost(int screenW, int screenH, int level, int difficulty, int mode) {

    DisplayHost.mode = mode;
    lastInput = -1;

    DisplayHost.level = level;
    DisplayHost.difficulty = difficulty;
    
    // hud is static, so each new session replaces the bar used by static callers such as
    // setHudState and renderAll.
    hud = new PowerupBar();

    int designHeight = LevelData.screenModes[level][1];

    // Points are scaled by screenH / designHeight with integer math, multiplying before dividing
    // so a ratio below one isn't truncated to zero. For example, design height 320 on a 240-pixel
    // screen maps (100, 160) to (75, 120).
    int[][] scaledPath = new int[LevelData.pathPoints[level].length][2];
    for (int i = 0; i < LevelData.pathPoints[level].length; i++) {
      scaledPath[i][0] = LevelData.pathPoints[level][i][0] * screenH / designHeight;
      scaledPath[i][1] = LevelData.pathPoints[level][i][1] * screenH / designHeight;
    }
    levelShape = new PathFollower(scaledPath);

    runner = new GameLevel(levelShape, LevelData.screenModes[level][0] * screenH / designHeight, LevelData.screenModes[level][1] * screenH / designHeight, screenW, screenH, level, 0);

    // State 1 starts with the chain at the far end of the path and rewinds it toward the start.
    setState(1);

  }

  /**
   * Zeroes the phase counters first so the sequence restarts at phase 0; setState(8) then builds
   * the stage and calls enterPhase for phase 0.
   */
  public final void reset() {

    counter = 0;
    timer = 0;
    phase = 0;
    setState(8);

  }

  /**
   * Returns null once waveIdx passes the number of waves listed for this level and difficulty;
   * update treats that null as the level being cleared.
   */
  private SegmentChain loadWave(int lvl, int diff, int waveIdx) {

    if (LevelData.patternTables[diff][lvl].length <= waveIdx) {
      return null;
    }

    SegmentChain chain = LevelData.buildSequence(levelShape, LevelData.sequences[diff], LevelData.patternTables[diff][lvl][waveIdx], diff, this);

    chain.setListener(new StarField(this, 5, "/res/gamegfx/", 2));

    return chain;
  }

  /**
   * Stores the new state and runs its entry actions. States 3, 5, 6 and 7 have none, so their
   * per-frame work happens in update.
   */
  private void setState(int s) {
    state = s;
    switch (state) {
    case 1:
      currentStage = new SegmentChain(levelShape, LookupTables.singleZero, this);
      {
        PathFollower sl = levelShape;
        // With n path points there are n - 1 segments, so index pointCount - 2 is the last
        // segment; placing the head at its full length puts it at the far end of the path.
        currentStage.setHeadPos(0, sl.pointCount - 2, levelShape.getLastSegmentLength());
      }
      // falls through
     case 4:
      // Cleared on entry to both states so that command 3 cannot call finishScroller on a leftover
      // result.
      pendingResult = false;
      break;
    case 2:

      waveIndex = 0;
      System.out.println("sLevel " + level + " sDiff " + difficulty + " swave " + waveIndex);
      currentStage = loadWave(level, difficulty, waveIndex);

      currentStage.relayout();

      currentStage.setFlags(65);
      // Speed 90 and countdown 50 set the opening pace; updateScene counts countdown down only
      // while the stage is paused.
      speed = 90;
      countdown = 50;
      break;
    case 3:
      break;
    case 5:
      break;
    case 6:
      break;
    case 7:
      break;
    case 8:

      currentStage = new SegmentChain(levelShape, LookupTables.stepTable, this);

      currentStage.relayout();

      // The do-while always moves the chain at least once and keeps moving it while atStart(0)
      // holds, so the phase sequence begins with the chain already off the start.
      do {
        currentStage.moveAll(90);
        currentStage.update();
      }
      while (currentStage.atStart(0));

      enterPhase();

      break;
    }
  }

  /**
   * Advances one frame for the current state. Returns true only on the frame that writes
   * resultData (the ends of states 3 and 4), so the caller can then read hasResult and the
   * getters.
   */
  public final boolean update() {

    boolean flag = false;

    switch (state) {

    case 1:
      applyPendingCommand();
      runner.updateCamera(currentStage);
      // Rewinds at speed -300 until atStart(0). Any queued command ends this early, because
      // applyPendingCommand switches straight to state 2.
      currentStage.moveAll(-300);
      if (currentStage.atStart(0)) {
        setState(2);
      }
      break;
    case 2:

      updateScene();
      checkWinState();

      lastInput = hud.tick();
      PowerupBar.addPoints(1);

      currentStage.onTick();
      // If the last node reaches the end, the game takes the loss path (state 3). Otherwise a
      // chain with at most one node counts as cleared, and the next wave is built.
      if (currentStage.reachedEnd(currentStage.getNodeCount() - 1)) {
        setState(3);
      }
      else if (currentStage.getNodeCount() <= 1) {
        waveIndex++;

        SegmentChain nextChain = null;
        if (mode == 0) {
          nextChain = loadWave(level, difficulty, waveIndex);
        }
        else {

          PowerupBar.nextRound();

          // Builds waves without end when mode isn't 0. For example, waveIndex 8 gives adGroup 0,
          // patIdx 27, dIdx 1, and waveIndex 13 gives 0, 33, 3.
          int adGroup = waveIndex > 6 ? 0 : 2;
          int patIdx = waveIndex < 4 ? 20 : waveIndex < 7 ? 24 : waveIndex < 12 ? 27 : 33;
          int dIdx = 0;
          if (waveIndex > 6) {
            dIdx = 1;
          }
          if (waveIndex > 9) {
            dIdx = 2;
          }
          if (waveIndex > 12) {
            dIdx = 3;
          }

          SegmentChain newStage = LevelData.buildSequence(levelShape, LevelData.sequences[adGroup], patIdx, dIdx, this);

          newStage.setListener(new StarField(this, 5, "/res/gamegfx/", 2));

          nextChain = newStage;

        }
        // Both branches spawn a burst at node 0's position. With no next wave, the game moves to
        // state 4 so the burst can finish before the result is reported.
        if (nextChain == null) {
          overlay = new StarField(this, 5, "/res/gamegfx/", 2);
          int[] pos = currentStage.getPosition(0);
          overlay.spawn(pos[0], pos[1]);
          setState(4);
        }
        else {
          overlay = new StarField(this, 5, "/res/gamegfx/", 2);
          int[] pos = currentStage.getPosition(0);
          overlay.spawn(pos[0], pos[1]);
          currentStage = nextChain;
          currentStage.relayout();
        }
      }
      break;
    case 3:

      pendingResult = false;
      hud.deactivate();
      runner.updateCamera(currentStage);
      currentStage.moveAll(350);
      currentStage.update();
      if (currentStage.reachedEnd(0)) {

        // A first entry of -1 marks a loss, so hasResult returns false. Index 1 holds the points
        // and index 2 the round.
        resultData = new int[3];
        resultData[0] = -1;
        resultData[1] = PowerupBar.getPoints();
        resultData[2] = PowerupBar.getRound();
        setState(7);
        flag = true;
      }
      break;
    case 4:
      // Waits until overlay.update reports done; the result is written on the following frame, not
      // the same one.
      if (overlay != null) {
        boolean done = overlay.update();
        if (done) {
          overlay=null;
        }
      }
      else {
        resultData = new int[3];
        resultData[0] = 1;
        resultData[1] = PowerupBar.getPoints();
        resultData[2] = PowerupBar.getRound();
        setState(6);
        flag = true;
      }
      break;
    case 8:
      applyPendingCommand();

      boolean advance = false;
      // Each retry request advances one phase and restarts the sub-step counters; entering phase 1
      // also sets the scroller target to (2, -1).
      if (retryRequested) {
        phase++;
        if (phase == 1) {
          GameLevel.getScroller().setTarget(2, -1);
        }

        counter = 0;
        timer = 0;
        retryRequested = false;
        advance = true;
      }
      else if (phase == 1) {
        // Phase 1 cycles through three sub-steps by counter % 3. First it steps the scroller until
        // its position reaches the level width. Then it resets the scroller until nothing remains.
        // Then it waits, calling finishScroller at timer 20 and moving on at timer 40.
        if (counter % 3 == 0) {
          int scroll = GameLevel.getScroller().getPosition();
          if (scroll < runner.getLevelWidth()) {
            GameLevel.stepScroller();
          }
          else {
            counter++;
          }
        }
        else if (counter % 3 == 1) {
          if (GameLevel.getScroller().remaining() > 0) {
            GameLevel.resetScroller();
          }
          else {
            counter = counter + 1;
            timer = 0;
          }
        }
        else {
          if (timer >= 0) {
            timer++;
          }
          if (timer == 20) {
            GameLevel.finishScroller();
          }
          else if (timer == 40) {
            counter++;
            timer = 0;
          }
          // Checked in this branch because counter only reaches 6 through the timer-40 increment
          // from 5, and 5 % 3 is 2. That happens after two full cycles and requests the next
          // phase.
          if (counter == 6) {
            retryRequested = true;
          }
        }
        // Forces speed to 0 so the scene still animates without moving the chain.
        speed = 0;
        updateScene();
      }
      else if (phase == 2) {
        hud.tick();
      }
      if (advance) {
        enterPhase();
      }
      break;
    }
    return flag;
  }

  /**
   * Picks this frame's speed, moves and updates the chain, advances the burst overlay, and applies
   * any queued command. In state 2, update also calls checkWinState after this method.
   */
  private void updateScene() {

    runner.updateCamera(currentStage);

    if (currentStage.isPaused() && countdown > 0) {
      countdown = countdown - 1;
      if (countdown < 4) {
        // Evaluated left to right in integer math. Because countdown is decremented before this
        // check, the last pass has countdown 0, which leaves speed at 49, the same as the no-input
        // default.
        speed = 49 + (FixedPoint.easeTable.length - 1) * countdown / 4 * 41 / 255;
      }
      if (countdown == 0) {
        checkWinState();
      }
    }
    else {
      // lastInput comes from hud.tick() on the previous state-2 frame: 1 slows the chain, 2
      // reverses it fast, 0 stops it, and any other value gives the default speed of 49.
      if (lastInput == 1) {
        speed = 28;
      }
      else if (lastInput == 2) {
        speed = -300;
      }
      else if (lastInput == 0) {
        speed = 0;
      }
      else {
        speed = 49;
      }
      checkWinState();
    }
    if (state == 8) {
      speed = 0;
    }
    boolean movedOK = currentStage.moveAll(speed);
    // The bar is deactivated only when the chain moves backward and moveAll reports true.
    if (speed < 0 && movedOK) {
      hud.deactivate();
    }

    // While the chain is reversing (input 2), its update step is skipped.
    if (lastInput != 2) {
      currentStage.update();
    }

    if (overlay != null) {
      boolean done = overlay.update();
      if (done) {
        overlay = null;
      }
    }

    applyPendingCommand();
  }

  /**
   * On success, pins the scroller to its start or end depending on inputMode. On failure, targets
   * a random type taken from the stage. Either way it sets pendingResult, which allows command 3
   * to call finishScroller.
   */
  private void finishStage(SegmentChain stage, boolean success) {
    if (success) {

      if (inputMode == 2) {
        GameLevel.getScroller().pinStart();
      }
      else if (inputMode == 1) {
        GameLevel.getScroller().pinEnd();
      }
    }
    else {
      int targetId = stage.randomType();
      if (inputMode == 2) {
        GameLevel.getScroller().setTarget(targetId, targetId);
      }
      else if (inputMode == 1) {
        GameLevel.getScroller().setTarget(targetId, -1);
      }
    }
    pendingResult = true;
  }

  /**
   * Acts only when the scroller is at its end and settled, or when it is leaving. Input 3 sets
   * inputMode 2 and counts as success only for direction 1; any other input sets inputMode 1 and
   * needs direction 2. inputMode is static and keeps its value for finishStage.
   */
  private void checkWinState() {

    if (GameLevel.getScroller().isAtEnd()) {
      if (GameLevel.getScroller().isSettled()) {
        if (lastInput == 3) {

          inputMode = 2;
          if (GameLevel.getScroller().getDirection() == 1) {
            finishStage(currentStage, true);
          }
        }
        else {
          inputMode = 1;
          if (GameLevel.getScroller().getDirection() == 2) {
            finishStage(currentStage, true);
          }
        }
      }
    }
    else if (GameLevel.getScroller().isLeaving()) {
      finishStage(currentStage, false);
    }

  }

  public static boolean hasResult() {

    // True only after the state-4 path, which stores 1 in the first entry.
    return resultData != null ? resultData[0] > 0 : false;
  }

  public static int getResultLevel() {

    // Returns the points stored at index 1, or -1 before any result.
    return resultData != null ? resultData[1] : -1;
  }

  public static int getResultScore() {

    // Returns the round stored at index 2, or -1 before any result.
    return resultData != null ? resultData[2] : -1;
  }

  public final void flushAudio() {
    GameLevel.stopScroller();
  }

  private void applyPendingCommand() {

    // In state 1 or state 8, any queued command is used up as a start or phase-advance signal, so
    // its own scroller action doesn't run. In other states, commands 1 to 5 map to reset, step,
    // finish (only when pendingResult is set), pause and resume.
    if (pendingCommand != 0 && state == 1) {
      setState(2);
      pendingCommand = 0;
    }
    else if (pendingCommand != 0 && state == 8) {
      retryRequested = true;
      pendingCommand = 0;
    }
    switch (pendingCommand) {
    case 1:
      GameLevel.resetScroller();
      break;
    case 2:
      GameLevel.stepScroller();
      break;
    case 3:
      if (pendingResult) {
        GameLevel.finishScroller();
      }
      break;
    case 4:
      GameLevel.pauseScroller();
      break;
    case 5:
      GameLevel.resumeScroller();
      break;
    }
    pendingCommand = 0;
  }

  /**
   * Each queue method overwrites pendingCommand, so only the last command queued before the next
   * apply takes effect.
   */
  public static void queueSpawn() {
    pendingCommand = 1;
  }

  public static void queueFire() {
    pendingCommand = 2;
  }

  public static void queueHold() {
    pendingCommand = 5;
  }

  public static void queueRelease() {
    pendingCommand = 4;
  }

  public static void queueReset() {
    pendingCommand = 3;
  }

  public static void setHudState(int s) {
    hud.activate(s);
  }

  /**
   * Adds t to the bar's score and t * 100 to the points; for example, t = 3 adds 300 points.
   */
  public final void addTime(int t) {
    hud.addScore(t);
    PowerupBar.addPoints(t * 100);
  }

  /**
   * Draws through the Assets.display instance: runner first, then stage, then the bar on top.
   */
  public static void renderAll(Graphics g) {

    Assets.display.renderRunner(g);
    Assets.display.renderStage(g);
    hud.draw(g, mode);
  }

  private void renderRunner(Graphics g) {
    g.setColor(0);
    runner.render(g);
  }

  private void renderStage(Graphics g) {
    // In state 4 the chain is hidden so only the burst shows. The chain is drawn with direction -1
    // while it rewinds or reverses.
    if (state != 4) {
      if (1 == state || lastInput == 2) {
        currentStage.draw(g, runner.getScrollX(), -1);
      }
      else {
        currentStage.draw(g, runner.getScrollX(), 1);
      }
    }
    if (overlay != null) {
      overlay.render(g, runner.getScrollX());
    }
  }

  /**
   * Static phase counter: reset sets it to 0 and each retry request in state 8 raises it by one.
   */
  private static int       phase                 = 0;

  /**
   * Screen box around nodes 1 and 4, computed in phase 0 for the highlight drawn by renderPhase.
   */
  private int              boundLeft;
  private int              boundRight;
  private int              boundTop;
  private int              boundBottom;

  private void enterPhase() {
    switch (phase) {
    case 0:
      int[] lP = currentStage.getNodeCoords(1);
      int[] rP = currentStage.getNodeCoords(4);
      // Example: lP (40, 100) with a node-1 size of 20 px and rP (120, 60) with a node-4 size of
      // 16 px give left 30 and right 128. Since 100 > 60, top is 60 - 8 = 52 and bottom is 100 +
      // 10 = 110.
      boundLeft = lP[0] - (FixedPoint.toPixels(currentStage.getSegmentSize(1)) >> 1);
      boundRight = rP[0] + (FixedPoint.toPixels(currentStage.getSegmentSize(4)) >> 1);
      if (lP[1] > rP[1]) {
        boundTop = rP[1] - (FixedPoint.toPixels(currentStage.getSegmentSize(4)) >> 1);
        boundBottom = lP[1] + (FixedPoint.toPixels(currentStage.getSegmentSize(1)) >> 1);
      }
      else {
        boundTop = lP[1] - (FixedPoint.toPixels(currentStage.getSegmentSize(1)) >> 1);
        boundBottom = rP[1] + (FixedPoint.toPixels(currentStage.getSegmentSize(4)) >> 1);
      }
      break;
    case 2:
      hud.markFinished();
      break;
    case 3:
      counter = 0;
      break;
    // Phase 8 ends the sequence by switching the canvas to state 5; phases 1 and 4 to 7 have no
    // entry action.
    case 8:

      GameCanvas.gotoState(5);

      break;
    }
  }

  public static void requestRetry() {
    retryRequested = true;
  }

  /**
   * Draws the scene, then the current phase's prompt text and highlight box.
   */
  public final void renderPhase(Graphics g) {
    renderRunner(g);
    renderStage(g);
    renderAll(g);

    switch (phase) {
    case 0:
      GameCanvas.drawPulseBox(g, boundLeft, boundTop, boundRight - boundLeft, boundBottom - boundTop, false);
      ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
      Assets.fontMain.drawTextAligned(g, StringTable.strings[36], screenWidth >> 1, screenHeight / 5, screenWidth - 14, Graphics.HCENTER | Graphics.TOP);
      break;
    case 1:
      ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
      Assets.fontMain.drawTextAligned(g, StringTable.strings[38], screenWidth >> 1, screenHeight / 10, screenWidth - 14, Graphics.HCENTER | Graphics.TOP);

      // The highlight follows counter % 3: the right key while stepping (0), the left key while
      // resetting (1), and the centre key while waiting (2), matching the sub-steps in update.
      int kW = ResourceLoader.keyImages[1].getWidth();
      int kH = ResourceLoader.keyImages[1].getHeight();
      int cX = screenWidth >> 1;
      int cY = screenHeight >> 1;

      int bX = cX;
      int bY = cY;
      g.drawImage(ResourceLoader.keyImages[1], cX, cY, Graphics.HCENTER | Graphics.VCENTER);

      cX = (screenWidth >> 1) - (kW * 3 >> 1);
      if (counter % 3 == 1) {
        bX = cX;
      }
      g.drawImage(ResourceLoader.keyImages[0], cX, cY, Graphics.HCENTER | Graphics.VCENTER);

      cX = (screenWidth >> 1) + (kW * 3 >> 1);
      if (counter % 3 == 0) {
        bX = cX;
      }
      g.drawImage(ResourceLoader.keyImages[2], cX, cY, Graphics.HCENTER | Graphics.VCENTER);

      GameCanvas.drawPulseBox(g, bX - (kW >> 1), bY - (kH >> 1), kW, kH, false);
      break;
    case 2:
      ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
      Assets.fontMain.drawTextAligned(g, StringTable.strings[39], screenWidth >> 1, screenHeight >> 1, screenWidth - 14, Graphics.HCENTER | Graphics.TOP);
      GameCanvas.drawPulseBox(g, PowerupBar.getPanelX(), PowerupBar.getPanelY(), PowerupBar.getPanelWidth(), PowerupBar.getPanelHeight(), false);
      break;
    case 3:
      ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
      Assets.fontMain.drawTextAligned(g, StringTable.strings[41], screenWidth >> 1, screenHeight >> 1, screenWidth - 14, Graphics.HCENTER | Graphics.TOP);
      for (int type = 0; type < 2; type++) {
        int[] pos = PowerupBar.slotPosition(type);
        int s = PowerupBar.getSlotHalfHeight();
        // With key hints on, the box height doubles and each symbol is drawn twice, with the
        // main-font copy shifted one pixel right and down from the alternate-font copy.
        if (SoundManager.showKeyHints) {
          s <<= 1;
          String sym = type == 0 ? "*" : "#";
          Assets.fontAlt.drawText(g, sym, pos[0] + (s >> 2), pos[1] + (s * 3 >> 2), Graphics.VCENTER);
          Assets.fontMain.drawText(g, sym, pos[0] + (s >> 2) + 1, pos[1] + (s * 3 >> 2) + 1, Graphics.VCENTER);
        }
        GameCanvas.drawPulseBox(g, pos[0], pos[1], PowerupBar.getSlotHalfHeight(), s, false);
      }

      break;
    case 4:
      // Phases 4 to 7 each show slot icon 0 to 3 centred on screen, with the phase's text below it
      // at three fifths of the height.
      PowerupBar.drawSlotIcon(g, 0, screenWidth >> 1, screenHeight >> 1, 33);
      ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
      Assets.fontMain.drawTextAligned(g, StringTable.strings[43], screenWidth >> 1, 3 * screenHeight / 5, screenWidth - 14, Graphics.HCENTER | Graphics.TOP);
      break;
    case 5:
      PowerupBar.drawSlotIcon(g, 1, screenWidth >> 1, screenHeight >> 1, 33);
      ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
      Assets.fontMain.drawTextAligned(g, StringTable.strings[44], screenWidth >> 1, 3 * screenHeight / 5, screenWidth - 14, Graphics.HCENTER | Graphics.TOP);
      break;
    case 6:
      PowerupBar.drawSlotIcon(g, 2, screenWidth >> 1, screenHeight >> 1, 33);
      ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
      Assets.fontMain.drawTextAligned(g, StringTable.strings[42], screenWidth >> 1, 3 * screenHeight / 5, screenWidth - 14, Graphics.HCENTER | Graphics.TOP);
      break;
    case 7:
      PowerupBar.drawSlotIcon(g, 3, screenWidth >> 1, screenHeight >> 1, 33);
      ClipRegion.setClip(g, 0, 0, screenWidth, screenHeight);
      Assets.fontMain.drawTextAligned(g, StringTable.strings[45], screenWidth >> 1, 3 * screenHeight / 5, screenWidth - 14, Graphics.HCENTER | Graphics.TOP);
      break;

    }
  }

  public static int getLevel() {
    return level;
  }

  public static int getDifficulty() {
    return difficulty;
  }

  public static int getMode() {
    return mode;
  }
}
