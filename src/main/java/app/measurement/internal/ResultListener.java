package app.measurement.internal;

import common.ConnectionResult;

/**
 * A callback that receives a ConnectionResult.
 */
public interface ResultListener {
    void dispatchResult(ConnectionResult result);
}
