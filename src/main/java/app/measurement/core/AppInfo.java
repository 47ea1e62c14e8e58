/*
 * A Parcelable pair of package name and app id that names the calling app on each measurement
 * call.
 */
package app.measurement.core;

import android.os.Parcel;
import android.os.Parcelable;

public final class AppInfo implements Parcelable {
    public static final Creator<AppInfo> CREATOR = new Creator<AppInfo>() {
        @Override
        public AppInfo createFromParcel(Parcel in) {
            // Reads in the same order writeToParcel writes, package name then app id. Swapping
            // either side would swap the two fields after a round trip.
            return new AppInfo(in.readString(), in.readString());
        }

        @Override
        public AppInfo[] newArray(int size) {
            return new AppInfo[size];
        }
    };
    public final String packageName;
    public final String appId;

    public AppInfo(String packageName, String appId) {
        this.packageName = packageName;
        this.appId = appId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(packageName);
        out.writeString(appId);
    }
}
