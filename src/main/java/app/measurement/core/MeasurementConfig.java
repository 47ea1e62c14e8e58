/*
 * Per-app integer settings keyed first by app id and then by MeasurementLimits instance.
 */
package app.measurement.core;

import java.util.HashMap;
import java.util.Map;

public final class MeasurementConfig {
    public final Map<String, Map<MeasurementLimits, Integer>> appSettings = new HashMap<>();

    public int getIntInRange(String appId, MeasurementLimits setting, int min, int max) {
        Map<MeasurementLimits, Integer> values = appSettings.get(appId);
        Integer value = values == null ? null : values.get(setting);
        // A missing app or setting falls back to the setting's default before clamping. For
        // example, PARAM_LIMIT with no override and the range 1 to 10 gives min(10, 25) = 10.
        return Math.max(min, Math.min(max, value == null ? setting.defaultValue : value));
    }
}
