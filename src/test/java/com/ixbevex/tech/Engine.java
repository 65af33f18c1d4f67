package com.ixbevex.tech;

import java.io.PrintStream;
import java.lang.reflect.Constructor;

/**
 * The engine's part in tests: the delegates it hands to the Java layer, and the calls that reached
 * it, as the engine stand-in prints them ("engine: ..." lines on System.out).
 */
public final class Engine {

    private static final StringBuffer output = new StringBuffer();

    /** Forgets the calls recorded so far and records the next ones. */
    public static void record() {
        output.setLength(0);
        // Wraps System.out only once, so a second record() does not stack Recorders and log every
        // line twice.
        if (!(System.out instanceof Recorder))
            System.setOut(new Recorder(System.out));
    }

    /** The lines the engine stand-in printed since record(). */
    public static String calls() {
        return output.toString();
    }

    /** A delegate as the engine makes it; its target names it in the printed Invoke lines. */
    public static NativeDelegate delegate(String target) throws Exception {
        // getDeclaredConstructor finds the (Object) constructor whatever its access; setAccessible
        // lets this class call it.
        Constructor<NativeDelegate> constructor = NativeDelegate.class.getDeclaredConstructor(Object.class);
        constructor.setAccessible(true);
        return constructor.newInstance(target);
    }

    private static final class Recorder extends PrintStream {
        Recorder(PrintStream console) {
            super(console, true);
        }

        @Override
        public void println(String line) {
            // Only println(String) is overridden, so lines written through other print methods
            // pass by unrecorded.
            if (line != null && line.startsWith("engine: "))
                output.append(line).append('\n');
            super.println(line);
        }
    }
}
