/*
 * A Parcelable description of one event to log: name, parameter bundle, origin and timestamp.
 * MeasurementEngine.processEvent turns it into a stored row.
 */
package app.measurement.core;

import a4.ParcelHelper;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class EventInfo implements Parcelable {
    public static final Creator<EventInfo> CREATOR = new Creator<EventInfo>() {
        @Override
        public EventInfo createFromParcel(Parcel in) {
            // Field order is name, bundle, origin, timestamp. The class loader lets Parcelable
            // values nested in the bundle be rebuilt.
            return new EventInfo(in.readString(), in.readBundle(ParcelHelper.classLoader), in.readString(), in.readLong());
        }

        @Override
        public EventInfo[] newArray(int size) {
            return new EventInfo[size];
        }
    };
    public final String name;
    public final Bundle params;
    public final String origin;
    public final long timestamp;

    public EventInfo(String name, Bundle params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        // The bundle is held by reference, so changes the caller makes to it after construction
        // also show up here and in anything written later.
        out.writeBundle(params);
        out.writeString(origin);
        out.writeLong(timestamp);
    }
}
