/*
 * A Parcelable event as read back from the service: timestamp, params bundle, name and origin.
 */
package measurement;

import a4.ParcelHelper;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public final class EventRecord implements Parcelable {
    public static final Creator<EventRecord> CREATOR = new Creator<EventRecord>() {
        @Override
        public EventRecord createFromParcel(Parcel in) {
            // The timestamp is read first here, unlike EventInfo, where the name comes first. The
            // bundle uses ParcelHelper's class loader so nested Parcelables can be rebuilt.
            return new EventRecord(in.readLong(), in.readBundle(ParcelHelper.classLoader), in.readString(), in.readString());
        }

        @Override
        public EventRecord[] newArray(int size) {
            return new EventRecord[size];
        }
    };
    public final long timestamp;
    public final Bundle params;
    public final String name;
    public final String origin;

    public EventRecord(long timestamp, Bundle params, String name, String origin) {
        this.timestamp = timestamp;
        this.params = params;
        this.name = name;
        this.origin = origin;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeLong(timestamp);
        // The params bundle is written as it is, so the limits that MeasurementUtils.limitParams
        // applies to the same object show up in the parcel.
        out.writeBundle(params);
        out.writeString(name);
        out.writeString(origin);
    }
}
