package app.measurement.internal;

/**
 * An empty key type. Without equals or hashCode, every instance is a distinct map key.
 */
public final class ClientKey {
}
