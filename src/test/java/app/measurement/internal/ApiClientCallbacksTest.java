/*
 * Tests how ApiClientCallbacks turns a ConnectionResult into client calls and into the
 * PendingResult that the manager holds for the key. The anonymous client records its
 * getRemoteService arguments and its disconnects in calls, and two flags decide whether it needs
 * sign-in or throws.
 */
package app.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;
import api.ApiClient;
import common.ConnectionResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import support.ClientSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class ApiClientCallbacksTest {
    private final List<Object> calls = new ArrayList<>();
    private final Set<String> ownScopes = Set.of("own");
    private boolean signIn;
    private boolean refuse;
    private final ApiClient.ApiClientImpl client = new ApiClient.ApiClientImpl() {
        public boolean requiresSignIn() {
            return signIn;
        }

        public void getRemoteService(ClientSettings settings, Set scopes) {
            if (refuse) {
                throw new SecurityException("refused");
            }
            calls.add(settings);
            calls.add(scopes);
        }

        public Set getScopes() {
            return ownScopes;
        }

        public void disconnect(String reason) {
            calls.add("disconnect");
        }
    };
    private final ApiManager manager = new ApiManager(new Handler(Looper.getMainLooper()));
    private final ClientKey key = new ClientKey();
    private final PendingResult pending = new PendingResult();
    private final ApiClientCallbacks callbacks = new ApiClientCallbacks(manager, client, key);

    private void deliver(int errorCode) {
        manager.clientsByKey.put(key, pending);
        callbacks.onConnectionResult(new ConnectionResult(errorCode));
        // Runs the work the callbacks posted to the manager's main-looper handler, so the
        // assertions see its effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void successRequestsTheRemoteService() {
        deliver(0);
        // Without sign-in, null settings are passed, which List.of would reject, along with the
        // client's own scopes.
        assertEquals(Arrays.asList(null, ownScopes), calls);
        assertNull(pending.failure);
    }

    @Test
    public void signInWaitsForClientSettings() {
        signIn = true;
        deliver(0);
        // With sign-in needed and no settings yet, a success requests nothing. Once settings and
        // scopes are set, the next success passes those instead of ownScopes.
        assertEquals(List.of(), calls);
        callbacks.clientSettings = new ClientSettings();
        callbacks.scopes = Set.of("granted");
        deliver(0);
        assertEquals(List.of(callbacks.clientSettings, callbacks.scopes), calls);
    }

    @Test
    public void failuresReachThePendingResult() {
        deliver(8);
        assertEquals(8, pending.failure.errorCode);
        refuse = true;
        deliver(0);
        // The SecurityException fires before anything is recorded, so only the disconnect shows,
        // and the failure carries code 10, not the 0 that was delivered.
        assertEquals(List.of("disconnect"), calls);
        assertEquals(10, pending.failure.errorCode);
    }

    @Test
    public void resultsForAnUnknownKeyAreDroppedAndDispatchIsDirect() {
        // No PendingResult is registered here, so this code-8 result leaves pending untouched, as
        // the null failure below shows; dispatchResult then stores the result with no looper step.
        callbacks.onConnectionResult(new ConnectionResult(8));
        shadowOf(Looper.getMainLooper()).idle();
        manager.clientsByKey.put(key, pending);
        ConnectionResult result = new ConnectionResult(0);
        callbacks.dispatchResult(result);
        assertSame(result, pending.result);
        assertNull(pending.failure);
    }
}
