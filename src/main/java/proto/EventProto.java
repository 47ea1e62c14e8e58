package proto;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * A Java-serializable event made of name, timestamp, previous timestamp and params. toBytes and
 * parseFrom convert it to and from a byte array, and the static setters change the name and
 * timestamp in place.
 */
public final class EventProto implements Serializable {
    private String name;
    private long timestamp;
    /**
     * Only the name and timestamp can change after construction, through the static setters. The
     * params list reference is fixed, but its contents can still be changed through getParams.
     */
    private final long previousTimestamp;
    private final ParamList params;

    public EventProto(String name, long timestamp, long previousTimestamp, ParamList params) {
        this.name = name;
        this.timestamp = timestamp;
        this.previousTimestamp = previousTimestamp;
        this.params = params;
    }

    public static EventProtoBuilder newBuilder() {
        return new EventProtoBuilder();
    }

    public static void setName(EventProto event, String name) {
        event.name = name;
    }

    /**
     * The timestamp argument comes before the event, the reverse of setName's order.
     */
    public static void setTimestamp(long timestamp, EventProto event) {
        event.timestamp = timestamp;
    }

    /**
     * Bytes holding some other serialized class, or an unknown class, come back as IOException
     * with the cause attached.
     */
    public static EventProto parseFrom(byte[] bytes) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes))) {
            return (EventProto) in.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException(e);
        }
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public long getPreviousTimestamp() {
        return previousTimestamp;
    }

    public ParamList getParams() {
        return params;
    }

    public byte[] toBytes() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Every param value must be serializable; one that is not makes writeObject fail, and that
        // failure is rethrown as IllegalStateException.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(this);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /**
     * Holds an EventProto being changed. Once build() has handed the instance out, ensureMutable()
     * works on a copy so the built one stays as it was.
     */
    public static final class EventProtoBuilder {
        public EventProto instance = new EventProto("", 0, 0, new ParamList());
        private boolean built;

        public void ensureMutable() {
            if (built) {
                ParamList params = new ParamList();
                // Copying the list unshares the params list itself, but the EventParam objects are
                // still shared with the built instance.
                params.addAll(instance.params);
                instance = new EventProto(instance.name, instance.timestamp, instance.previousTimestamp, params);
                built = false;
            }
        }

        public EventProto build() {
            // Returns the same instance rather than a copy, so the next ensureMutable must be
            // called before any change to keep this result as it is.
            built = true;
            return instance;
        }
    }
}
