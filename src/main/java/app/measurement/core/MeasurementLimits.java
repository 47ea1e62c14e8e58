/*
 * Named integer settings, each with a default. MeasurementConfig uses them as map keys by
 * identity, since equals is not overridden.
 */
package app.measurement.core;

public final class MeasurementLimits {
    public static final MeasurementLimits PARAM_LIMIT = new MeasurementLimits(25);

    public final int defaultValue;

    private MeasurementLimits(int defaultValue) {
        this.defaultValue = defaultValue;
    }
}
