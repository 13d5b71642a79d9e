import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Test helper: starts the MIDlet in MicroEmulator's headless device, loaded by MicroEmulator's own
 * MIDlet class loader as in the emulator window, and reaches the game's classes by reflection.
 * Keys and touches go to the canvas the way the device hands them in; each waits for the run loop
 * to take it.
 */
public final class Game {
    public static final int FIRE = -5, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SOFT_LEFT = -6, SOFT_RIGHT = -7;

    private static ClassLoader loader;

    /** Starts the game with the JAD's properties, "key: value" lines replacing those of the same key. */
    public static void start(String... jadLines) throws Exception {
        StringBuffer jad = new StringBuffer();
        // Reads the built JAD. Lines whose key is in jadLines are dropped here, and the new lines
        // are appended below.
        String[] lines = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/line.jad")), "UTF-8").split("\n");
        for (int i = 0; i < lines.length; i++) {
            boolean replaced = false;
            for (int k = 0; k < jadLines.length; k++) {
                // The prefix keeps the colon, so a key does not also match a longer key that
                // starts with it, as "C2M-Buy:" against "C2M-BuySetup:".
                replaced |= lines[i].startsWith(jadLines[k].substring(0, jadLines[k].indexOf(':') + 1));
            }
            if (!replaced) {
                jad.append(lines[i]).append('\n');
            }
        }
        for (int i = 0; i < jadLines.length; i++) {
            jad.append(jadLines[i]).append('\n');
        }
        java.io.File file = java.io.File.createTempFile("line", ".jad");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), jad.toString().getBytes("UTF-8"));
        Headless.main(new String[] {"--appclasspath", "target/classes", "--propertiesjad", file.getPath(), "lineMidlet"});
        // This loader marks the running game: waitDestroyed waits until the current MIDlet has
        // another loader.
        loader = MIDletBridge.getCurrentMIDlet().getClass().getClassLoader();
    }

    /** Starts the game and answers the language list and the sound question up to the main menu. */
    public static void toMainMenu(boolean sound) throws Exception {
        start();
        waitState(2, 15000);
        key(FIRE);
        waitState(3, 3000);
        key(sound ? SOFT_LEFT : SOFT_RIGHT);
        waitState(5, 10000);
    }

    /** From the main menu by keys: Play, then Levels. */
    public static void toLevelScreen() throws Exception {
        key(FIRE);
        waitState(6, 2000);
        key(FIRE);
        waitState(7, 2000);
    }

    /** From the main menu by keys: the level screen, level 1, its first star, the story, the loading. */
    public static void toFirstLevel() throws Exception {
        toLevelScreen();
        key(FIRE);
        waitState(8, 2000);
        key(FIRE);
        waitState(29, 2000);
        key(FIRE);
        key(FIRE);
        key(FIRE);
        waitState(21, 10000);
    }

    public static Object display() throws Exception {
        return get("Assets", "display");
    }

    public static Object chain() throws Exception {
        return read(display(), "currentStage");
    }

    public static Object tractor() throws Exception {
        return call("GameLevel", "getScroller");
    }

    /** Drives right for a while, then fires every loaded ball until the state changes from play. */
    public static void playUntilOver(long millis) throws Exception {
        call(get("GameCanvas", "instance"), "keyPressed", RIGHT);
        Thread.sleep(600);
        call(get("GameCanvas", "instance"), "keyReleased", RIGHT);
        long end = System.currentTimeMillis() + millis;
        while (state() == 21 && System.currentTimeMillis() < end) {
            if ((Integer) read(tractor(), "shot") == 1) {
                key(FIRE);
            }
            Thread.sleep(10);
        }
    }

    /** Makes the waves of the first level on its first difficulty three balls of one colour. */
    public static void shortWaves() throws Exception {
        int[][][] sequences = (int[][][]) get("LevelData", "sequences");
        int[] waves = ((int[][][]) get("LevelData", "patternTables"))[0][0];
        for (int i = 0; i < waves.length; i++) {
            // Edits the shared tables in place, so every later wave that uses these patterns is
            // short too.
            sequences[0][waves[i]][0] = 3;
            sequences[0][waves[i]][1] = 1;
        }
    }

    /** Records the addresses the game hands to the platform. */
    public static java.util.List<String> recordPlatformRequests() {
        final java.util.List<String> requests = new java.util.Vector<String>();
        final org.microemu.MicroEmulator real = MIDletBridge.getMicroEmulator();
        // Wraps the emulator: platformRequest is recorded and answered, and every other call goes
        // to the real emulator.
        MIDletBridge.setMicroEmulator((org.microemu.MicroEmulator) java.lang.reflect.Proxy.newProxyInstance(Game.class.getClassLoader(),
                new Class<?>[] {org.microemu.MicroEmulator.class}, new java.lang.reflect.InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
                        if (method.getName().equals("platformRequest")) {
                            requests.add((String) args[0]);
                            // In MIDP, false tells the MIDlet it need not exit to serve the
                            // request.
                            return Boolean.FALSE;
                        }
                        return method.invoke(real, args);
                    }
                }));
        return requests;
    }

    /** Ends the game, so that the next test's game runs alone. */
    public static void end() throws Exception {
        set("lineMidlet", "repaintRequested", true);
        waitDestroyed(5000);
    }

    /** Waits until MicroEmulator has ended the game and gone back to its launcher. */
    public static void waitDestroyed(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        // Polls the loader, since either the launcher or a new game brings a different one.
        while (MIDletBridge.getCurrentMIDlet().getClass().getClassLoader() == loader) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the game still runs in state " + state());
            }
            Thread.sleep(20);
        }
    }

    public static String text(int index) throws Exception {
        return ((String[]) get("StringTable", "strings"))[index];
    }

    public static Class<?> type(String name) throws Exception {
        return loader.loadClass(name);
    }

    public static Object get(String cls, String field) throws Exception {
        return field(type(cls), field).get(null);
    }

    public static int getInt(String cls, String field) throws Exception {
        return ((Number) get(cls, field)).intValue();
    }

    public static void set(String cls, String field, Object value) throws Exception {
        field(type(cls), field).set(null, value);
    }

    public static Object read(Object target, String field) throws Exception {
        return field(target.getClass(), field).get(target);
    }

    public static void write(Object target, String field, Object value) throws Exception {
        field(target.getClass(), field).set(target, value);
    }

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        // getDeclaredField sees only fields declared by that exact class, not inherited ones.
        f.setAccessible(true);
        return f;
    }

    /** Calls a static method (target a class name) or an instance method. */
    public static Object call(Object target, String method, Object... args) throws Exception {
        // Walks up superclasses so inherited methods such as isActive are found. Methods match by
        // name and argument count only, so the first method found with that count wins.
        for (Class<?> c = target instanceof String ? type((String) target) : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                    m.setAccessible(true);
                    return m.invoke(target instanceof String ? null : target, args);
                }
            }
        }
        throw new NoSuchMethodException(method);
    }

    public static int state() throws Exception {
        return getInt("Assets", "currentState");
    }

    private static Object canvas() throws Exception {
        return get("GameCanvas", "instance");
    }

    /** Waits until the run loop has taken the last key or tap, then two frames more. */
    public static void frame() throws Exception {
        long end = System.currentTimeMillis() + 5000;
        // A pending key, a pending release, or touch state 2 means the run loop has not taken the
        // input yet. Gives up after 5 seconds.
        while ((getInt("GameCanvas", "keyAction") != 0 || getInt("GameCanvas", "releasedAction") != 0 || getInt("GameCanvas", "touchState") == 2)
                && System.currentTimeMillis() < end) {
            Thread.sleep(5);
        }
        // Two frame delays more, so the frame that used the input has run.
        Thread.sleep(2 * getInt("Assets", "frameDelay"));
    }

    public static void key(int code) throws Exception {
        call(canvas(), "keyPressed", code);
        frame();
        // The release is sent only after the press was taken, so the run loop sees both.
        call(canvas(), "keyReleased", code);
        frame();
    }

    public static void tap(int x, int y) throws Exception {
        call(canvas(), "pointerPressed", x, y);
        frame();
        call(canvas(), "pointerReleased", x, y);
        frame();
    }

    /** Drags from (x, y1) to (x, y2) in small steps, one frame each. */
    public static void drag(int x, int y1, int y2) throws Exception {
        call(canvas(), "pointerPressed", x, y1);
        frame();
        int step = y2 > y1 ? 5 : -5;
        // Steps of 5 pixels. y2 is reached by a drag only when the distance is a multiple of 5;
        // the release always goes to y2. From 100 to 112: drags at 105 and 110, release at 112.
        for (int y = y1 + step; step > 0 ? y <= y2 : y >= y2; y += step) {
            call(canvas(), "pointerDragged", x, y);
            frame();
        }
        call(canvas(), "pointerReleased", x, y2);
        frame();
    }

    public static void waitState(int state, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (state() != state) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("state " + state() + ", waited for " + state);
            }
            Thread.sleep(20);
        }
    }

    /**
     * Centre of the touch region last painted for an actor, or for a command (action, argument)
     * when actor is null; null when none is painted within a second (the run loop clears and refills them).
     */
    public static int[] regionOf(Object actor, int action, int argument) throws Exception {
        // 100 tries 10 ms apart, about one second.
        for (int attempt = 0; attempt < 100; attempt++) {
            try {
                java.util.Vector regions = (java.util.Vector) get("HitRegions", "regions");
                for (int i = 0; i < regions.size(); i++) {
                    Object r = regions.elementAt(i);
                    Object target = read(r, "target");
                    // With an actor, match by identity. Otherwise only regions without an actor
                    // are taken, matched by action and argument.
                    if (actor != null ? target == actor : target == null && (Integer) read(r, "id") == action && (Integer) read(r, "param") == argument) {
                        // The centre uses integer halves: a region 25 wide at x 10 gives 22.
                        return new int[] {(Integer) read(r, "x") + (Integer) read(r, "width") / 2, (Integer) read(r, "y") + (Integer) read(r, "height") / 2};
                    }
                }
            } catch (ArrayIndexOutOfBoundsException repainted) {
                // cleared while read
            }
            Thread.sleep(10);
        }
        return null;
    }

    public static void tapRegion(Object actor, int action, int argument) throws Exception {
        int[] at = regionOf(actor, action, argument);
        if (at == null) {
            throw new AssertionError("no region for " + action + "/" + argument);
        }
        tap(at[0], at[1]);
    }
}
