/*
 * Builds two numeric strings by stepping a shared counter in the static initializer; only the two
 * assigned results are kept.
 */
package unnamed;

public class MessageKeys {
    public static int counter;
    public static final String firstString;
    public static final String secondString;

    static {
        counter = 0 + 1;
        Integer.toString(0);
        // Traced: counter starts at 1, and these thirteen calls use 1 through 13, leaving counter
        // at 14.
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        // Receives "14"; the next two calls use 15 and 16, so secondString receives "17" and
        // counter ends at 18.
        firstString = Integer.toString(counter++);
        Integer.toString(counter++);
        Integer.toString(counter++);
        secondString = Integer.toString(counter++);
    }
}
