/*
 * Declares one constructor taking an int mode and a float minimum and maximum.
 */
package unnamed;

public class DimensionSpec {
    public DimensionSpec(int mode, float minimum, float maximum) {

    }
}
