/*
 * A Parcelable that ties a user property to an origin and to the name of a trigger event. The
 * nested property goes through ParcelHelper, so it may be null on both sides.
 */
package app.measurement.core;

import a4.ParcelHelper;
import android.os.Parcel;
import android.os.Parcelable;

public final class ConditionalUserProperty implements Parcelable {
    public static final Creator<ConditionalUserProperty> CREATOR = new Creator<ConditionalUserProperty>() {
        @Override
        public ConditionalUserProperty createFromParcel(Parcel in) {
            // The read order is origin, then the flagged nested UserProperty, then the trigger
            // name, which mirrors writeToParcel. Any change to one side must be made on the other
            // too.
            return new ConditionalUserProperty(in.readString(), ParcelHelper.readParcelable(in, UserProperty.CREATOR), in.readString());
        }

        @Override
        public ConditionalUserProperty[] newArray(int size) {
            return new ConditionalUserProperty[size];
        }
    };
    public final String origin;
    public final UserProperty property;
    public final String triggerEventName;

    public ConditionalUserProperty(String origin, UserProperty property, String triggerEventName) {
        this.origin = origin;
        this.property = property;
        this.triggerEventName = triggerEventName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(origin);
        // Writes an int 0 alone for a null property; otherwise it writes 1 followed by the
        // property's three strings.
        ParcelHelper.writeParcelable(out, property);
        out.writeString(triggerEventName);
    }
}
