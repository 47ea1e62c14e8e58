/*
 * Builds a MeasurementContext from the given Android context and exposes the engine that runs on
 * top of it.
 */
package app.measurement.core;

import android.content.Context;

public final class MeasurementService {
    public final MeasurementEngine engine;

    public MeasurementService(Context context) {
        this.engine = new MeasurementEngine(new MeasurementContext(context));
    }
}
