/*
 * The full set of measurement operations that a service and its proxy implement. They cover event
 * logging, user and conditional user properties, instance ids, consent, resets, and event queries
 * and uploads. Most calls identify the app by AppInfo; the Filtered and ByOrigin query forms and
 * recordEventTimestamp take the app id as a plain string instead.
 */
package app.measurement.core;

import android.os.Bundle;
import measurement.EventRecord;

import java.util.List;

public interface IMeasurementService {
    List<UserProperty> queryUserProperties(String origin, String namePrefix, boolean includeInternal, AppInfo appInfo);

    void logEvent(EventInfo eventInfo, AppInfo appInfo);

    String getAppInstanceId(AppInfo appInfo);

    List<UserProperty> queryUserPropertiesFiltered(String appId, String origin, String namePrefix, boolean includeInternal);

    /**
     * The timestamp comes first, ahead of the three strings; the packageName and appId strings are
     * easy to pass in the wrong order.
     */
    void recordEventTimestamp(long timestamp, String name, String packageName, String appId);

    void setUserProperty(UserProperty userProperty, AppInfo appInfo);

    void setConditionalUserProperty(ConditionalUserProperty property, AppInfo appInfo);

    List<ConditionalUserProperty> queryConditionalUserProperties(String origin, String namePrefix, AppInfo appInfo);

    List<ConditionalUserProperty> queryConditionalUserPropertiesByOrigin(String appId, String origin, String namePrefix);

    void resetMeasurementData(AppInfo appInfo);

    void setConsentBundle(Bundle bundle, AppInfo appInfo);

    void setConsentSettings(Bundle bundle, AppInfo appInfo);

    void startAppMeasurement(AppInfo appInfo);

    /**
     * Takes a plain app id string rather than an AppInfo, unlike logEvent.
     */
    byte[] getEventBytes(EventInfo eventInfo, String appId);

    void resetSession(AppInfo appInfo);

    void resetAppData(AppInfo appInfo);

    AppInstanceInfo fetchAppInstanceInfo(AppInfo appInfo);

    void flushQueue(AppInfo appInfo);

    List<EventRecord> queryBundleEvents(Bundle bundle, AppInfo appInfo);

    void uploadBatches(AppInfo appInfo);

    void startPeriodicUpload(AppInfo appInfo);
}
