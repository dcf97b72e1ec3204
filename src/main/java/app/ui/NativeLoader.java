/*
 * Loads a native library once, during the class's static initialization.
 */
package app.ui;

class NativeLoader {
    private static int tempState = 1;
    private static int nativeState;

    static {
        System.loadLibrary("");
        nativeState = (tempState + 85) % 128;
    }

}
