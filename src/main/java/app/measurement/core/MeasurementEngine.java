/*
 * Owns the EventStore. It writes each EventInfo as one raw_events row, with the time of the newest
 * earlier row of the same name stored in the serialized event.
 */
package app.measurement.core;

import android.content.ContentValues;
import android.database.Cursor;

import support.Validation;

/**
 * Runs the measurement work on its worker thread: the thread that first calls ensureRunning.
 */
public final class MeasurementEngine {
    public final EventStore store;

    public MeasurementEngine(MeasurementContext context) {
        this.store = new EventStore(context);
    }

    public void ensureRunning() {
        // Opening the database first makes onCreate run on this thread. After that the first
        // caller stays the worker, and later calls from other threads change nothing.
        if (store.workerThread == null) {
            store.getDatabase();
            store.workerThread = Thread.currentThread();
        }
    }

    public void processEvent(EventInfo info, String appId) {
        // ensureRunning must have been called on this same thread first; otherwise this throws
        // IllegalStateException before the app id is checked.
        store.checkOnWorkerThread();
        Validation.checkNotEmpty(appId);
        long previousTimestamp = 0;
        // Only the newest row for this app and name is read. For example, with stored rows at 1000
        // and 1500, previousTimestamp becomes 1500; with none, it stays 0.
        try (Cursor cursor = store.getDatabase().query("raw_events", new String[]{"timestamp"}, "app_id = ? and name = ?", new String[]{appId, info.name}, null, null, "timestamp desc", "1")) {
            if (cursor.moveToFirst()) {
                previousTimestamp = cursor.getLong(0);
            }
        }
        MeasurementEvent event = new MeasurementEvent(store.context, info.origin, appId, info.name, info.timestamp, previousTimestamp, info.params);
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("name", event.name);
        values.put("timestamp", event.timestamp);
        // The fingerprint and the realtime flag are always written as 0 here.
        values.put("metadata_fingerprint", 0L);
        values.put("data", store.getSerializer().serialize(event).toBytes());
        values.put("realtime", 0);
        store.getDatabase().insert("raw_events", null, values);
    }
}
