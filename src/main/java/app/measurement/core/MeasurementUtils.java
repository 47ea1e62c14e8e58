package app.measurement.core;

import android.os.Bundle;

import measurement.EventRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MeasurementUtils {
    /**
     * Defaults go in first and params are laid over them, so params win on shared keys. For
     * example, defaults {currency: EUR, item: x} and params {item: tea} leave params as {currency:
     * EUR, item: tea}.
     */
    public void addDefaultParams(Bundle params, Bundle defaults) {
        Bundle merged = new Bundle(defaults);
        merged.putAll(params);
        params.putAll(merged);
    }

    public void limitParams(EventRecord record, int limit) {
        // Names are sorted so that the first limit names in alphabetical order survive. For
        // example, keys c, a and b with limit 2 lose c; a limit at or above the key count removes
        // nothing.
        List<String> names = new ArrayList<>(record.params.keySet());
        Collections.sort(names);
        for (int i = limit; i < names.size(); i++) {
            record.params.remove(names.get(i));
        }
    }
}
