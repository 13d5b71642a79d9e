import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class SoundManager {
    /**
     * Holds the number and text of the last line fetched, so reading several fields of one line
     * does a single table lookup. A value of -1 means no line is cached.
     */
    private static int cachedKey = -1;
    private static String cachedValue;
    /**
     * Maps each line's leading number, as an Integer, to the whole line text. It is non-null only
     * from the read in loadInfFile to the end of loadSettings, so outside that window the lookups
     * return null, false or -999.
     */
    private static Hashtable infoTable;
    public static boolean frameDelaySet;
    public static int frameDelay;
    public static boolean musicEnabled;
    public static boolean timedPlayback;
    private static int timeoutMs;
    public static boolean looping;
    public static boolean muted;
    public static boolean tonePlayback;
    public static int toneDuration;
    public static int toneVolume;
    public static boolean keyMapEnabled;
    public static boolean stereoEnabled;
    public static boolean musicOn;
    private static int primaryFormat;
    public static boolean sfxOn;
    private static int secondaryFormat;
    public static boolean disabled;
    private static int toneLowFreq;
    private static int toneHighFreq;
    private static int toneMinVol;
    private static int toneMaxVol;
    private static boolean volumeControl;
    private static int masterVolume;
    private static boolean prefetchEnabled;
    private static boolean realizeEnabled;
    private static boolean deallocateEnabled;
    private static boolean singlePlayer;
    private static boolean recreatePlayer;
    private static boolean stopBeforePlay;
    private static boolean orientationAware;
    private static boolean landscapeFlag;
    private static boolean portraitFlag;
    private static boolean wasPressed;
    private static boolean orientationState;
    public static int[][] keyCodes;
    private static int[] mappedIds;
    public static boolean doubleBuffered;
    public static boolean autoPlay;
    public static int scrollSpeed;
    public static boolean fadeEnabled;
    public static boolean stepScroll;
    public static int fadeDuration;
    public static boolean repeatForever;
    public static boolean stopOnExit;
    public static int dialogWidthPercent;
    public static boolean plainBackground;
    public static boolean plainFrame;
    public static boolean pitchBend;
    public static boolean panEnabled;
    public static int gradientHeight;
    public static int fixedShift;
    public static boolean arrowCursor;
    // Pointer input is dropped while touchMode is set; the menus draw the key focus while focusShown is set.
    public static boolean touchMode;
    public static boolean focusShown = true;
    public static int touchPadding;
    public static int buttonSpacing;
    // The level screens show the keyboard cursor while isLandscape is set: a key sets it, a touch clears it.
    public static boolean isLandscape = true;
    public static boolean minimalFrame;
    public static boolean showKeyHints = true;
    public static int startOffset;
    public static boolean wrapAround;
    public static boolean useMultiTrack;
    public static int trackOne;
    public static int trackTwo;
    public static int trackThree;
    public static int trackFour;
    /**
     * Indexed by sound id, or a single slot in single-player mode. sourcePaths, mimeTypes and
     * isSfx are always indexed by sound id.
     */
    private static Player[] players;
    private static String[] sourcePaths;
    private static String[] mimeTypes;
    private static boolean[] isSfx;
    /**
     * The sound id currently loaded in the single slot. A stop resets it to -1, which makes the
     * next play reload the player.
     */
    private static int lastPlayed;
    private static int playVolume;
    /**
     * Alternates extension and MIME type, so pair n sits at indices 2n and 2n+1.
     */
    private static final String[] formatTable;
    /**
     * Zero means isRapidTap has not recorded a call yet.
     */
    private static long lastTouchTime;
    private static long elapsedMs;

    /**
     * Reads only field 0, which is the line's key. The result is therefore true when the line was
     * in the file, and false when there is no table or no such line.
     */
    static boolean hasEntry(int lineNo, int i) {
        if (infoTable == null) {
            return false;
        }
        String s = getEntryField(lineNo, 0);
        if (s != null) {
            if (s.equals("")) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Returns -999 when there is no table, no such line, too few fields or an empty field. For
     * example, line "74,80" gives 80 for field 1. Text that is not a number makes Integer.valueOf
     * throw NumberFormatException; during loadSettings this reaches loadInfFile's inner catch,
     * which returns false.
     */
    private static int getIntEntry(int lineNo, int i) {
        if (infoTable == null) {
            return -999;
        }
        String s = getEntryField(lineNo, i);
        if (s != null) {
            if (s.equals("")) {
                return -999;
            }
            return Integer.valueOf(s).intValue();
        }
        return -999;
    }

    private static String getEntryField(int lineNo, int subindex) {
        if (infoTable == null) {
            return null;
        }
        // On a miss the cache is cleared, so a later call with the same number looks the line up
        // again.
        if (cachedKey != lineNo) {
            cachedValue = (String) infoTable.get(new Integer(lineNo));
            if (cachedValue == null) {
                cachedKey = -1;
                return null;
            }
            cachedKey = lineNo;
        }
        return splitField(cachedValue, subindex, ',');
    }

    // Returns the n-th delimited field, trimmed, or null if there are fewer fields.
    private static String splitField(String s, int n, char delim) {
        // The loop stops j on the n-th delimiter, and k finds the next one or the end of the
        // string. For "41,1:2,30", n=1 gives j=2, k=6 and "1:2"; n=2 gives "30"; n=3 returns null.
        // An empty field comes back as "", which the callers treat as absent.
        int j = -1;
        for (int i = 0; i < n; i++) {
            j = s.indexOf(delim, j + 1);
            if (j == -1) {
                return null;
            }
        }
        int k = s.indexOf(delim, j + 1);
        if (k == -1) {
            return s.substring(j + 1).trim();
        }
        return s.substring(j + 1, k).trim();
    }

    private static void loadSettings() {
        System.out.println("processInfVariables");
        hasEntry(1, 0);
        // Where a flag and a number come from one line, the flag says the line exists, and the
        // number is its field 1, or -999 if that field is missing or empty.
        frameDelaySet = hasEntry(2, 0);
        frameDelay = getIntEntry(2, 1);
        musicEnabled = hasEntry(3, 0);
        timedPlayback = hasEntry(11, 0);
        timeoutMs = getIntEntry(11, 1);
        looping = hasEntry(12, 0);
        muted = hasEntry(13, 0);
        tonePlayback = hasEntry(21, 0);
        toneDuration = getIntEntry(21, 1);
        toneVolume = getIntEntry(21, 2);
        hasEntry(23, 0);
        getIntEntry(23, 1);
        hasEntry(245, 0);
        keyMapEnabled = hasEntry(41, 0);
        // Each field after the key is one row of colon-separated key codes. For example, line
        // "41,1:2,30" gives keyCodes[0]={1,2} and keyCodes[1]={30}. A part that is not a
        // number is stored as -999.
        if (keyMapEnabled) {
            for (int i = 0; i < keyCodes.length; i++) {
                String temp = getEntryField(41, i + 1);
                if (temp != null) {
                    int j;
                    // The empty loop counts the colon-separated parts, so "1:2" gives j=2.
                    for (j = 0; splitField(temp, j, ':') != null; j++) {
                    }
                    if (j > 0) {
                        keyCodes[i] = new int[j];
                        for (int k = 0; k < keyCodes[i].length; k++) {
                            String numStr = splitField(temp, k, ':');
                            try {
                                keyCodes[i][k] = Integer.parseInt(numStr);
                            } catch (NumberFormatException e) {
                                keyCodes[i][k] = -999;
                            }
                        }
                    }
                }
            }
        }
        if (hasEntry(228, 0)) {
            String tmp = null;
            int count = 0;
            int idx = 228;
            // Count the fields of the entry, then leave out the key.
            while (tmp != null || count == 0) {
                tmp = getEntryField(idx, count);
                count++;
            }
            // For line "228,5,6", fields 0 to 2 are non-null and field 3 is null, so count ends at
            // 4. Subtracting 2 removes the null read and the key, leaving 2 entries.
            count -= 2;
            mappedIds = new int[count];
            for (int i = 0; i < mappedIds.length; i++) {
                // Empty fields become -999 here.
                mappedIds[i] = getIntEntry(idx, i + 1);
            }
        }
        stereoEnabled = hasEntry(42, 0);
        hasEntry(60, 0);
        musicOn = hasEntry(61, 0);
        primaryFormat = getIntEntry(61, 1);
        sfxOn = hasEntry(63, 0);
        secondaryFormat = getIntEntry(63, 1);
        disabled = hasEntry(68, 0);
        toneLowFreq = getIntEntry(68, 1);
        toneHighFreq = getIntEntry(68, 2);
        toneMinVol = getIntEntry(68, 3);
        toneMaxVol = getIntEntry(68, 4);
        hasEntry(73, 0);
        volumeControl = hasEntry(74, 0);
        masterVolume = getIntEntry(74, 1);
        hasEntry(76, 0);
        prefetchEnabled = hasEntry(77, 0);
        realizeEnabled = hasEntry(78, 0);
        deallocateEnabled = hasEntry(79, 0);
        singlePlayer = hasEntry(80, 0);
        recreatePlayer = hasEntry(81, 0);
        stopBeforePlay = hasEntry(82, 0);
        hasEntry(83, 0);
        hasEntry(102, 0);
        hasEntry(201, 0);
        hasEntry(202, 0);
        hasEntry(203, 0);
        hasEntry(227, 0);
        orientationAware = hasEntry(131, 0);
        landscapeFlag = getIntEntry(131, 1) == 1;
        portraitFlag = getIntEntry(131, 1) == 2;
        getIntEntry(131, 1);
        doubleBuffered = hasEntry(208, 0);
        hasEntry(225, 0);
        hasEntry(253, 0);
        hasEntry(262, 0);
        hasEntry(266, 0);
        hasEntry(240, 0);
        hasEntry(280, 0);
        autoPlay = hasEntry(281, 0);
        hasEntry(282, 0);
        boolean volumeControlEnabled = hasEntry(283, 0);
        if (volumeControlEnabled) {
            getIntEntry(283, 1);
        }
        hasEntry(286, 0);
        hasEntry(287, 0);
        boolean volumeScaleEnabled = hasEntry(290, 0);
        if (volumeScaleEnabled) {
            getIntEntry(290, 1);
        }
        boolean balanceEnabled = hasEntry(302, 0);
        if (balanceEnabled) {
            getIntEntry(302, 1);
        }
        hasEntry(301, 0);
        hasEntry(303, 0);
        scrollSpeed = 1024;
        if (hasEntry(320, 0)) {
            scrollSpeed = getIntEntry(320, 1);
        }
        fadeEnabled = hasEntry(338, 0);
        stepScroll = hasEntry(339, 0);
        // Values assigned only inside these ifs keep their static-block defaults when the line is
        // absent, for example fadeDuration -2 and dialogWidthPercent 75. The flags set to true
        // here are never set back to false by this method.
        if (hasEntry(340, 0)) {
            fadeDuration = getIntEntry(340, 1);
        }
        if (hasEntry(341, 0)) {
            repeatForever = true;
        }
        hasEntry(342, 0);
        if (hasEntry(343, 0)) {
            stopOnExit = true;
        }
        if (hasEntry(344, 0)) {
            dialogWidthPercent = getIntEntry(344, 1);
        }
        if (hasEntry(345, 0)) {
            plainBackground = true;
        }
        if (hasEntry(346, 0)) {
            plainFrame = true;
        }
        if (hasEntry(347, 0)) {
            pitchBend = true;
        }
        if (hasEntry(348, 0)) {
            panEnabled = true;
        }
        if (hasEntry(349, 0)) {
            gradientHeight = getIntEntry(349, 1);
        }
        if (hasEntry(350, 0)) {
            fixedShift = getIntEntry(350, 1);
        }
        arrowCursor = hasEntry(351, 0);
        if (hasEntry(352, 0)) {
            startOffset = getIntEntry(352, 1);
        }
        wrapAround = hasEntry(353, 0);
        useMultiTrack = hasEntry(354, 0);
        if (useMultiTrack) {
            trackOne = getIntEntry(354, 1);
            trackTwo = getIntEntry(354, 2);
            trackThree = getIntEntry(354, 3);
            trackFour = getIntEntry(354, 4);
        }
    }

    /**
     * Returns true once every stored line has been read and loadSettings has run. It returns false
     * when the resource is missing or any exception occurs, and prints the reason in each case.
     */
    public static boolean loadInfFile() {
        String fileName = "/boxal.inf";
        try {
            // Loads the resource through the String class with an absolute path, so the name is
            // resolved from the root of the class path.
            InputStream inStream = fileName.getClass().getResourceAsStream(fileName);
            if (inStream != null) {
                try {
                    StringBuffer line;
                    line = new StringBuffer();
                    infoTable = new Hashtable();
                    int b;
                    // Each byte becomes one char, so only single-byte text reads as written. A
                    // line is stored only when a '\n' ends it, and a '\r' before it is removed by
                    // the trims on the key and on each field.
                    while ((b = inStream.read()) != -1) {
                        char ch = (char) b;
                        if (ch == '\n') {
                            String ascii = line.toString();
                            int endIdx = ascii.indexOf(',');
                            if (endIdx == -1) {
                                endIdx = ascii.length();
                            }
                            // The whole line, key included, is stored, so field 0 is always the
                            // key. Blank lines are skipped.
                            if (ascii.trim().length() > 0) {
                                // A key that is not a number throws NumberFormatException, which
                                // the catch below turns into false. A repeated key replaces the
                                // earlier line.
                                infoTable.put(new Integer(Integer.parseInt(ascii.substring(0, endIdx).trim())),
                                        ascii);
                            }
                            line.delete(0, line.length());
                        } else {
                            line.append(ch);
                        }
                    }
                    inStream.close();
                    loadSettings();
                    // The table is dropped once loadSettings has copied what it needs.
                    infoTable = null;
                    return true;
                } catch (Exception ex2) {
                    System.out.println(ex2.toString());
                    inStream.close();
                    return false;
                }
            }
            System.out.println("no stream");
            return false;
        } catch (Exception ex1) {
            System.out.println(ex1.toString());
            return false;
        }
    }

    /**
     * Changes the files array in place and keeps it as sourcePaths; isSfxFlags must be at least as
     * long as files. For example, with primaryFormat 2 and secondaryFormat 4, music "theme"
     * becomes "/theme.amr" and effect "hit" becomes "/hit.mp3".
     */
    public static void loadSounds(String[] files, boolean[] isSfxFlags) {
        String midiExt = ".mid";
        String effectExt = ".mid";
        switch (primaryFormat) {
            case 2:
                midiExt = ".amr";
                break;
        }
        switch (secondaryFormat) {
            case 2:
                effectExt = ".wav";
                break;
            case 3:
                effectExt = ".amr";
                break;
            case 4:
                effectExt = ".mp3";
                break;
        }
        for (int i = 0; i < files.length; i++) {
            if (files[i] != null) {
                files[i] = files[i] + (isSfxFlags[i] ? effectExt : midiExt);
            }
        }
        // VolumeControl.setLevel clamps its argument to 0 to 100, so an out-of-range master volume
        // ends at one of those limits.
        playVolume = masterVolume;
        try {
            sourcePaths = files;
            isSfx = isSfxFlags;
            for (int i = 0; i < sourcePaths.length; i++) {
                if (sourcePaths[i] != null && sourcePaths[i].length() < 1) {
                    sourcePaths[i] = null;
                }
                if (sourcePaths[i] != null && sourcePaths[i].charAt(0) != '/') {
                    sourcePaths[i] = "/" + sourcePaths[i];
                }
                if (isSfx != null) {
                    if (!isSfx[i] && !musicOn) {
                        sourcePaths[i] = null;
                    }
                    if (isSfx[i] && !sfxOn) {
                        sourcePaths[i] = null;
                    }
                }
            }
            // Returning here skips building mimeTypes and players, so players is not rebuilt and
            // play falls back to tones.
            if (disabled) {
                return;
            }
            mimeTypes = new String[sourcePaths.length];
            {
                // The index of the effect format in formatTable pairs. Values 1 to 3 select mid,
                // wav or amr; any other keeps the file's own format.
                final int typeIdx = secondaryFormat - 1;
                int ptr = 0;
                final int iterCount = mimeTypes.length;
                while (ptr < iterCount) {
                    if (sourcePaths[ptr] != null) {
                        int scanPos = 0;
                        final int formatLen = formatTable.length / 2;
                        final String tblStr = sourcePaths[ptr].toLowerCase();
                        while (scanPos < formatLen) {
                            // Extensions sit at even indices and MIME types at the next odd index.
                            // Only the extension after the name's last dot matches. For effects,
                            // that extension is replaced with the configured format.
                            final int foundAt = tblStr.endsWith("." + formatTable[scanPos << 1]) ? tblStr.lastIndexOf('.') + 1 : -1;
                            if (foundAt > -1) {
                                // With secondaryFormat 2, typeIdx is 1, so effect "/hit.wav"
                                // matches "wav", foundAt is 5, the path stays "/hit.wav" and the
                                // type is "audio/x-wav". With secondaryFormat 4, typeIdx is 3, so
                                // the file's own "mp3" entry supplies "audio/mpeg". A path with no
                                // listed extension keeps a null type.
                                if (isSfx != null && isSfx[ptr] && typeIdx >= 0 && typeIdx < 3 && sfxOn) {
                                    sourcePaths[ptr] = sourcePaths[ptr].substring(0, foundAt)
                                            + formatTable[typeIdx << 1];
                                    mimeTypes[ptr] = formatTable[(typeIdx << 1) + 1];
                                } else {
                                    mimeTypes[ptr] = formatTable[(scanPos << 1) + 1];
                                }
                            }
                            scanPos++;
                        }
                    }
                    ptr++;
                }
            }
            // In single-player mode nothing is loaded now; play loads each sound into slot 0 when
            // it is needed.
            if (singlePlayer) {
                players = new Player[1];
            } else {
                players = new Player[sourcePaths.length];
                final int playerSlots = players.length;
                for (int ploadIdx = 0; ploadIdx < playerSlots; ploadIdx++) {
                    loadPlayer(ploadIdx);
                }
            }
        } catch (Exception ex1) {
        }
    }

    /**
     * Creates the player for sound index into its own slot, or into slot 0 in single-player mode.
     * A player already in the slot is closed first. Failures are logged and leave the slot empty.
     */
    private static void loadPlayer(int index) {
        System.out.println("---> " + index + "< loaded");
        // Paths and types are read at the sound index, while the player goes into slot self.
        int self = index;
        if (disabled) {
            return;
        }
        if (singlePlayer) {
            self = 0;
        }
        // A sound without a path leaves its slot as it was.
        if (sourcePaths[index] == null) {
            return;
        }
        try {
            InputStream is;
            System.out.println("filename: " + sourcePaths[index] + " mime " + mimeTypes[index]);
            is = sourcePaths[index].getClass().getResourceAsStream(sourcePaths[index]);
            if (players[self] != null) {
                players[self].close();
                players[self] = null;
            }
            players[self] = Manager.createPlayer(is, mimeTypes[index]);
        } catch (Throwable exc) {
            System.out.println("unable to load " + sourcePaths[index] + "mime " + mimeTypes[index]);
            exc.printStackTrace();
        }
    }

    /**
     * Clamps the note into the range from toneLowFreq to toneHighFreq, raises dur to at least
     * toneMinVol and caps vol at toneMaxVol. With a range of 45 to 60, a note of 40 plays as 45.
     * If the low bound exceeds the high one, the low bound wins, because it is applied second.
     */
    private static void playTone(int freq, int dur, int vol) {
        if (freq > toneHighFreq) {
            freq = toneHighFreq;
        }
        if (freq < toneLowFreq) {
            freq = toneLowFreq;
        }
        if (dur < toneMinVol) {
            dur = toneMinVol;
        }
        if (vol > toneMaxVol) {
            vol = toneMaxVol;
        }
        try {
            // Manager.playTone takes a MIDI note number, a duration in milliseconds and a volume
            // from 0 to 100. Errors are ignored.
            Manager.playTone(freq, dur, vol);
        } catch (Exception ex) {
        }
    }

    /**
     * soundId indexes isSfx and players, and repeatCount goes to setLoopCount, where -1 loops
     * without end. Any error, such as an id past the arrays, is caught below and printed.
     */
    public static void play(int soundId, int repeatCount) {
        if (!Assets.soundOn) {
            return;
        }
        if (soundId < 0) {
            return;
        }
        try {
            if (disabled) {
                // In tone mode, odd ids such as 3 play note 40 for 200 ms at volume 80, and even
                // ids play note 50 for 120 ms at volume 70.
                if (soundId % 2 == 1) {
                    playTone(40, 200, 80);
                } else {
                    playTone(50, 120, 70);
                }
                return;
            }
            if (players == null) {
                return;
            }
            if (isSfx != null && !isSfx[soundId] && !musicOn) {
                System.out.println("music is OFF");
                return;
            }
            if (isSfx != null && isSfx[soundId] && !sfxOn) {
                System.out.println("sfx is OFF");
                return;
            }
            // In single-player mode, stopPlayer sets lastPlayed to -1, so with stopBeforePlay the
            // check below reloads the player on every call.
            if (stopBeforePlay) {
                stopPlayer(soundId);
            }
            int slot = soundId;
            if (singlePlayer) {
                // Playing id 3 twice reuses slot 0; playing 5 after 3, or any play with
                // recreatePlayer set, reloads it.
                if (lastPlayed != soundId || recreatePlayer) {
                    loadPlayer(soundId);
                }
                slot = 0;
                lastPlayed = soundId;
            }
            if (players[slot] != null) {
                if (realizeEnabled) {
                    players[slot].realize();
                }
                if (prefetchEnabled) {
                    players[slot].prefetch();
                }
                if (volumeControl) {
                    try {
                        VolumeControl volControl = (VolumeControl) players[slot].getControl(
                                "javax.microedition.media.control.VolumeControl");
                        if (volControl != null) {
                            volControl.setLevel(playVolume);
                        }
                    } catch (Exception ignored) {
                    }
                }
                players[slot].setLoopCount(repeatCount);
                players[slot].start();
            }
        } catch (Throwable t) {
            System.out.println("play error: " + t.toString());
        }
    }

    /**
     * Sets the volume to 0 before stopping, when volume control is on. In single-player mode any
     * index stops slot 0.
     */
    private static void stopPlayer(int index) {
        if (disabled) {
            return;
        }
        if (players == null) {
            return;
        }
        int slot = index;
        if (singlePlayer) {
            slot = 0;
            lastPlayed = -1;
        }
        if (players[slot] == null) {
            return;
        }
        if (volumeControl) {
            try {
                VolumeControl volControl = (VolumeControl) players[slot].getControl(
                        "javax.microedition.media.control.VolumeControl");
                if (volControl != null) {
                    volControl.setLevel(0);
                }
            } catch (Exception ignored) {
            }
        }
        try {
            players[slot].stop();
            if (deallocateEnabled) {
                players[slot].deallocate();
            }
            // Closing and clearing the slot makes the next play build a new player.
            if (singlePlayer && recreatePlayer) {
                players[slot].close();
                players[slot] = null;
                lastPlayed = -1;
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * In single-player mode players has one slot, so this makes one call, for slot 0.
     */
    public static void stopAll() {
        if (players == null) {
            return;
        }
        int count = players.length;
        for (int i = 0; i < count; i++) {
            stopPlayer(i);
        }
    }

    /**
     * True only when the player is in the STARTED state. In single-player mode it is also true
     * only for the id played last, and lastPlayed is reset to -1 by any stop.
     */
    public static boolean isStarted(int channel) {
        if (disabled) {
            return false;
        }
        if (players == null) {
            return false;
        }
        if (singlePlayer) {
            if (lastPlayed != channel) {
                return false;
            }
            channel = 0;
        }
        Player p = players[channel];
        if (null == p) {
            return false;
        }
        int state = p.getState();
        if (state == Player.STARTED) {
            return true;
        }
        return false;
    }

    public static boolean isRapidTap() {
        if (timedPlayback) {
            if (lastTouchTime != 0L) {
                elapsedMs = System.currentTimeMillis() - lastTouchTime;
                if (elapsedMs > timeoutMs) {
                    lastTouchTime = System.currentTimeMillis();
                    return true;
                }
            }
            lastTouchTime = System.currentTimeMillis();
            wasPressed = false;
        }
        return false;
    }

    public static boolean isLandscape(Canvas canvas) {
        if (orientationAware) {
            int portraitOrient = canvas.getWidth()
                    < canvas.getHeight() ? 1 : 0;
            if (portraitOrient == 0 && landscapeFlag
                    || portraitOrient != 0 && portraitFlag) {
                orientationState = true;
            } else if (portraitOrient != 0 && landscapeFlag
                    || portraitOrient == 0 && portraitFlag) {
                orientationState = false;
            }
            return orientationState;
        }
        return false;
    }

    static {
        frameDelaySet = false;
        looping = false;
        muted = false;
        tonePlayback = false;
        keyMapEnabled = false;
        keyCodes = new int[19][];
        stereoEnabled = false;
        musicOn = false;
        prefetchEnabled = false;
        realizeEnabled = false;
        deallocateEnabled = false;
        singlePlayer = false;
        recreatePlayer = false;
        stopBeforePlay = false;
        orientationAware = false;
        landscapeFlag = false;
        portraitFlag = false;
        wasPressed = false;
        orientationState = false;
        mappedIds = null;
        doubleBuffered = false;
        autoPlay = false;
        scrollSpeed = 1024;
        fadeEnabled = false;
        stepScroll = false;
        fadeDuration = -2;
        repeatForever = false;
        stopOnExit = false;
        dialogWidthPercent = 75;
        plainBackground = false;
        plainFrame = false;
        pitchBend = false;
        panEnabled = false;
        gradientHeight = -1;
        fixedShift = 8;
        arrowCursor = false;
        startOffset = 0;
        wrapAround = false;
        useMultiTrack = false;
        trackOne = 1;
        trackTwo = 1;
        trackThree = 1;
        trackFour = 1;
        players = null;
        lastPlayed = -1;
        playVolume = 100;
        formatTable = new String[]{"mid", "audio/midi", "wav", "audio/x-wav", "amr", "audio/amr",
                "mp3", "audio/mpeg"};
        lastTouchTime = 0L;
        elapsedMs = 0L;
    }
}
