package unnamed;

/**
 * The major version of the running Java, read from the java.version property (6 when it cannot
 * be read, as on Android).
 */
public final class JavaVersionInfo {
    public static final int majorVersion = parseMajor(System.getProperty("java.version"));

    private JavaVersionInfo() {
    }

    /** "1.8.0_202" gives 8, "11.0.2" and "11-ea" give 11. */
    public static int parseMajor(String version) {
        if (version == null) {
            return 6;
        }
        // Splitting on dots, underscores, hyphens and plus signs leaves the major number first, or
        // second after a leading 1.
        String[] parts = version.split("[._\\-+]");
        try {
            int first = Integer.parseInt(parts[0]);
            if (first == 1 && parts.length > 1) {
                return Integer.parseInt(parts[1]);
            }
            return first;
        } catch (NumberFormatException e) {
            return 6;
        }
    }
}
