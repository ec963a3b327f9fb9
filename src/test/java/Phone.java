import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.fail;

// The game on a phone: MicroEmulator headless with its memory record store, in a class loader of its own so
// that every phone starts the MIDlet afresh. Keys go in through the emulator's display, as the phone's keypad
// sends them; the game's fields and methods are read and called by reflection.
final class Phone {
    static final int LEFT_SOFT = -6, RIGHT_SOFT = -7, UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

    private final ClassLoader loader;
    private final Object emulator;
    private final Class<?> game;

    Phone(Map<String, byte[]> records, String... properties) throws Exception {
        List<URL> urls = new ArrayList<URL>();
        for (String path : System.getProperty("java.class.path").split(File.pathSeparator)) {
            urls.add(new File(path).toURI().toURL());
        }
        loader = new URLClassLoader(urls.toArray(new URL[0]), ClassLoader.getSystemClassLoader().getParent());
        File jad = File.createTempFile("loot", ".jad");
        jad.deleteOnExit();
        FileWriter out = new FileWriter(jad);
        out.write("MIDlet-Name: AppTHQLoot\nMIDlet-Version: 1.0\n");
        for (String property : properties) {
            out.write(property + "\n");
        }
        out.close();
        Thread.currentThread().setContextClassLoader(loader);
        Object headless = loader.loadClass("org.microemu.app.Headless").newInstance();
        emulator = field(headless.getClass(), "emulator").get(headless);
        Object device = loader.loadClass("org.microemu.app.util.DeviceEntry")
                .getConstructor(String.class, String.class, String.class, boolean.class, boolean.class)
                .newInstance("Default device", null, "org/microemu/device/default/device.xml", true, false);
        invoke(emulator, "initParams", new ArrayList<String>(Arrays.asList("--quiet", "--rms", "memory", "--appclassloader", "system", "--resizableDevice",
                "128", "160", "AppTHQLoot", "--propertiesjad", jad.getPath())), device,
                loader.loadClass("org.microemu.device.j2se.J2SEDevice"));
        Object stores = invoke(emulator, "getRecordStoreManager");
        for (Map.Entry<String, byte[]> record : records.entrySet()) {
            Object store = invoke(stores, "openRecordStore", record.getKey(), true);
            invoke(store, "addRecord", record.getValue(), 0, record.getValue().length);
        }
        invoke(emulator, "initMIDlet", true);
        game = loader.loadClass("AppTHQLoot");
    }

    Phone(String... properties) throws Exception {
        this(new java.util.HashMap<String, byte[]>(), properties);
    }

    // The first record of a record store, null when the store is missing.
    byte[] record(String name) throws Exception {
        Object stores = invoke(emulator, "getRecordStoreManager");
        try {
            return (byte[]) invoke(invoke(stores, "openRecordStore", name, false), "getRecord", 1);
        } catch (java.lang.reflect.InvocationTargetException missing) {
            return null;
        }
    }

    Object get(String name) throws Exception {
        synchronized (lock()) {
            return field(game, name).get(null);
        }
    }

    int i(String name) throws Exception {
        return ((Number) get(name)).intValue();
    }

    void set(String name, Object value) throws Exception {
        synchronized (lock()) {
            field(game, name).set(null, value);
        }
    }

    // Calls the game's static method with these arguments; primitive parameters take the boxed values.
    Object call(String name, Object... args) throws Exception {
        synchronized (lock()) {
            return callUnlocked(name, args);
        }
    }

    // The same without the game's lock, for a call that may never return.
    Object callUnlocked(String name, Object... args) throws Exception {
        for (Method method : game.getDeclaredMethods()) {
            if (method.getName().equals(name) && java.lang.reflect.Modifier.isStatic(method.getModifiers())
                    && fits(method.getParameterTypes(), args)) {
                method.setAccessible(true);
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    Object lock() throws Exception {
        return field(game, "lock").get(null);
    }

    void press(int key) throws Exception {
        display("keyPressed", key);
        Thread.sleep(100);
    }

    void release(int key) throws Exception {
        display("keyReleased", key);
        Thread.sleep(100);
    }

    void tap(int... keys) throws Exception {
        for (int key : keys) {
            press(key);
            release(key);
        }
    }

    // Holds the keys down together for the time in ms.
    void hold(int ms, int... keys) throws Exception {
        for (int key : keys) {
            display("keyPressed", key);
        }
        Thread.sleep(ms);
        for (int key : keys) {
            display("keyReleased", key);
        }
        Thread.sleep(100);
    }

    // Types a code such as "*2242#" on the keypad.
    void type(String code) throws Exception {
        for (char key : code.toCharArray()) {
            tap(key);
        }
    }

    void waitFor(int screen) throws Exception {
        for (int n = 0; n < 150 && i("currentScreen") != screen; n++) {
            Thread.sleep(100);
        }
        if (i("currentScreen") != screen) {
            fail("screen " + screen + " expected, screen " + i("currentScreen") + " shown");
        }
    }

    // Waits until the soft key or fire slot holds the item.
    void waitForKey(int slot, int item) throws Exception {
        for (int n = 0; n < 150 && ((int[]) get("keySlotItems"))[slot] != item; n++) {
            Thread.sleep(100);
        }
        if (((int[]) get("keySlotItems"))[slot] != item) {
            fail("item " + item + " expected in key slot " + slot);
        }
    }

    // Goes from the splash through the start-up screens to the main menu, answering the sound question.
    Phone toMenu(boolean sound) throws Exception {
        waitFor(44);
        waitForKey(5, 56);
        tap(LEFT_SOFT);
        if (i("currentScreen") == 58) {
            tap(FIRE);
        }
        waitFor(15);
        tap(sound ? LEFT_SOFT : RIGHT_SOFT);
        waitFor(9);
        return this;
    }

    // Picks the entry of the main menu, options or in-game menu with the fire key.
    void choose(int item) throws Exception {
        for (int n = i("listItemCount"); n >= 0; n--) {
            if (((int[]) get("listItems"))[((int[]) get("listSelections"))[i("currentScreen")]] == item) {
                tap(FIRE);
                return;
            }
            tap(DOWN);
        }
        fail("no entry " + item + " on screen " + i("currentScreen"));
    }

    // The time of one of the game's clocks.
    int clock(String name) throws Exception {
        return (Integer) invoke(get(name), "time");
    }

    // Picks the entry and waits for the screen it leads to.
    void go(int item, int screen) throws Exception {
        choose(item);
        waitFor(screen);
    }

    // From the main menu to the levels of the world.
    void levels(int world) throws Exception {
        go(32, 1);
        for (int n = 0; n < world; n++) {
            tap(DOWN);
        }
        tap(FIRE);
        waitFor(2);
    }

    // From the main menu into a level, through its briefing.
    Phone play(int world, int level) throws Exception {
        levels(world);
        return start(level);
    }

    // From the list of levels into one, through its briefing.
    Phone start(int level) throws Exception {
        for (int n = 0; n < level; n++) {
            tap(DOWN);
        }
        tap(FIRE);
        waitFor(4);
        tap(FIRE);
        waitFor(7);
        tap(FIRE);
        waitFor(66);
        tap(FIRE);
        waitFor(6);
        return this;
    }

    // A progress record: levels done and open as bits of world * 3 + level, hints shown, best times.
    static byte[] progress(int done, int open, int hints, int... best) {
        java.nio.ByteBuffer record = java.nio.ByteBuffer.allocate(48);
        record.putInt(done).putInt(open).putInt(hints);
        for (int level = 0; level < 9; level++) {
            record.putInt(level < best.length ? best[level] : 5000);
        }
        return record.array();
    }

    // Calls a static method of the text panels, such as activeText, hasTextBelow or hasTextAbove.
    Object panel(String name) throws Exception {
        Method method = loader.loadClass("TextPanel").getDeclaredMethod(name);
        method.setAccessible(true);
        synchronized (lock()) {
            return method.invoke(null);
        }
    }

    // The colour of a pixel of the canvas.
    int pixel(int x, int y) throws Exception {
        Object canvas = get("canvas");
        Object image = field(loader.loadClass("javax.microedition.lcdui.game.GameCanvas"), "offscreenBuffer").get(canvas);
        int[] rgb = new int[1];
        synchronized (lock()) {
            invoke(image, "getRGB", rgb, 0, 1, x, y, 1, 1);
        }
        return rgb[0] & 0xffffff;
    }

    // The display hides and shows the game, as an incoming call does.
    void hide() throws Exception {
        invoke(midlet(), "pauseApp");
    }

    // Ends the MIDlet unless it has ended itself.
    void close() throws Exception {
        if (midlet() != null) {
            invoke(midlet(), "destroyApp", true);
        }
    }

    private Object midlet() throws Exception {
        return invoke(null, loader.loadClass("org.microemu.MIDletBridge"), "getMIDletAccess");
    }

    private void display(String event, int key) throws Exception {
        if (midlet() != null) {
            invoke(invoke(midlet(), "getDisplayAccess"), event, key);
        }
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    private static Object invoke(Object target, String name, Object... args) throws Exception {
        return invoke(target, target.getClass(), name, args);
    }

    private static Object invoke(Object target, Class<?> type, String name, Object... args) throws Exception {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
                    method.setAccessible(true);
                    return method.invoke(target, args);
                }
            }
            for (Class<?> face : c.getInterfaces()) {
                for (Method method : face.getMethods()) {
                    if (method.getName().equals(name) && fits(method.getParameterTypes(), args)) {
                        return method.invoke(target, args);
                    }
                }
            }
        }
        throw new NoSuchMethodException(name);
    }

    private static boolean fits(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int n = 0; n < types.length; n++) {
            Class<?> type = types[n];
            Object arg = args[n];
            if (type.isPrimitive()) {
                if (arg == null || !primitive(type).equals(arg.getClass())) {
                    return false;
                }
            } else if (arg != null && !type.isInstance(arg)) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> primitive(Class<?> type) {
        if (type == int.class) return Integer.class;
        if (type == long.class) return Long.class;
        if (type == boolean.class) return Boolean.class;
        if (type == byte.class) return Byte.class;
        if (type == short.class) return Short.class;
        return Character.class;
    }
}
