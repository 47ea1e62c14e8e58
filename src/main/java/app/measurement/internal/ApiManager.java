/*
 * Holds the handler that callbacks post to and the pending results, which are looked up by
 * ClientKey instance.
 */
package app.measurement.internal;

import android.os.Handler;

import java.util.HashMap;
import java.util.Map;

public final class ApiManager {
    public final Handler handler;
    /**
     * A plain HashMap with no locking; ClientKey identity decides which entry matches.
     */
    public final Map<ClientKey, PendingResult> clientsByKey = new HashMap<>();

    public ApiManager(Handler handler) {
        this.handler = handler;
    }
}
