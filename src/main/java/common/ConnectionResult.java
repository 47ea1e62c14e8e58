package common;

/**
 * An immutable wrapper around an integer error code.
 */
public final class ConnectionResult {
    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
