/*
 * Holds the ApiClientImpl contract: whether sign-in is needed, fetching the remote service with
 * settings and scopes, reporting scopes, and disconnecting with a reason.
 */
package api;

import support.ClientSettings;

import java.util.Set;

public final class ApiClient {
    public interface ApiClientImpl {
        boolean requiresSignIn();

        void getRemoteService(ClientSettings clientSettings, Set scopes);

        Set getScopes();

        void disconnect(String reason);
    }
}
