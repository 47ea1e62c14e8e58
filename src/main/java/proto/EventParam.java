package proto;

import java.io.Serializable;

/**
 * A serializable name and value pair, whose value may be a Double, Float, Long, String or nested
 * ParamList.
 */
public final class EventParam implements Serializable {
    private final String name;
    private final Object value;

    public EventParam(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public boolean hasDoubleValue() {
        return value instanceof Double;
    }

    public double getDoubleValue() {
        // The getters cast without checking, so call the matching has method first. A wrong type
        // throws ClassCastException, and a null value throws NullPointerException when the
        // primitive getters unbox it.
        return (Double) value;
    }

    public boolean hasFloatValue() {
        return value instanceof Float;
    }

    public float getFloatValue() {
        return (Float) value;
    }

    public boolean hasLongValue() {
        return value instanceof Long;
    }

    public long getLongValue() {
        return (Long) value;
    }

    public boolean hasStringValue() {
        return value instanceof String;
    }

    public String getStringValue() {
        return (String) value;
    }

    public ParamList getNestedParams() {
        // A value that is not a list yields a fresh empty ParamList, so loops over the result
        // simply run zero times. Additions to that list are lost.
        return value instanceof ParamList ? (ParamList) value : new ParamList();
    }
}
