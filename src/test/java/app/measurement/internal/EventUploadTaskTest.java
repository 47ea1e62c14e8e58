/*
 * Tests the three jobs EventUploadTask runs, depending on its constructor: logging an event into
 * raw_events, merging an app's default params into its stored events, and replaying lifecycle
 * callbacks up to a stage. Assertions read the rows straight from the service's database and
 * decode each data blob to compare names, timestamps and params.
 */
package app.measurement.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import app.measurement.core.EventInfo;
import app.measurement.core.MeasurementLimits;
import app.measurement.core.MeasurementService;
import com.google.android.gms.common.api.internal.LifecycleCallback;
import org.junit.Test;
import org.junit.function.ThrowingRunnable;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import proto.EventParam;
import proto.EventProto;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

@RunWith(RobolectricTestRunner.class)
public class EventUploadTaskTest {
    private final MeasurementService service = new MeasurementService(RuntimeEnvironment.getApplication());
    private final SQLiteDatabase db = service.engine.store.getDatabase();

    /**
     * Gives the event params p0 to p(n-1), each holding its own index as a long.
     */
    private void log(String appId, String name, long timestamp, int paramCount) {
        Bundle params = new Bundle();
        for (int i = 0; i < paramCount; i++) {
            params.putLong("p" + i, i);
        }
        new EventUploadTask(service, new EventInfo(name, params, "app", timestamp), appId, 2).run();
    }

    /**
     * The default p0 clashes with the p0 that log stores, while currency is a new name.
     */
    private void mergeDefaults() {
        Bundle defaults = new Bundle();
        defaults.putString("p0", "default");
        defaults.putString("currency", "EUR");
        new EventUploadTask(service, defaults, "A").run();
    }

    /** Each row of the app: its columns, then what its blob decodes to. */
    private List<List<Object>> rows(String appId) throws Exception {
        List<List<Object>> rows = new ArrayList<>();
        // The rowid order keeps rows in insertion order. Rows named broken are skipped because
        // their blob would not parse.
        try (Cursor cursor = db.query("raw_events", new String[]{"name", "timestamp", "metadata_fingerprint", "realtime", "data"}, "app_id = ? and name != ?", new String[]{appId, "broken"}, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                EventProto event = EventProto.parseFrom(cursor.getBlob(4));
                Map<String, Object> params = new TreeMap<>();
                for (EventParam param : event.getParams()) {
                    params.put(param.getName(), param.hasStringValue() ? param.getStringValue() : param.getLongValue());
                }
                // Eight items per row: stored name, timestamp, fingerprint and realtime, then the
                // decoded name, timestamp, previous timestamp and a sorted param map.
                rows.add(List.of(cursor.getString(0), cursor.getLong(1), cursor.getLong(2), cursor.getLong(3), event.getName(), event.getTimestamp(), event.getPreviousTimestamp(), params));
            }
        }
        return rows;
    }

    /**
     * Returns what the body threw, or null if it finished. The daemon flag and the 20-second join
     * keep a hung task from stalling the run.
     */
    private static Throwable runInThread(ThrowingRunnable body) throws InterruptedException {
        Throwable[] thrown = new Throwable[1];
        Thread thread = new Thread(() -> {
            try {
                body.run();
            } catch (Throwable t) {
                thrown[0] = t;
            }
        });
        thread.setDaemon(true);
        thread.start();
        thread.join(20000);
        assertFalse("the task never ended", thread.isAlive());
        return thrown[0];
    }

    @Test
    public void replaysLifecycleCallbacksUpToTheStage() {
        List<Object> calls = new ArrayList<>();
        LifecycleCallback callback = new LifecycleCallback() {
            public void onCreate(Bundle savedState) {
                calls.add(String.valueOf(savedState));
            }

            public void onStart() {
                calls.add("onStart");
            }

            public void onResume() {
                calls.add("onResume");
            }

            public void onStop() {
                calls.add("onStop");
            }
        };
        LifecycleState state = new LifecycleState();
        state.savedState = new Bundle();
        state.savedState.putBundle("tag", new Bundle());
        // Stage 3 gives onCreate with the bundle saved under the tag, then onStart and onResume.
        // Stage 0 gives no calls, and stage 1 with no saved state gives only onCreate(null).
        for (int stage : new int[]{3, 0}) {
            state.stage = stage;
            new EventUploadTask(state, callback, "tag", 0).run();
        }
        state.stage = 1;
        state.savedState = null;
        new EventUploadTask(state, callback, "tag", 0).run();
        assertEquals(List.of("Bundle[{}]", "onStart", "onResume", "null"), calls);
    }

    @Test
    public void storesLoggedEventsWithThePreviousTimestamp() throws Exception {
        log("A", "purchase", 1000, 2);
        log("A", "purchase", 2000, 2);
        // The stored params gain _o, holding the event's origin.
        Map<String, Object> params = Map.of("_o", "app", "p0", 0L, "p1", 1L);
        // The second purchase records the first one's timestamp, 1000, as its previous timestamp.
        // The first has 0.
        assertEquals(List.of(List.of("purchase", 1000L, 0L, 0L, "purchase", 1000L, 0L, params),
                List.of("purchase", 2000L, 0L, 0L, "purchase", 2000L, 1000L, params)), rows("A"));
    }

    @Test
    public void mergesDefaultsIntoTheAppsStoredEvents() throws Exception {
        log("A", "purchase", 1000, 1);
        log("A", "view", 2000, 30);
        log("B", "purchase", 3000, 1);
        // Gives the first row non-zero columns, to show that the merge keeps them.
        db.execSQL("update raw_events set metadata_fingerprint = ?, realtime = ? where timestamp = ?", new Object[]{7, 1, 1000});
        List<List<Object>> other = rows("B");
        service.engine.store.context.config.appSettings.put("A", Map.of(MeasurementLimits.PARAM_LIMIT, 10));
        mergeDefaults();
        // The stored p0 of 0 wins over the default, and only currency is added.
        assertEquals(List.of("purchase", 1000L, 7L, 1L, "purchase", 1000L, 0L, Map.of("_o", "app", "p0", 0L, "currency", "EUR")), rows("A").get(0));
        // Pins how many params the view row logged with 30 keeps after the merge.
        assertEquals(26, ((Map<?, ?>) rows("A").get(1).get(7)).size());
        // App B's rows must come through the merge for A unchanged.
        assertEquals(other, rows("B"));
        assertEquals(1, DatabaseUtils.queryNumEntries(db, "default_event_params", "app_id = ?", new String[]{"A"}));

        List<List<Object>> merged = rows("A");
        // An empty defaults bundle leaves the merged events as they are and empties
        // default_event_params.
        new EventUploadTask(service, new Bundle(), "A").run();
        assertEquals(merged, rows("A"));
        assertEquals(0, DatabaseUtils.queryNumEntries(db, "default_event_params"));
    }

    @Test
    public void unreadableRowsAndFailedQueriesEndThePass() throws Exception {
        // Runs on a fresh thread, because merging must happen on the thread that ran an earlier
        // log.
        assertNull(runInThread(() -> {
            log("A", "purchase", 1000, 1);
            db.execSQL("insert into raw_events values (?, ?, ?, ?, ?, ?)", new Object[]{"A", "broken", 2000, 0, new byte[]{1, 2, 3}, 0});
            mergeDefaults();
            // The readable row, which comes before the unparsable one, still gets currency.
            assertEquals("EUR", ((Map<?, ?>) rows("A").get(0).get(7)).get("currency"));
            // The unparsable row's data is left byte for byte.
            assertEquals("010203", DatabaseUtils.stringForQuery(db, "select hex(data) from raw_events where name = ?", new String[]{"broken"}));
            db.execSQL("drop table raw_events");
            // With the table gone, this merge's query fails, and the null result shows that
            // nothing escapes the task.
            mergeDefaults();
        }));
    }

    @Test
    public void refusesToRunOffTheWorkerThreadOrBeforeItRuns() throws Exception {
        // Merging before any task has run throws. After log runs on the test thread, merging from
        // another thread throws too.
        assertThrows(IllegalStateException.class, this::mergeDefaults);
        log("A", "purchase", 1000, 1);
        assertTrue(runInThread(this::mergeDefaults) instanceof IllegalStateException);
    }
}
