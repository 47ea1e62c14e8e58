package app.measurement.core;

import a4.ParcelHelper;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import measurement.EventRecord;
import v3.RemoteServiceProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * Binder client stub for the measurement service. Each method writes its arguments into a request
 * parcel in a fixed order and sends it under a fixed transaction code. The service reads the
 * parcel by position, so reordering writes or changing a code breaks the call with no compile-time
 * error.
 */
public final class MeasurementServiceProxy extends RemoteServiceProxy implements IMeasurementService {

    public MeasurementServiceProxy(IBinder iBinder) {
        // The descriptor string must match the interface name the remote binder checks, so it
        // cannot change independently of the service.
        super(iBinder, "com.google.android.gms.measurement.internal.IMeasurementService", 3);
    }

    @Override
    public final List<UserProperty> queryUserProperties(String str, String str2, boolean z, AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ClassLoader classLoader = ParcelHelper.classLoader;
        // Booleans go over the wire as an int: 1 for true, 0 for false.
        obtainParcel.writeInt(z ? 1 : 0);
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        Parcel transactAndRead = transactAndRead(obtainParcel, 14);
        // If the reply encodes a negative length, this yields null rather than an empty list, so
        // callers must handle null.
        ArrayList createTypedArrayList = transactAndRead.createTypedArrayList(UserProperty.CREATOR);
        // The reply is recycled only after the list has been copied out of it. Reading from it
        // after recycle is not allowed.
        transactAndRead.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void logEvent(EventInfo EventInfo, AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, EventInfo);
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        // Nothing is read back from the service for this call.
        transact(obtainParcel, 1);
    }

    @Override
    public final String getAppInstanceId(AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        Parcel transactAndRead = transactAndRead(obtainParcel, 11);
        // The instance ID can come back null if the service wrote a null string.
        String readString = transactAndRead.readString();
        transactAndRead.recycle();
        return readString;
    }

    @Override
    public final List<UserProperty> queryUserPropertiesFiltered(String str, String str2, String str3, boolean z) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        obtainParcel.writeString(str3);
        ClassLoader classLoader = ParcelHelper.classLoader;
        obtainParcel.writeInt(z ? 1 : 0);
        Parcel transactAndRead = transactAndRead(obtainParcel, 15);
        ArrayList createTypedArrayList = transactAndRead.createTypedArrayList(UserProperty.CREATOR);
        transactAndRead.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void recordEventTimestamp(long j, String str, String str2, String str3) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeLong(j);
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        obtainParcel.writeString(str3);
        transact(obtainParcel, 10);
    }

    @Override
    public final void setUserProperty(UserProperty UserProperty, AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, UserProperty);
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 2);
    }

    @Override
    public final void setConditionalUserProperty(ConditionalUserProperty ConditionalUserProperty, AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, ConditionalUserProperty);
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 12);
    }

    @Override
    public final List<ConditionalUserProperty> queryConditionalUserProperties(String str, String str2, AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        Parcel transactAndRead = transactAndRead(obtainParcel, 16);
        ArrayList createTypedArrayList = transactAndRead.createTypedArrayList(ConditionalUserProperty.CREATOR);
        transactAndRead.recycle();
        return createTypedArrayList;
    }

    @Override
    public final List<ConditionalUserProperty> queryConditionalUserPropertiesByOrigin(String str, String str2, String str3) {
        Parcel obtainParcel = obtainParcel();
        obtainParcel.writeString(str);
        obtainParcel.writeString(str2);
        obtainParcel.writeString(str3);
        Parcel transactAndRead = transactAndRead(obtainParcel, 17);
        ArrayList createTypedArrayList = transactAndRead.createTypedArrayList(ConditionalUserProperty.CREATOR);
        transactAndRead.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void resetMeasurementData(AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 18);
    }

    @Override
    public final void setConsentBundle(Bundle bundle, AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        // The bundle is written before AppInfo, the same layout as setConsentSettings but sent
        // under a different code.
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 19);
    }

    @Override
    public final void setConsentSettings(Bundle bundle, AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 28);
    }

    @Override
    public final void startAppMeasurement(AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 4);
    }

    @Override
    public final byte[] getEventBytes(EventInfo EventInfo, String str) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, EventInfo);
        obtainParcel.writeString(str);
        Parcel transactAndRead = transactAndRead(obtainParcel, 9);
        // Yields null if the service replied with a null array.
        byte[] createByteArray = transactAndRead.createByteArray();
        transactAndRead.recycle();
        return createByteArray;
    }

    @Override
    public final void resetSession(AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 27);
    }

    @Override
    public final void resetAppData(AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 20);
    }

    @Override
    public final AppInstanceInfo fetchAppInstanceInfo(AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        Parcel transactAndRead = transactAndRead(obtainParcel, 21);
        // Decoded with AppInstanceInfo's CREATOR, which must match the layout the service writes.
        AppInstanceInfo appInstanceInfo = (AppInstanceInfo) ParcelHelper.readParcelable(transactAndRead, AppInstanceInfo.CREATOR);
        transactAndRead.recycle();
        return appInstanceInfo;
    }

    @Override
    public final void flushQueue(AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 26);
    }

    @Override
    public final List queryBundleEvents(Bundle bundle, AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        // AppInfo is written before the bundle here, the reverse of the consent calls. Keep this
        // order, because the receiver reads in this sequence.
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        ParcelHelper.writeParcelable(obtainParcel, bundle);
        Parcel transactAndRead = transactAndRead(obtainParcel, 24);
        // Elements are decoded as EventRecord, so the service must reply with that type for this
        // code.
        ArrayList createTypedArrayList = transactAndRead.createTypedArrayList(EventRecord.CREATOR);
        transactAndRead.recycle();
        return createTypedArrayList;
    }

    @Override
    public final void uploadBatches(AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 25);
    }

    @Override
    public final void startPeriodicUpload(AppInfo AppInfo) {
        Parcel obtainParcel = obtainParcel();
        ParcelHelper.writeParcelable(obtainParcel, AppInfo);
        transact(obtainParcel, 6);
    }
}
