package unnamed;

/**
 * Settings of the signed-in account; a new, empty one replaces it on logout.
 */
public class AppConfig {
}
