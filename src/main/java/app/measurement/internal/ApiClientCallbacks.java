/*
 * Receives connection results for one API client and forwards them, either deferred as a task
 * posted to the manager's handler or at once, to the pending result that the manager's map holds
 * under this client's key.
 */
package app.measurement.internal;

import api.ApiClient;

import common.ConnectionResult;

import support.ClientSettings;
import support.ConnectionManager;

import java.util.Set;

public final class ApiClientCallbacks implements ConnectionManager.ConnectionCallbacks, ResultListener {
    public final ApiClient.ApiClientImpl client;
    public final ClientKey key;
    public final ApiManager manager;
    /**
     * These stay null until set outside this class; for sign-in clients, the connection task
     * fetches the remote service only once clientSettings is non-null.
     */
    public ClientSettings clientSettings = null;
    public Set scopes = null;
    public boolean connected = false;

    public ApiClientCallbacks(ApiManager manager, ApiClient.ApiClientImpl client, ClientKey key) {
        this.manager = manager;
        this.client = client;
        this.key = key;
    }

    @Override
    public final void onConnectionResult(ConnectionResult connectionResult) {
        this.manager.handler.post(new ConnectionResultTask(this, connectionResult));
    }

    public final void dispatchResult(ConnectionResult result) {
        PendingResult pendingResult = this.manager.clientsByKey.get(this.key);
        if (pendingResult != null) {
            pendingResult.handleResult(result);
        }
    }
}
