package app.measurement.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import app.measurement.stub.StandInMeasurementService;
import measurement.EventRecord;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MeasurementServiceProxyTest {
    private final MeasurementServiceProxy proxy = new MeasurementServiceProxy(new StandInMeasurementService());
    private final AppInfo app = new AppInfo("com.example", "1:app");

    private static List<String> names(List<UserProperty> properties) {
        List<String> names = new ArrayList<>();
        for (UserProperty property : properties) {
            names.add(property.name);
        }
        return names;
    }

    @Test
    public void callsReachTheServiceAndComeBack() {
        proxy.setUserProperty(new UserProperty("plan", "free", "app"), app);
        proxy.setUserProperty(new UserProperty("plan", "pro", "app"), app);
        proxy.setUserProperty(new UserProperty("place", "home", "app"), app);
        proxy.setUserProperty(new UserProperty("_internal", "1", "app"), app);
        proxy.setUserProperty(new UserProperty("player", "1", "auto"), app);
        // Expects a prefix filter of "pl" with origin "app": plan appears once even though it was
        // set twice, the internal name is left out, and player is excluded because its origin is
        // "auto". Results come back in first-set order.
        assertEquals(List.of("plan", "place"), names(proxy.queryUserProperties("app", "pl", false, app)));
        // The later value "pro" is expected to have replaced "free".
        assertEquals("pro", proxy.queryUserPropertiesFiltered("1:app", "app", "pl", false).get(0).value);
        // With internal names included and an empty prefix, _internal appears after plan and
        // place, and player is still excluded by its origin.
        assertEquals(List.of("plan", "place", "_internal"), names(proxy.queryUserPropertiesFiltered("1:app", "app", "", true)));

        proxy.setConditionalUserProperty(new ConditionalUserProperty("app", new UserProperty("tier", "gold", "app"), "purchase"), app);
        assertEquals("purchase", proxy.queryConditionalUserProperties("app", "ti", app).get(0).triggerEventName);
        assertEquals("gold", proxy.queryConditionalUserPropertiesByOrigin("1:app", "app", "ti").get(0).property.value);

        String id = proxy.getAppInstanceId(app);
        assertEquals(id, proxy.fetchAppInstanceInfo(app).appInstanceId);
        proxy.resetAppData(app);
        // After resetAppData, a new instance id is expected.
        assertNotEquals(id, proxy.getAppInstanceId(app));

        Bundle params = new Bundle();
        params.putLong("value", 3);
        EventInfo event = new EventInfo("purchase", params, "app", 1000);
        proxy.logEvent(event, app);
        EventRecord record = (EventRecord) proxy.queryBundleEvents(new Bundle(), app).get(0);
        // The long parameter is expected to come back as 3, alongside the event's name, origin and
        // timestamp.
        assertArrayEquals(new Object[]{"purchase", "app", 1000L, 3L}, new Object[]{record.name, record.origin, record.timestamp, record.params.getLong("value")});
        assertTrue(proxy.getEventBytes(event, "1:app").length > 0);
        // Events are expected to be kept per app, so a different AppInfo sees none of them.
        assertTrue(proxy.queryBundleEvents(new Bundle(), new AppInfo("com.other", "2:other")).isEmpty());
    }
}
