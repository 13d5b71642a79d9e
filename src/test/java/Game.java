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

    /** Starts the game with the JAD's properties plus extra "key: value" lines. */
    public static void start(String... extraJad) throws Exception {
        StringBuffer jad = new StringBuffer(new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get("target/line.jad")), "UTF-8"));
        for (int i = 0; i < extraJad.length; i++) {
            jad.append(extraJad[i]).append('\n');
        }
        java.io.File file = java.io.File.createTempFile("line", ".jad");
        file.deleteOnExit();
        java.nio.file.Files.write(file.toPath(), jad.toString().getBytes("UTF-8"));
        Headless.main(new String[] {"--appclasspath", "target/classes", "--propertiesjad", file.getPath(), "lineMidlet"});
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

    private static Field field(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    /** Calls a static method (target a class name) or an instance method. */
    public static Object call(Object target, String method, Object... args) throws Exception {
        Class<?> c = target instanceof String ? type((String) target) : target.getClass();
        for (Method m : c.getDeclaredMethods()) {
            if (m.getName().equals(method) && m.getParameterTypes().length == args.length) {
                m.setAccessible(true);
                return m.invoke(target instanceof String ? null : target, args);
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

    /** One frame of the run loop and a little more. */
    public static void frame() throws Exception {
        Thread.sleep(3 * getInt("Assets", "frameDelay"));
    }

    public static void key(int code) throws Exception {
        call(canvas(), "keyPressed", code);
        frame();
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

    /** Centre of the region a menu item's button took when it was last painted, or null. */
    public static int[] regionOf(Object actor) throws Exception {
        java.util.Vector regions = (java.util.Vector) get("HitRegions", "regions");
        synchronized (regions) {
            for (int i = 0; i < regions.size(); i++) {
                Object r = regions.elementAt(i);
                if (read(r, "target") == actor) {
                    return new int[] {(Integer) read(r, "startX") + (Integer) read(r, "endX") / 2, (Integer) read(r, "startY") + (Integer) read(r, "endY") / 2};
                }
            }
        }
        return null;
    }
}
