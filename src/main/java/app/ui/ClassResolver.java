package app.ui;

/**
 * Resolves the classes of the hidden-string runtime from their encoded index. This build holds no
 * class table, so no index resolves.
 */
public final class ClassResolver {

    private ClassResolver() {
    }

    public static Object resolveClass(int index, char key, int offset) {
        throw new IllegalStateException("No class table for index " + index);
    }
}
