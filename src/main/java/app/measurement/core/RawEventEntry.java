/*
 * An immutable pairing of a raw_events row's id, fingerprint, realtime flag and previous timestamp
 * with its decoded EventRecord.
 */
package app.measurement.core;

import measurement.EventRecord;

public final class RawEventEntry {
    public final long rowId;
    public final long metadataFingerprint;
    public final boolean realtime;
    public final long previousTimestamp;
    public final EventRecord record;

    public RawEventEntry(long rowId, long metadataFingerprint, boolean realtime, long previousTimestamp, EventRecord record) {
        this.rowId = rowId;
        this.metadataFingerprint = metadataFingerprint;
        this.realtime = realtime;
        this.previousTimestamp = previousTimestamp;
        this.record = record;
    }
}
