package app.measurement.internal;

import android.os.Bundle;

/**
 * A mutable holder of a stage number and a saved-state Bundle, with no checks on either.
 */
public final class LifecycleState {
    public int stage;
    public Bundle savedState;
}
