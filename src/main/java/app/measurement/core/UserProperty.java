/*
 * A Parcelable user property made of three strings: name, value and origin, in that order both in
 * the constructor and on the wire.
 */
package app.measurement.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class UserProperty implements Parcelable {
    public static final Creator<UserProperty> CREATOR = new Creator<UserProperty>() {
        @Override
        public UserProperty createFromParcel(Parcel in) {
            // Reads name, value, origin in the same order that writeToParcel writes them below.
            return new UserProperty(in.readString(), in.readString(), in.readString());
        }

        @Override
        public UserProperty[] newArray(int size) {
            return new UserProperty[size];
        }
    };
    public final String name;
    public final String value;
    public final String origin;

    public UserProperty(String name, String value, String origin) {
        this.name = name;
        this.value = value;
        this.origin = origin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // All three fields are written as nullable strings, so null values survive the round trip.
        out.writeString(name);
        out.writeString(value);
        out.writeString(origin);
    }
}
