package unnamed;

import com.google.android.gms.common.server.response.zal;

import java.util.ArrayList;

/**
 * The field maps of a server response, one per response class, as read from a parcel, and the
 * name of the root class.
 */
public class FieldMappingDictionary {
    public final int versionCode;
    /**
     * Kept as given. The list is not copied, so later changes to it show here.
     */
    public final ArrayList<zal> fieldMaps;
    public final String rootClassName;

    public FieldMappingDictionary(int versionCode, ArrayList<zal> fieldMaps, String rootClassName) {
        this.versionCode = versionCode;
        this.fieldMaps = fieldMaps;
        this.rootClassName = rootClassName;
    }
}
