/*
 * Writes and reads a possibly null Parcelable behind an int flag: 0 stands for null, and 1 is
 * followed by the object's own fields. readParcelable must be called at the same parcel position
 * where writeParcelable wrote.
 */
package a4;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelHelper {
    /**
     * Passed to Parcel.readBundle by EventInfo and EventRecord so that Parcelable values inside a
     * bundle can be instantiated.
     */
    public static final ClassLoader classLoader = ParcelHelper.class.getClassLoader();

    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
        }
    }

    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }
}
