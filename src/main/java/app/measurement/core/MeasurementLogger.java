/*
 * Writes error messages to the Android log under the "Measurement" tag, with one or two arguments
 * appended after a colon.
 */
package app.measurement.core;

import android.util.Log;

public final class MeasurementLogger {
    public final Channel error = new Channel();

    /**
     * Returns the app id unchanged.
     */
    public static Object wrapAppId(String appId) {
        return appId;
    }

    public static final class Channel {
        public void logWithArg(Object arg, String message) {
            Log.e("Measurement", message + ": " + arg);
        }

        public void logWithArgs(Object arg1, Object arg2, String message) {
            Log.e("Measurement", message + ": " + arg1 + ", " + arg2);
        }
    }
}
