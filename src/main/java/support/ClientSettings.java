package support;

/**
 * An empty settings type that ApiClientImpl.getRemoteService takes as an argument.
 */
public final class ClientSettings {
}
