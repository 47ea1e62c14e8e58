/*
 * An immutable carrier for one event as processEvent builds it, including the time of the newest
 * earlier stored event with the same name. The params bundle is held by reference, not copied.
 */
package app.measurement.core;

import android.os.Bundle;

public final class MeasurementEvent {
    public final MeasurementContext context;
    public final String origin;
    public final String appId;
    public final String name;
    public final long timestamp;
    public final long previousTimestamp;
    public final Bundle params;

    public MeasurementEvent(MeasurementContext context, String origin, String appId, String name, long timestamp, long previousTimestamp, Bundle params) {
        this.context = context;
        this.origin = origin;
        this.appId = appId;
        this.name = name;
        this.timestamp = timestamp;
        this.previousTimestamp = previousTimestamp;
        this.params = params;
    }
}
