/*
 * Drives BonjourClient directly against Robolectric's shadow NsdManager: each test gets a client
 * set up on the application context, starts and stops discovery, feeds it found services, then
 * checks through Host which discoveries of the service type run and which resolves are pending.
 */
package com.garretia.climatronicwebcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Robolectric's NsdManager calls onDiscoveryStarted and onDiscoveryStopped itself, and refuses to stop a discovery that it doesn't run. */
@RunWith(RobolectricTestRunner.class)
public class BonjourClientTest {

	private final BonjourClient client = new BonjourClient();

	@Before
	public void init() {

		client.initServiceSearch(RuntimeEnvironment.getApplication());
	}

	@Test
	public void stopsDiscoveryOnlyOnceItHasStarted() {

		// Called before any start: the test passes only if this stop throws nothing and leaves the
		// client able to start below.
		client.stopServiceDiscovery();

		client.startServiceDiscovery();
		assertEquals(1, Host.discoveries().size());
		client.stopServiceDiscovery();
		assertTrue(Host.discoveries().isEmpty());
	}

	@Test
	public void resolvesWebControlOnlyAfterDiscoveryHasStopped() {

		client.startServiceDiscovery();
		// A service by another name keeps discovery running and resolves nothing.
		client.onServiceFound(Host.service("Drucker"));
		assertEquals(1, Host.discoveries().size());
		client.stopServiceDiscovery();
		assertNull(Host.nsd().getResolveListeners(Host.service("WebControl-C")));

		client.startServiceDiscovery();
		client.onServiceFound(Host.service("WebControl-C"));
		assertTrue(Host.discoveries().isEmpty());
		assertEquals(1, Host.nsd().getResolveListeners(Host.service("WebControl-C")).size());
	}
}
