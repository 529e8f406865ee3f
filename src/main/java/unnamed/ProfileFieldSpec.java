/*
 * Holds one shared FieldReader option set of three short field keys.
 */
package unnamed;

public class ProfileFieldSpec {

    public static FieldReader.Options fieldKeys =
            FieldReader.Options.of(
            "nm"
            ,"hd"
            ,"it"
    );
}
