/*
 * SQLite storage for raw events and per-app default event parameters. MeasurementEngine sets
 * workerThread and writes events. The default-parameter writes here check the thread first and
 * initialization second. The serializer, logger and utilities are shared with callers through
 * getters.
 */
package app.measurement.core;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.os.Parcel;

/**
 * The measurement database. It is used only from the worker thread that initialized it.
 */
public final class EventStore extends SQLiteOpenHelper {
    public final MeasurementContext context;
    private final EventSerializer serializer;
    private final MeasurementUtils utils = new MeasurementUtils();
    /**
     * Stays null until MeasurementEngine.ensureRunning assigns it; it is package-private so only
     * the engine sets it.
     */
    Thread workerThread;

    public EventStore(MeasurementContext context) {
        // Uses no cursor factory and schema version 1; onCreate runs the first time a database is
        // opened.
        super(context.context, "measurement.db", null, 1);
        this.context = context;
        this.serializer = new EventSerializer(context);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // No primary key is declared, so several rows may share app_id, name and timestamp; rows
        // are told apart only by SQLite's implicit rowid.
        db.execSQL("create table raw_events (app_id text not null, name text not null, timestamp integer not null, metadata_fingerprint integer not null, data blob not null, realtime integer)");
        // app_id is the primary key, so each app keeps at most one defaults row, and
        // CONFLICT_REPLACE in saveDefaultParameters overwrites it.
        db.execSQL("create table default_event_params (app_id text primary key, parameters blob not null)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public SQLiteDatabase getDatabase() {
        return getWritableDatabase();
    }

    public void saveDefaultParameters(String appId, Bundle parameters) {
        // Thread.currentThread() is never null, so before initialization this check throws first.
        // checkInitialized therefore reports "Not initialized" only when it is called on its own.
        checkOnWorkerThread();
        checkInitialized();
        Parcel parcel = Parcel.obtain();
        // The bundle is flattened to a parcel and stored as raw bytes; reading them back needs
        // Parcel.unmarshall and a Bundle read.
        parameters.writeToParcel(parcel, 0);
        ContentValues values = new ContentValues();
        values.put("app_id", appId);
        values.put("parameters", parcel.marshall());
        // The parcel is recycled only after marshall has copied its bytes out.
        parcel.recycle();
        getDatabase().insertWithOnConflict("default_event_params", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void deleteDefaultParameters(String appId) {
        checkOnWorkerThread();
        checkInitialized();
        // Deleting an app id that has no row changes nothing and does not throw.
        getDatabase().delete("default_event_params", "app_id = ?", new String[]{appId});
    }

    public void checkOnWorkerThread() {
        if (Thread.currentThread() != workerThread) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }

    public void checkInitialized() {
        if (workerThread == null) {
            throw new IllegalStateException("Not initialized");
        }
    }

    public MeasurementLogger getLogger() {
        return context.logger;
    }

    public EventSerializer getSerializer() {
        return serializer;
    }

    public MeasurementUtils getUtils() {
        return utils;
    }
}
