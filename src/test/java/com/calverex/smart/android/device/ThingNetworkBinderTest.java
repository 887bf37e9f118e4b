/*
 * Checks ThingNetworkBinder's logging through an ILogProvider that records info lines as "tag msg"
 * and errors as "tag E msg" in logs, while asked records each handle the network provider is
 * queried with. The first test binds with no provider and expects the missing-provider line and
 * nothing else. The second expects a failed lookup to be logged, the provider to be asked for each
 * handle in call order, and a second init to be refused.
 */
package com.calverex.smart.android.device;

import static org.junit.Assert.assertEquals;

import android.net.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetwork;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThingNetworkBinderTest {
    private final List<String> logs = new ArrayList<>();
    private final List<Long> asked = new ArrayList<>();

    private final ThingNetworkBinder.ILogProvider logProvider = new ThingNetworkBinder.ILogProvider() {
        public void i(String tag, String logMsg) {
            logs.add(tag + " " + logMsg);
        }

        public void e(String tag, String errMsg) {
            logs.add(tag + " E " + errMsg);
        }
    };

    @Test
    public void bindWithoutProviderLeavesSocketAlone() {
        ThingNetworkBinder binder = ThingNetworkBinder.getInstance();
        binder.init(null, logProvider);
        binder.bindNetwork(7, 3);
        assertEquals(List.of("_ThingNetwork_bind_ No network provider exist"), logs);
    }

    @Test
    public void bindAsksProviderForTheHandle() {
        Network network = ShadowNetwork.newInstance(42);
        ThingNetworkBinder binder = ThingNetworkBinder.getInstance();
        binder.init(handle -> {
            asked.add(handle);
            // Only handle 42 resolves, so binding 9 takes the no-available-network path.
            return handle == 42 ? network : null;
        }, logProvider);
        binder.bindNetwork(9, 3);
        assertEquals(List.of("_ThingNetwork_bind_ Can't provide available network"), logs);
        binder.bindNetwork(42, 3);
        assertEquals(List.of(9L, 42L), asked);
        // Once a provider is set, another init logs an error, even when the new provider is null.
        binder.init(null, logProvider);
        assertEquals("_ThingNetwork_bind_ E BindProvider already exist", logs.get(logs.size() - 1));
    }
}
