package unnamed;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.RecentlyNonNull;

import java.util.List;

/**
 * Writes fields as a header of id plus a size slot, then the payload, then patches the size so a
 * reader can skip fields it does not know.
 */
public class ParcelUtils {

    /**
     * 开始写入头<br>
     * 设置初始位置
     *
     * @param out 输出序列类
     * @return 头初始位置
     */
    public static int beginHeader(@RecentlyNonNull Parcel out) {
        // Wraps the whole object like a field; the returned position must later go to
        // finishFieldHeader to fill in the total length.
        return writeFieldHeader(out, 20293); // 起始字段0x4f45
    }

    /**
     * 写入Bundle字段(Bundle)
     *
     * @param out         输出序列对象
     * @param id          字段标识
     * @param val         Bundle对象
     * @param writeIfNull 当对象为Null时是否写入
     */
    public static void writeBundleField(@RecentlyNonNull Parcel out, int id, @RecentlyNonNull Bundle val, boolean writeIfNull) {
        if (val == null) {
            if (writeIfNull) {
                // A null value writes only the id word with no size or payload, so readers must
                // tolerate a field with no length.
                out.writeInt(id | 0);
            }
            return;
        }
        // Header first, payload next, finish last: finishFieldHeader measures the bytes written
        // since pos, so this order is required.
        final int pos = writeFieldHeader(out, id);

        out.writeBundle(val);

        finishFieldHeader(out, pos);
    }

    /**
     * 写入IBinder字段(Binder)
     *
     * @param out         输出序列对象
     * @param id          字段标识
     * @param val         IBinder对象
     * @param writeIfNull 当对象为Null时是否写入
     */
    public static void writeBinderField(@RecentlyNonNull Parcel out, int id, @RecentlyNonNull IBinder val, boolean writeIfNull) {
        if (val == null) {
            if (writeIfNull) {
                out.writeInt(id | 0);
            }
            return;
        }
        final int pos = writeFieldHeader(out, id);

        out.writeStrongBinder(val);

        finishFieldHeader(out, pos);
    }

    /**
     * 写入Parcelable字段
     *
     * @param out         输出序列对象
     * @param id          字段标识
     * @param val         可解析类对象
     * @param flag        可解析标识
     * @param writeIfNull 当对象为Null时是否写入
     */
    public static void writeParcelableField(@RecentlyNonNull Parcel out, int id, @RecentlyNonNull Parcelable val, int flag, boolean writeIfNull) {
        if (val == null) {
            if (writeIfNull) {
                out.writeInt(id | 0);
            }
            return;
        }
        final int pos = writeFieldHeader(out, id);

        val.writeToParcel(out, flag);

        finishFieldHeader(out, pos);
    }

    /**
     * 写入String字段
     *
     * @param out         输出序列对象
     * @param id          字段标识
     * @param val         字符串对象
     * @param writeIfNull 当对象为Null时是否写入
     */
    public static void writeStringField(@RecentlyNonNull Parcel out, int id, @RecentlyNonNull String val, boolean writeIfNull) {
        if (val == null) {
            if (writeIfNull) {
                out.writeInt(id | 0);
            }
            return;
        }
        final int pos = writeFieldHeader(out, id);

        out.writeString(val);

        finishFieldHeader(out, pos);
    }

    /**
     * 写入可解析类数组
     *
     * @param out         输出序列对象
     * @param id          字段标识
     * @param array       可解析类数组
     * @param flags       可解析标识
     * @param writeIfNull 当数组为Null时是否写入
     */
    public static <T extends Parcelable> void writeParcelableArrayField(@RecentlyNonNull Parcel out, int id, @RecentlyNonNull T[] array, int flags, boolean writeIfNull) {
        if (array == null) {
            if (writeIfNull) {
                out.writeInt(id | 0);
            }
            return;
        }
        final int pos = writeFieldHeader(out, id);

        final int len = array.length;
        out.writeInt(len);
        // Each element is either a 0 marker for null or a length-prefixed nested object, keeping
        // null positions in the array.
        for (int i = 0; i < len; i++) {
            final T el = array[i];
            if (el == null) {
                out.writeInt(0);
            } else {
                writeNestedParcelable(out, el, flags);
            }
        }
        finishFieldHeader(out, pos);
    }

    /**
     * 写入可解析类列表
     *
     * @param out         输出序列对象
     * @param id          字段标识
     * @param list        可解析对象列表
     * @param writeIfNull 当列表为Null时是否写入
     */
    public static <T extends Parcelable> void writeParcelableListField(@RecentlyNonNull Parcel out, int id, @RecentlyNonNull List<T> list, boolean writeIfNull) {
        if (list == null) {
            if (writeIfNull) {
                out.writeInt(id | 0);
            }
            return;
        }
        final int pos = writeFieldHeader(out, id);

        final int size = list.size();
        out.writeInt(size);
        for (int i = 0; i < size; i++) {
            final T el = list.get(i);
            if (el == null) {
                out.writeInt(0);
            } else {
                // Flags are always 0 for list elements, unlike the array writer, which passes its
                // caller's flags through.
                writeNestedParcelable(out, el, 0);
            }
        }

        finishFieldHeader(out, pos);
    }

    /**
     * 写入字段头
     *
     * @param out Parcel类对象
     * @param id  字段标识(Field Id)
     * @return 起始写入位置
     */
    public static int writeFieldHeader(Parcel out, int id) {
        final int SIZE_PLACE_HOLDER = 0;
        // The mask sets every bit from 16 up, so a header word carries the id in the low 16 bits
        // and ones above; an id wider than 16 bits loses its high bits.
        out.writeInt(id | ((~((1 << 16) - 1)) & (-1)));
        out.writeInt(SIZE_PLACE_HOLDER); // placeholder for children size
        // The position returned is just after the placeholder, so the size slot sits 4 bytes
        // before it.
        return out.dataPosition();
    }

    /**
     * 结束写入字段头<br>
     * 并计算解析数据量大小
     *
     * @param out Parcel类对象
     * @param pos 起始写入位置
     */
    public static void finishFieldHeader(Parcel out, int pos) {
        int endPos = out.dataPosition();
        // Steps back over the 4-byte placeholder written in writeFieldHeader, e.g. pos 108 means
        // the size goes at 104.
        out.setDataPosition(pos - 4);
        // Size counts payload bytes only, excluding the header and size words themselves.
        out.writeInt(endPos - pos);
        // Restores the write position to the end so later fields append rather than overwrite.
        out.setDataPosition(endPos);
    }

    /**
     * 写入可解析类
     *
     * @param out  Parcel类对象
     * @param val  可解析类
     * @param flag 类标识
     */
    public static <T extends Parcelable> void writeNestedParcelable(Parcel out, T val, int flag) {
        // The parcelable is written at the end of the parcel and is preceded by its size.
        final int sizePos = out.dataPosition();
        // The nonzero placeholder also marks the entry as present, since null elements are written
        // as a lone 0.
        out.writeInt(1); // placeholder for the size, will be modified later
        final int dataStartPos = out.dataPosition();
        val.writeToParcel(out, flag);
        final int currentPos = out.dataPosition();
        // go back at the size position and write the size value
        out.setDataPosition(sizePos);
        out.writeInt(currentPos - dataStartPos);
        // go back to where we were
        out.setDataPosition(currentPos);
    }
}
