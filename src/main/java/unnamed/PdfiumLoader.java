/*
 * Tries to load the native library modpdfium and reports the outcome as a boolean; load errors are
 * printed and become false instead of propagating.
 */
package unnamed;

public class PdfiumLoader {
    public static boolean loadNativeLibrary() {
        boolean libraryLoaded = true;
        try {
            System.loadLibrary("modpdfium");
        } catch (SecurityException | NullPointerException | UnsatisfiedLinkError e) {
            libraryLoaded = false;
            e.printStackTrace();
        }

        return libraryLoaded;
    }
}
