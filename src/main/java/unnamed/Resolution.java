/*
 * Immutable width-and-height pair with value equality, plus a derived area and aspect ratio.
 */
package unnamed;

public final class Resolution implements SizeSpec {
    public final int width;
    public final int height;

    public Resolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public final int getArea() {
        // The int multiplication wraps on overflow: 65536 by 65536 gives 0.
        return this.width * this.height;
    }

    public final float getAspectRatio() {
        int width = this.width;
        // A zero side yields NaN instead of 0 or infinity; 1920 by 1080 gives about 1.7778.
        if (width == 0) {
            return Float.NaN;
        }
        int height = this.height;
        if (height == 0) {
            return Float.NaN;
        }
        return (float) width / height;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        return (other instanceof Resolution) && this.width == ((Resolution) other).width && this.height == ((Resolution) other).height;
    }

    public int hashCode() {
        // Built from the same fields that equals compares, so equal resolutions hash alike; 2 by 3
        // gives 65.
        return (this.width * 31) + this.height;
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("Resolution(width=");
        sb.append(this.width);
        sb.append(", height=");
        return StringBuilders.appendIntAndString(sb, this.height, ")");
    }
}
