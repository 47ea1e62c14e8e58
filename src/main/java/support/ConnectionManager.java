package support;

import common.ConnectionResult;

/**
 * Declares the callback that receives a connection result.
 */
public final class ConnectionManager {
    public interface ConnectionCallbacks {
        void onConnectionResult(ConnectionResult connectionResult);
    }
}
