/*
 * Stand-in for sun.misc.Cleaner, which Java 9 removed and Chronicle Lang 6's DirectStore still calls.
 * Only the two members DirectStore uses; the work is done by java.lang.ref.Cleaner. Compiled and
 * loaded with --patch-module jdk.unsupported=... (see README).
 */
package sun.misc;

public final class Cleaner {
    private static final java.lang.ref.Cleaner CLEANER = java.lang.ref.Cleaner.create();

    private final java.lang.ref.Cleaner.Cleanable cleanable;

    private Cleaner(java.lang.ref.Cleaner.Cleanable cleanable) {
        this.cleanable = cleanable;
    }

    public static Cleaner create(Object referent, Runnable action) {
        return new Cleaner(CLEANER.register(referent, action));
    }

    public void clean() {
        cleanable.clean();
    }
}
