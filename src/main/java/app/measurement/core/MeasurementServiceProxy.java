/*
 * Client-side Binder proxy that turns each measurement-service call into a Parcel transaction sent
 * to a remote object. Each method takes a request parcel from obtainParcel, writes its arguments
 * in a fixed order and sends them under a numeric transaction code. Methods that return a value
 * call transactAndRead, decode the reply parcel and recycle it before returning. Void methods call
 * transact and read no reply. The parcel carries no field names, so the write order and the code
 * of each method must stay exactly as the receiving side reads them.
 */
package app.measurement.core;

import a4.ParcelHelper;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import measurement.EventRecord;
import v3.RemoteServiceProxy;

import java.util.List;

public final class MeasurementServiceProxy extends RemoteServiceProxy implements IMeasurementService {

    public MeasurementServiceProxy(IBinder iBinder) {
        // The descriptor string and the number are handed to the superclass together with the
        // binder; the descriptor has to match the interface name the remote service expects.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 3);
    }

    @Override
    public final List<UserProperty> queryUserProperties(String origin, String namePrefix, boolean includeInternal, AppInfo appInfo) {
        Parcel data = obtainParcel();
        data.writeString(origin);
        data.writeString(namePrefix);
        // A boolean travels as an int, 1 for true and 0 for false, so the receiver has to read it
        // back as an int in this position.
        data.writeInt(includeInternal ? 1 : 0);
        ParcelHelper.writeParcelable(data, appInfo);
        Parcel reply = transactAndRead(data, 14);
        // The list is built from the reply with the UserProperty CREATOR, and the reply is
        // recycled only after that, because a recycled parcel can no longer be read.
        List<UserProperty> properties = reply.createTypedArrayList(UserProperty.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final void logEvent(EventInfo eventInfo, AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, eventInfo);
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 1);
    }

    @Override
    public final String getAppInstanceId(AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, appInfo);
        Parcel reply = transactAndRead(data, 11);
        String appInstanceId = reply.readString();
        reply.recycle();
        return appInstanceId;
    }

    @Override
    public final List<UserProperty> queryUserPropertiesFiltered(String appId, String origin, String namePrefix, boolean includeInternal) {
        Parcel data = obtainParcel();
        data.writeString(appId);
        data.writeString(origin);
        data.writeString(namePrefix);
        data.writeInt(includeInternal ? 1 : 0);
        Parcel reply = transactAndRead(data, 15);
        List<UserProperty> properties = reply.createTypedArrayList(UserProperty.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final void recordEventTimestamp(long timestamp, String name, String packageName, String appId) {
        Parcel data = obtainParcel();
        // The long is written before the three strings; if the types were reordered, the receiver
        // would read bytes as the wrong type.
        data.writeLong(timestamp);
        data.writeString(name);
        data.writeString(packageName);
        data.writeString(appId);
        transact(data, 10);
    }

    @Override
    public final void setUserProperty(UserProperty userProperty, AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, userProperty);
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 2);
    }

    @Override
    public final void setConditionalUserProperty(ConditionalUserProperty property, AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, property);
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 12);
    }

    @Override
    public final List<ConditionalUserProperty> queryConditionalUserProperties(String origin, String namePrefix, AppInfo appInfo) {
        Parcel data = obtainParcel();
        data.writeString(origin);
        data.writeString(namePrefix);
        ParcelHelper.writeParcelable(data, appInfo);
        Parcel reply = transactAndRead(data, 16);
        // Both conditional-property queries decode the same typed list, but the requests differ:
        // code 16 ends with an AppInfo, and code 17 sends three strings.
        List<ConditionalUserProperty> properties = reply.createTypedArrayList(ConditionalUserProperty.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final List<ConditionalUserProperty> queryConditionalUserPropertiesByOrigin(String appId, String origin, String namePrefix) {
        Parcel data = obtainParcel();
        data.writeString(appId);
        data.writeString(origin);
        data.writeString(namePrefix);
        Parcel reply = transactAndRead(data, 17);
        List<ConditionalUserProperty> properties = reply.createTypedArrayList(ConditionalUserProperty.CREATOR);
        reply.recycle();
        return properties;
    }

    @Override
    public final void resetMeasurementData(AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 18);
    }

    @Override
    public final void setConsentBundle(Bundle bundle, AppInfo appInfo) {
        Parcel data = obtainParcel();
        // setConsentBundle and setConsentSettings write identical payloads (bundle, then AppInfo),
        // so only the codes 19 and 28 tell the receiver which operation is meant.
        ParcelHelper.writeParcelable(data, bundle);
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 19);
    }

    @Override
    public final void setConsentSettings(Bundle bundle, AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, bundle);
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 28);
    }

    @Override
    public final void startAppMeasurement(AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 4);
    }

    @Override
    public final byte[] getEventBytes(EventInfo eventInfo, String appId) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, eventInfo);
        data.writeString(appId);
        Parcel reply = transactAndRead(data, 9);
        // The reply holds a single byte array, which createByteArray reads into a new Java array
        // before the parcel is recycled.
        byte[] bytes = reply.createByteArray();
        reply.recycle();
        return bytes;
    }

    @Override
    public final void resetSession(AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 27);
    }

    @Override
    public final void resetAppData(AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 20);
    }

    @Override
    public final AppInstanceInfo fetchAppInstanceInfo(AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, appInfo);
        Parcel reply = transactAndRead(data, 21);
        // The reply holds a single parcelable, which readParcelable decodes with the
        // AppInstanceInfo CREATOR.
        AppInstanceInfo appInstanceInfo = ParcelHelper.readParcelable(reply, AppInstanceInfo.CREATOR);
        reply.recycle();
        return appInstanceInfo;
    }

    @Override
    public final void flushQueue(AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 26);
    }

    @Override
    public final List<EventRecord> queryBundleEvents(Bundle bundle, AppInfo appInfo) {
        Parcel data = obtainParcel();
        // Here AppInfo is written before the bundle, the reverse of the consent methods; this
        // order has to match what code 24 expects on the receiving side.
        ParcelHelper.writeParcelable(data, appInfo);
        ParcelHelper.writeParcelable(data, bundle);
        Parcel reply = transactAndRead(data, 24);
        // Each EventRecord in the reply is rebuilt through its CREATOR into a list that remains
        // valid after the reply is recycled.
        List<EventRecord> records = reply.createTypedArrayList(EventRecord.CREATOR);
        reply.recycle();
        return records;
    }

    @Override
    public final void uploadBatches(AppInfo appInfo) {
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 25);
    }

    @Override
    public final void startPeriodicUpload(AppInfo appInfo) {
        // Like the other AppInfo-only void calls (18, 20, 25, 26, 27, 4), this sends one
        // parcelable and differs from them only in its code, 6.
        Parcel data = obtainParcel();
        ParcelHelper.writeParcelable(data, appInfo);
        transact(data, 6);
    }
}
