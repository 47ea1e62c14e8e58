/*
 * Converts a MeasurementEvent into an EventProto. The parameter bundle becomes a ParamList, nested
 * Parcelable arrays become nested lists, and an "_o" origin entry is appended last. Types it
 * cannot store are logged through the context's error channel and dropped.
 */
package app.measurement.core;

import android.os.Bundle;
import android.os.Parcelable;

import proto.EventParam;
import proto.EventProto;
import proto.ParamList;

public final class EventSerializer {
    private final MeasurementContext context;

    public EventSerializer(MeasurementContext context) {
        this.context = context;
    }

    public MeasurementLogger getLogger() {
        return context.logger;
    }

    public EventProto serialize(MeasurementEvent event) {
        // The "_o" entry is appended after all bundle entries, so it is always the final param.
        // For example, {item: "tea"} with origin "app" gives item=tea, then _o=app.
        ParamList params = toParams(event.params);
        params.add(new EventParam("_o", event.origin));
        return new EventProto(event.name, event.timestamp, event.previousTimestamp, params);
    }

    private ParamList toParams(Bundle bundle) {
        ParamList params = new ParamList();
        for (String name : bundle.keySet()) {
            Object value = bundle.get(name);
            // Integers are widened to Long, so putInt("count", 3) is stored the same way as
            // putLong("count", 3L).
            if (value instanceof Integer) {
                value = ((Integer) value).longValue();
            } else if (value instanceof Parcelable[]) {
                ParamList nested = new ParamList();
                // Each array element is cast to Bundle, so a Parcelable that is not a Bundle
                // throws ClassCastException. Each element becomes one EventParam named after the
                // outer key and holding its converted params.
                for (Parcelable item : (Parcelable[]) value) {
                    nested.add(new EventParam(name, toParams((Bundle) item)));
                }
                value = nested;
            }
            // Booleans, byte arrays and other types fall through to the error log and are left out
            // of the result. Param order follows the bundle's keySet iteration.
            if (value instanceof Double || value instanceof Float || value instanceof Long || value instanceof String || value instanceof ParamList) {
                params.add(new EventParam(name, value));
            } else {
                getLogger().error.logWithArg(name, "Unsupported parameter value type");
            }
        }
        return params;
    }
}
