/*
 * Stand-in for the measurement service, which lives in another app and isn't here. It reads each
 * request in the order MeasurementServiceProxy writes it and answers from what it was sent, kept
 * in memory per app id. Calls that would start or flush uploads are only kept in calls.
 */
package app.measurement.stub;

import a4.ParcelHelper;
import android.os.Binder;
import android.os.Bundle;
import android.os.Parcel;
import app.measurement.core.AppInfo;
import app.measurement.core.AppInstanceInfo;
import app.measurement.core.ConditionalUserProperty;
import app.measurement.core.EventInfo;
import app.measurement.core.UserProperty;
import measurement.EventRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInMeasurementService extends Binder {
    public final List<String> calls = new ArrayList<>();
    private final Map<String, AppData> apps = new HashMap<>();

    private static final class AppData {
        final List<EventInfo> events = new ArrayList<>();
        final Map<String, UserProperty> properties = new LinkedHashMap<>();
        final List<ConditionalUserProperty> conditionalProperties = new ArrayList<>();
        final Bundle consent = new Bundle();
        String appInstanceId;
    }

    private AppData app(String appId) {
        return apps.computeIfAbsent(appId, id -> new AppData());
    }

    private AppData app(Parcel data) {
        return app(ParcelHelper.readParcelable(data, AppInfo.CREATOR).appId);
    }

    /** Serves 14 to 17: the items of that origin whose names start with the prefix. */
    private static <T> List<T> query(Iterable<T> items, String origin, String namePrefix, boolean includeInternal) {
        List<T> found = new ArrayList<>();
        for (T item : items) {
            boolean conditional = item instanceof ConditionalUserProperty;
            UserProperty property = conditional ? ((ConditionalUserProperty) item).property : (UserProperty) item;
            String itemOrigin = conditional ? ((ConditionalUserProperty) item).origin : property.origin;
            if ((origin == null || origin.equals(itemOrigin)) && (namePrefix == null || property.name.startsWith(namePrefix))
                    && (includeInternal || !property.name.startsWith("_"))) {
                found.add(item);
            }
        }
        return found;
    }

    private static String appInstanceId(AppData app) {
        if (app.appInstanceId == null) {
            app.appInstanceId = UUID.randomUUID().toString();
        }
        return app.appInstanceId;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        data.enforceInterface("com.google.android.gms.measurement.internal.IMeasurementService");
        reply.writeNoException();
        if (code == 1) {
            EventInfo event = ParcelHelper.readParcelable(data, EventInfo.CREATOR);
            app(data).events.add(event);
        } else if (code == 2) {
            UserProperty property = ParcelHelper.readParcelable(data, UserProperty.CREATOR);
            app(data).properties.put(property.name, property);
        } else if (code == 9) {
            Parcel bytes = Parcel.obtain();
            ParcelHelper.readParcelable(data, EventInfo.CREATOR).writeToParcel(bytes, 0);
            reply.writeByteArray(bytes.marshall());
            bytes.recycle();
        } else if (code == 10) {
            calls.add(code + " " + data.readLong() + " " + data.readString() + " " + data.readString() + " " + data.readString());
        } else if (code == 11) {
            reply.writeString(appInstanceId(app(data)));
        } else if (code == 12) {
            ConditionalUserProperty property = ParcelHelper.readParcelable(data, ConditionalUserProperty.CREATOR);
            app(data).conditionalProperties.add(property);
        } else if (code == 14) {
            String origin = data.readString();
            String namePrefix = data.readString();
            boolean includeInternal = data.readInt() != 0;
            reply.writeTypedList(query(app(data).properties.values(), origin, namePrefix, includeInternal));
        } else if (code == 15) {
            reply.writeTypedList(query(app(data.readString()).properties.values(), data.readString(), data.readString(), data.readInt() != 0));
        } else if (code == 16) {
            String origin = data.readString();
            String namePrefix = data.readString();
            reply.writeTypedList(query(app(data).conditionalProperties, origin, namePrefix, true));
        } else if (code == 17) {
            reply.writeTypedList(query(app(data.readString()).conditionalProperties, data.readString(), data.readString(), true));
        } else if (code == 18 || code == 20) {
            apps.remove(ParcelHelper.readParcelable(data, AppInfo.CREATOR).appId);
        } else if (code == 19 || code == 28) {
            Bundle bundle = ParcelHelper.readParcelable(data, Bundle.CREATOR);
            app(data).consent.putAll(bundle);
        } else if (code == 21) {
            ParcelHelper.writeParcelable(reply, new AppInstanceInfo(appInstanceId(app(data))));
        } else if (code == 24) {
            List<EventRecord> records = new ArrayList<>();
            for (EventInfo event : app(data).events) {
                records.add(new EventRecord(event.timestamp, event.params, event.name, event.origin));
            }
            reply.writeTypedList(records);
        } else if (code == 4 || code == 6 || code == 25 || code == 26 || code == 27) {
            calls.add(code + " " + ParcelHelper.readParcelable(data, AppInfo.CREATOR).appId);
        } else {
            return false;
        }
        return true;
    }
}
