/*
 * Keeps the latest success and the latest failure in separate fields; each call overwrites the
 * earlier value.
 */
package app.measurement.internal;

import common.ConnectionResult;

public final class PendingResult {
    public ConnectionResult result;
    public ConnectionResult failure;

    public void handleResult(ConnectionResult result) {
        this.result = result;
    }

    public void handleConnectionFailure(ConnectionResult failure, Exception exception) {
        // The exception argument is not stored.
        this.failure = failure;
    }
}
