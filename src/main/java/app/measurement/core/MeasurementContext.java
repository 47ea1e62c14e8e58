/*
 * Bundles the Android context with one shared config and one shared logger for the measurement
 * components built from it.
 */
package app.measurement.core;

import android.content.Context;

public final class MeasurementContext {
    public final Context context;
    public final MeasurementConfig config = new MeasurementConfig();
    public final MeasurementLogger logger = new MeasurementLogger();

    public MeasurementContext(Context context) {
        this.context = context;
    }
}
