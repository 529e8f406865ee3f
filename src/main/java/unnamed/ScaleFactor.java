/*
 * Holds an x and y scale pair, both 1 by default, printed in the form 2.0x1.5.
 */
package unnamed;

public class ScaleFactor {
    public float scaleX;
    public float scaleY;

    public ScaleFactor() {
        scaleX = 1;
        scaleY = 1;
    }

    public ScaleFactor(float x, float y) {
        scaleX = x;
        scaleY = y;
    }

    @Override
    public String toString() {
        return scaleX + "x" + scaleY;
    }
}
