/*
 * Shared pool of boxed numbers, default PointF objects, a ScaleFactor, a ColorFilter and an empty
 * Integer array. Every field is static final, so each name always refers to the one object created
 * when the interface loads.
 */
package unnamed;

import android.graphics.ColorFilter;
import android.graphics.PointF;

public interface DefaultValues {
    public static final Integer INT_1 = 1;
    public static final Integer INT_2 = 2;
    public static final Integer INT_3 = 3;
    public static final Integer INT_4 = 4;
    /**
     * Starts at (0, 0) and is mutable; because the object is shared, a change made through any
     * holder is seen by every other user of this constant.
     */
    public static final PointF POINT_E = new PointF();
    public static final PointF POINT_F =  new PointF();
    public static final PointF POINT_G =  new PointF();
    public static final PointF POINT_H =  new PointF();
    public  static final Float FLOAT_0 = 0f;
    public static final PointF POINT_J =  new PointF();
    public  static final  ScaleFactor DATA_K = new ScaleFactor();
    public static final Float FLOAT_1 = 1f;
    // Same instance as FLOAT_0.
    public static final Float FLOAT_M = DefaultValues.FLOAT_0;
    /**
     * Resolves through FLOAT_M, so it is the very same Float object as FLOAT_0.
     */
    public static final Float FLOAT_N = DefaultValues.FLOAT_M;
    public static final Float FLOAT_2 = 2f;
    public static final Float FLOAT_3 = 3f;
    public static final Float FLOAT_4 = 4f;
    public static final Float FLOAT_5 =5f;
    public static final Float FLOAT_6 =6f;
    public static final Float FLOAT_7 = 7f;
    public static final Float FLOAT_8 = 8f;
    public static final Float FLOAT_9 = 9f;
    public static final Float FLOAT_10 =10f;
    public  static final Float FLOAT_11 =11f;
    public  static final Float FLOAT_12 = 12f;
    public  static final Float FLOAT_12_1 =12.1f;
    public  static final Float FLOAT_13 =13f;
    public  static final Float FLOAT_14 =14f;
    public  static final ColorFilter COLOR_FILTER =new ColorFilter();
    /**
     * Has zero length, so nothing can ever be stored in it and one instance serves every empty
     * result.
     */
    public  static final Integer[] EMPTY_INTEGERS =  new Integer[0];
}
