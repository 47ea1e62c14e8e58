/*
 * A Parcelable wrapper around the single app instance id string that fetchAppInstanceInfo returns.
 */
package app.measurement.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppInstanceInfo implements Parcelable {
    public static final Creator<AppInstanceInfo> CREATOR = new Creator<AppInstanceInfo>() {
        @Override
        public AppInstanceInfo createFromParcel(Parcel in) {
            // The one string read here is the one string writeToParcel writes; a null id
            // round-trips as null.
            return new AppInstanceInfo(in.readString());
        }

        @Override
        public AppInstanceInfo[] newArray(int size) {
            return new AppInstanceInfo[size];
        }
    };
    public final String appInstanceId;

    public AppInstanceInfo(String appInstanceId) {
        this.appInstanceId = appInstanceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(appInstanceId);
    }
}
