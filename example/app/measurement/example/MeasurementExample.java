/*
 * Runs the host app's side of the measurement library under Robolectric in three parts and prints
 * what comes back. The first part logs a purchase event through a MeasurementServiceProxy that
 * wraps a StandInMeasurementService, then reads back the instance id and the logged event. The
 * second part runs two EventUploadTask instances against a real MeasurementService and decodes the
 * first stored raw_events row with EventProto.parseFrom. The third part sends a connection result
 * through ApiClientCallbacks wired to an ApiManager whose handler sits on the main looper, then
 * drains that looper so queued work runs.
 */
package app.measurement.example;

import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import api.ApiClient;
import app.measurement.core.AppInfo;
import app.measurement.core.EventInfo;
import app.measurement.core.MeasurementService;
import app.measurement.core.MeasurementServiceProxy;
import app.measurement.internal.ApiClientCallbacks;
import app.measurement.internal.ApiManager;
import app.measurement.internal.ClientKey;
import app.measurement.internal.EventUploadTask;
import app.measurement.internal.PendingResult;
import app.measurement.stub.StandInMeasurementService;
import common.ConnectionResult;
import measurement.EventRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import proto.EventParam;
import proto.EventProto;
import support.ClientSettings;

import java.util.Set;

/**
 * Does the host app's part under Robolectric and prints what the library gives back.
 */
@RunWith(RobolectricTestRunner.class)
public class MeasurementExample {
    @Test
    public void run() throws Exception {
        // The same proxy and AppInfo are used for the log call and both reads, so the reads look
        // at the app id "1:shop" that the event was logged under.
        MeasurementServiceProxy proxy = new MeasurementServiceProxy(new StandInMeasurementService());
        AppInfo app = new AppInfo("com.example.shop", "1:shop");
        Bundle params = new Bundle();
        params.putString("item", "tea");
        EventInfo purchase = new EventInfo("purchase", params, "app", 1000);
        proxy.logEvent(purchase, app);
        System.out.println("app instance id: " + proxy.getAppInstanceId(app));
        EventRecord logged = (EventRecord) proxy.queryBundleEvents(new Bundle(), app).get(0);
        System.out.println("logged event: " + logged.name + " item=" + logged.params.getString("item"));

        // The service opens measurement.db under the Robolectric application context, so the
        // tables exist only for this test run.
        MeasurementService service = new MeasurementService(RuntimeEnvironment.getApplication());
        // Both tasks are started with run() directly, so their work happens on this test thread
        // and not on a new one.
        new EventUploadTask(service, purchase, "1:shop", 2).run();
        Bundle defaults = new Bundle();
        defaults.putString("currency", "EUR");
        new EventUploadTask(service, defaults, "1:shop").run();
        // The cursor is closed by try-with-resources; only the data column is read, and only from
        // the first row returned.
        try (Cursor cursor = service.engine.store.getDatabase().query("raw_events", new String[]{"data"}, null, null, null, null, null)) {
            cursor.moveToFirst();
            // The blob is Java-serialized, matching what EventProto.toBytes writes in
            // MeasurementEngine.processEvent.
            EventProto event = EventProto.parseFrom(cursor.getBlob(0));
            System.out.print("stored event: " + event.getName() + " at " + event.getTimestamp());
            // For rows written through EventSerializer.serialize, the last param is the "_o"
            // origin entry. getStringValue casts without checking, so a non-string value here
            // would throw ClassCastException.
            for (EventParam param : event.getParams()) {
                System.out.print(" " + param.getName() + "=" + param.getStringValue());
            }
            System.out.println();
        }

        ApiManager manager = new ApiManager(new Handler(Looper.getMainLooper()));
        // ClientKey does not override equals or hashCode, so only this exact instance finds the
        // PendingResult stored below.
        ClientKey key = new ClientKey();
        manager.clientsByKey.put(key, new PendingResult());
        new ApiClientCallbacks(manager, new ApiClient.ApiClientImpl() {
            public boolean requiresSignIn() {
                return false;
            }

            public void getRemoteService(ClientSettings settings, Set scopes) {
                System.out.println("connected: client asked for its remote service with scopes " + scopes);
            }

            public Set getScopes() {
                return Set.of("measurement");
            }

            public void disconnect(String reason) {
            }
        }, key).onConnectionResult(new ConnectionResult(0));
        // Robolectric does not run messages posted to the main looper until it is idled, so
        // anything posted to the ApiManager handler runs only at this call.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
