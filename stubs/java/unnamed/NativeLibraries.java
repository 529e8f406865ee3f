// Stand-in: the list of the native core's libraries. The real core's libraries can't be had here;
// under Robolectric the core's library loads are taken by the host and its native methods are
// implemented by the shadows in stubs/shadows, so the list names just the core's own library.
package unnamed;

/**
 * Native libraries of the core, in the order they have to be loaded.
 */
public class NativeLibraries {

    public static final String[] libraries = {"TTNativeToJava"};
}
