/*
 * Plain JUnit checks of two model rules, with no Robolectric runner. The first is how
 * ZaldaraBeacon keys and regions treat the UUID's letter case and the minor. The second is how
 * EventDispatcher delivers an event when a listener removes listeners during dispatch.
 */
package be.zaldara.beaconapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import be.zaldara.beaconapp.beacon.ZaldaraBeacon;
import be.zaldara.beaconapp.events.EventDispatcher;
import be.zaldara.beaconapp.events.EventListener;
import be.zaldara.beaconapp.events.SimpleEvent;

import com.radiusnetworks.ibeacon.IBeacon;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ModelRulesTest {

    private static ZaldaraBeacon beacon(String uuid, int major, int minor) {
        ZaldaraBeacon beacon = new ZaldaraBeacon();
        beacon.setProximityUuid(uuid);
        beacon.setMajor(major);
        beacon.setMinor(minor);
        return beacon;
    }

    @Test
    public void beaconKeysAndRegionsIgnoreTheUuidsLetterCaseAndTheMinor() {
        // Keys ignore the UUID's letter case but differ by minor.
        ZaldaraBeacon beacon = beacon("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", 1, 2);
        assertEquals(beacon.getKey(), ZaldaraBeacon.getKey(new IBeacon("e2c56db5-dffb-48d2-b060-d0f5a71096e0", 1, 2, 1, -60, -59)));
        assertNotEquals(beacon.getKey(), ZaldaraBeacon.getKey(new IBeacon("e2c56db5-dffb-48d2-b060-d0f5a71096e0", 1, 3, 1, -60, -59)));

        // Regions keep only UUID and major, so minor 7 against minor 2 still gives equal regions,
        // while major 2 differs.
        assertEquals(beacon.toRegion(), beacon("e2c56db5-dffb-48d2-b060-d0f5a71096e0", 1, 7).toRegion());
        assertNotEquals(beacon.toRegion(), beacon("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", 2, 2).toRegion());
        assertTrue(beacon("e2c56db5-dffb-48d2-b060-d0f5a71096e0", 1, 9).matchesRegionUuidAndMajor(beacon.toRegion()));
        assertFalse(beacon("E2C56DB5-DFFB-48D2-B060-D0F5A71096E0", 2, 2).matchesRegionUuidAndMajor(beacon.toRegion()));
        // A different UUID fails even with the same major and minor.
        assertFalse(beacon("00000000-DFFB-48D2-B060-D0F5A71096E0", 1, 2).matchesRegionUuidAndMajor(beacon.toRegion()));
    }

    @Test
    public void dispatchReachesTheListenersOfItsTypeAlsoWhenOneRemovesListeners() {
        final EventDispatcher dispatcher = new EventDispatcher();
        final List<String> calls = new ArrayList<String>();
        final EventListener second = event -> calls.add("second");
        EventListener first = new EventListener() {
            @Override
            public void onEvent(be.zaldara.beaconapp.events.Event event) {
                calls.add("first");
                assertSame(dispatcher, event.getSource());
                // Both removals happen while the first event is being dispatched.
                dispatcher.removeListener("a", this);
                dispatcher.removeListener("a", second);
            }
        };
        dispatcher.addListener("a", first);
        dispatcher.addListener("a", second);
        dispatcher.addListener("b", event -> calls.add("other type"));

        // The second listener is still called on this dispatch even though it was removed, so
        // dispatch goes on to the listeners present when it began. The next dispatch reaches none,
        // and the type "b" listener is never called.
        dispatcher.dispatchEvent(new SimpleEvent("a"));
        dispatcher.dispatchEvent(new SimpleEvent("a"));

        assertEquals(List.of("first", "second"), calls);
        assertFalse(dispatcher.hasListener("a", first));
    }
}
