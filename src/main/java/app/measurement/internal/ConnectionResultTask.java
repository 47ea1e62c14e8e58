/*
 * Finishes one client's connection on the manager's handler. With error code 0 it marks the owner
 * connected and requests the remote service. Otherwise, or when that request throws
 * SecurityException, it reports the failure to the pending result under the owner's key.
 */
package app.measurement.internal;

import android.util.Log;

import common.ConnectionResult;

public final class ConnectionResultTask implements Runnable{
    public final ApiClientCallbacks owner;

    public final ConnectionResult result;

    @Override
    public final void run() {
        PendingResult pendingResult = this.owner.manager.clientsByKey.get(this.owner.key);
        // If the manager no longer holds a pending result for this key, the outcome is dropped
        // without touching the client.
        if (pendingResult == null) {
            return;
        }
        ConnectionResult connectionResult = this.result;
        if (connectionResult.errorCode == 0) {

            this.owner.connected = true;
            if (this.owner.client.requiresSignIn()) {
                // Sign-in clients request the service with the stored settings and scopes only
                // once clientSettings is set, and they return either way, so they never reach the
                // failure report.
                if (this.owner.connected && this.owner.clientSettings != null) {
                    this.owner.client.getRemoteService(this.owner.clientSettings, this.owner.scopes);
                }
                return;
            }
            try {
                this.owner.client.getRemoteService(null, this.owner.client.getScopes());
                return;
            } catch (SecurityException e) {
                Log.e("GoogleApiManager", "Failed to get service from broker. ", e);
                this.owner.client.disconnect("Failed to get service from broker.");
                // The original successful result is replaced with a new result built with code 10,
                // so the failure report below receives that code.
                connectionResult = new ConnectionResult(10);
            }
        }
        pendingResult.handleConnectionFailure(connectionResult, null);
    }

    public ConnectionResultTask(ApiClientCallbacks owner, ConnectionResult connectionResult) {
        this.owner = owner;
        this.result = connectionResult;
    }
}
