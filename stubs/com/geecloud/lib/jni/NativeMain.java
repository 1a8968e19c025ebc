// Stand-in for the app's native library loader (libgeecloud, JNI): nothing to load on a JVM.
package com.geecloud.lib.jni;

public class NativeMain {
    public static void loadNativeLibrary() {
    }
}
