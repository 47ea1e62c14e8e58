/*
 * Runs one of three jobs on a worker, chosen by type. Type 0 replays lifecycle callbacks up to a
 * recorded stage. Type 1 stores default parameters for an app, then pages through that app's
 * raw_events rows, merging each stored event, adding the defaults and re-serializing it back into
 * the same row. Finally it deletes the stored defaults. Any other type makes the engine running
 * and passes an EventInfo to it.
 */
package app.measurement.internal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.os.Bundle;

import com.google.android.gms.common.api.internal.LifecycleCallback;

import app.measurement.core.EventInfo;
import measurement.EventRecord;
import app.measurement.core.EventSerializer;
import app.measurement.core.EventStore;
import app.measurement.core.MeasurementEvent;
import app.measurement.core.MeasurementLimits;
import app.measurement.core.MeasurementLogger;
import app.measurement.core.MeasurementService;
import app.measurement.core.Preconditions;
import app.measurement.core.ProtoUtils;
import app.measurement.core.RawEventEntry;

import proto.EventParam;
import proto.EventProto;

import support.Validation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class EventUploadTask implements Runnable{

    /**
     * Selects the branch in run: 0 for lifecycle replay, 1 for the raw-event rewrite, and any
     * other value for event processing.
     */
    public final int type;
    public Object target;
    public Object payload;
    public String tag;

    @Override
    public final void run() {

        if(type == 0){

            LifecycleState state = (LifecycleState) payload;
            LifecycleCallback callback = (LifecycleCallback) target;
            // Stages are cumulative, so stage 3 runs onCreate, onStart and onResume in that order,
            // and stage 0 runs nothing. onCreate receives the bundle saved under tag, or null when
            // there is no saved state.
            if (state.stage > 0) {
                callback.onCreate(state.savedState != null ? state.savedState.getBundle(tag) : null);
            }
            if (state.stage >= 2) {
                callback.onStart();
            }
            if (state.stage >= 3) {
                callback.onResume();
            }
            if (state.stage >= 4) {
                callback.onStop();
            }
            if (state.stage >= 5) {
                callback.getClass();
            }

        }else if(type == 1){
            MeasurementService measurementService = (MeasurementService) target;
            Bundle bundle = (Bundle) payload;
            String appId = tag;

            // With an empty bundle the rewrite is skipped, and the task only deletes the app's
            // default parameters below.
            if (!bundle.isEmpty()) {
                EventStore store = measurementService.engine.store;
                Preconditions.checkReady(store);
                // The defaults are saved before any row is rewritten and deleted only after the
                // paging loop returns normally.
                store.saveDefaultParameters(appId, bundle);
                EventStore eventStore = measurementService.engine.store;
                Preconditions.checkReady(eventStore);
                eventStore.checkOnWorkerThread();
                eventStore.checkInitialized();
                // This is the paging cursor. It advances past every row read in the current
                // page, collected or not.
                long lastRowId = -1;
                while (true) {
                    List<RawEventEntry> entries = new ArrayList<>();
                    Cursor cursor = null;
                    try {
                        // Each page reads at most 1000 rows for this app with rowid above the
                        // cursor, in rowid order. The first page starts above -1. If a page ends
                        // at rowid 1000, the next query asks for rowid > 1000, so the loop ends
                        // when a query returns no rows.
                        cursor = eventStore.getDatabase().query("raw_events", new String[]{"rowid", "name", "timestamp", "metadata_fingerprint", "data", "realtime"}, "app_id = ? and rowid > ?", new String[]{appId, String.valueOf(lastRowId)}, null, null, "rowid", "1000");
                        if (cursor.moveToFirst()) {
                            while (true) {
                                long rowId = cursor.getLong(0);
                                lastRowId = rowId;
                                long metadataFingerprint = cursor.getLong(3);
                                boolean realtime = cursor.getLong(5) == 1;
                                byte[] blob = cursor.getBlob(4);
                                EventProto.EventProtoBuilder builder = null;
                                try {
                                    // The stored blob is merged into a fresh builder, and the name
                                    // and timestamp columns then overwrite those fields. A null
                                    // name becomes an empty string.
                                    EventProto.EventProtoBuilder merged = ProtoUtils.mergeFrom(EventProto.newBuilder(), blob);
                                    String name = cursor.getString(1);
                                    if (name == null) {
                                        name = "";
                                    }
                                    merged.ensureMutable();
                                    EventProto.setName(merged.instance, name);
                                    long timestamp = cursor.getLong(2);
                                    merged.ensureMutable();
                                    EventProto.setTimestamp(timestamp, merged.instance);
                                    builder = merged;
                                } catch (IOException e) {
                                    // A row whose blob cannot be merged is logged and left
                                    // unchanged; it is not collected for update.
                                    eventStore.getLogger().error.logWithArgs(MeasurementLogger.wrapAppId(appId), e, "Data loss. Failed to merge raw event. appId");
                                }
                                if (builder != null) {

                                    EventSerializer serializer = eventStore.getSerializer();
                                    EventProto event = builder.build();
                                    Bundle params = new Bundle();
                                    // Each parameter is stored under its first set value type,
                                    // checked in the order double, float, long, string and then
                                    // nested bundles. Parameters with none of these are logged and
                                    // omitted.
                                    for (EventParam param : event.getParams()) {
                                        if (param.hasDoubleValue()) {
                                            params.putDouble(param.getName(), param.getDoubleValue());
                                        } else if (param.hasFloatValue()) {
                                            params.putFloat(param.getName(), param.getFloatValue());
                                        } else if (param.hasLongValue()) {
                                            params.putLong(param.getName(), param.getLongValue());
                                        } else if (param.hasStringValue()) {
                                            params.putString(param.getName(), param.getStringValue());
                                        } else if (!param.getNestedParams().isEmpty()) {
                                            params.putParcelableArray(param.getName(), ProtoUtils.toBundles(param.getNestedParams()));
                                        } else {
                                            serializer.getLogger().error.logWithArg(param, "Unexpected parameter type for parameter");
                                        }
                                    }
                                    // The _o entry becomes the record's origin and is removed, so
                                    // it is not kept as an ordinary parameter. A missing origin
                                    // becomes an empty string.
                                    String origin = params.getString("_o");
                                    params.remove("_o");
                                    String eventName = event.getName();
                                    if (origin == null) {
                                        origin = "";
                                    }
                                    EventRecord record = new EventRecord(event.getTimestamp(), params, eventName, origin);
                                    // The saved defaults are merged into the event's parameters,
                                    // and the parameter count is then limited by a per-app value
                                    // read through getIntInRange with bounds 25 and 100.
                                    eventStore.getUtils().addDefaultParams(record.params, bundle);
                                    eventStore.getUtils().limitParams(record, eventStore.context.config.getIntInRange(appId, MeasurementLimits.PARAM_LIMIT, 25, 100));
                                    long previousTimestamp = builder.instance.getPreviousTimestamp();

                                    // The row id, fingerprint and realtime flag are kept, so the
                                    // update writes them back unchanged alongside the rebuilt
                                    // event.
                                    entries.add(new RawEventEntry(rowId, metadataFingerprint, realtime, previousTimestamp, record));
                                }
                                if (!cursor.moveToNext()) {
                                    break;
                                }
                            }
                            cursor.close();
                        } else {
                            // No rows left past the last updated one
                            cursor.close();
                            return;
                        }
                    } catch (SQLiteException e) {
                        eventStore.getLogger().error.logWithArgs(MeasurementLogger.wrapAppId(appId), e, "Data loss. Error querying raw events. appId");

                        if (cursor != null) {
                            cursor.close();
                        }
                        // A failing query would fail again, so the pass ends here.
                        return;
                    } catch (Throwable th) {

                        // Any failure other than SQLiteException closes the cursor and propagates,
                        // so the defaults are not deleted.
                        if (cursor != null) {
                            cursor.close();
                        }
                        throw th;
                    }

                    // Updates run only after the page's cursor is closed. Every collected row is
                    // rewritten in place with the re-serialized event, and no row is removed.
                    for (RawEventEntry entry : entries) {

                        MeasurementEvent event = new MeasurementEvent(eventStore.context, entry.record.origin, appId, entry.record.name, entry.record.timestamp, entry.previousTimestamp, entry.record.params);
                        long rowId = entry.rowId;
                        long metadataFingerprint = entry.metadataFingerprint;
                        boolean realtime = entry.realtime;
                        eventStore.checkOnWorkerThread();
                        eventStore.checkInitialized();
                        // The app id must not be empty before the event is serialized into the
                        // row's data column.
                        Validation.checkNotEmpty(event.appId);
                        byte[] data = eventStore.getSerializer().serialize(event).toBytes();

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("app_id", event.appId);
                        contentValues.put("name", event.name);
                        contentValues.put("timestamp", Long.valueOf(event.timestamp));
                        contentValues.put("metadata_fingerprint", Long.valueOf(metadataFingerprint));
                        contentValues.put("data", data);
                        contentValues.put("realtime", Integer.valueOf(realtime ? 1 : 0));

                        try {
                            long updatedRows = eventStore.getDatabase().update("raw_events", contentValues, "rowid = ?", new String[]{String.valueOf(rowId)});
                            // An update count other than 1 is only logged, and the loop moves on
                            // to the next entry.
                            if (updatedRows != 1) {
                                eventStore.getLogger().error.logWithArgs(MeasurementLogger.wrapAppId(event.appId), updatedRows, "Failed to update raw event. appId, updatedRows");
                            }
                        } catch (SQLiteException e) {
                            eventStore.getLogger().error.logWithArgs(MeasurementLogger.wrapAppId(event.appId), e, "Error updating raw event. appId");
                        }
                    }
                }
            }

            EventStore store = measurementService.engine.store;
            Preconditions.checkReady(store);
            store.deleteDefaultParameters(appId);

        } else {
            ((MeasurementService) payload).engine.ensureRunning();
            ((MeasurementService) payload).engine.processEvent((EventInfo) target, tag);
        }


    }

    /**
     * Builds a type-1 task with the service as target, the default-parameter bundle as payload and
     * the app id as tag.
     */
    public EventUploadTask(MeasurementService service, Bundle bundle, String appId) {
        this.type = 1;
        this.target = service;
        this.payload = bundle;
        this.tag = appId;
    }

    /**
     * Takes payload before target. For the event-processing branch, payload must be the
     * MeasurementService and target the EventInfo; for type 0, payload must be the LifecycleState
     * and target the LifecycleCallback.
     */
    public EventUploadTask(Object payload, Object target, String tag, int type) {
        this.type = type;
        this.payload = payload;
        this.target = target;
        this.tag = tag;
    }
}
