/*
 * Throws IllegalStateException when the given component is null.
 */
package app.measurement.core;

public final class Preconditions {
    public static void checkReady(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
    }
}
