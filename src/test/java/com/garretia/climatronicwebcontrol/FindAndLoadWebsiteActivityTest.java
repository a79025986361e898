/*
 * Runs the launcher activity under Robolectric with a DeviceStandIn HTTP server on a loopback
 * address and follows its path to the device: the first load of webcontrol-c, a DNS SD discovery
 * and resolve when that fails, the typed-address field when nothing answers, links loaded into the
 * hidden one of two WebViews, and the error screen after a lost connection. Waits go through
 * Host.runUntil, which idles the main looper in real time and returns false on timeout, so a false
 * result is itself a check that nothing happened.
 */
package com.garretia.climatronicwebcontrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.net.InetAddress;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FindAndLoadWebsiteActivityTest {

	/** Not webcontrol-c: reachable only by DNS SD or a typed address. */
	private static final String OTHER_ADDRESS = "127.0.0.3";

	/**
	 * Null in tests that need no device, and stopDevice then skips it; startConnected replaces it,
	 * so only the latest server is stopped after a test.
	 */
	private DeviceStandIn device;
	private ActivityController<? extends Activity> controller;
	private Activity activity;
	private WebView webview_1;
	private WebView webview_2;

	@After
	public void stopDevice() {

		if ( device != null )
			device.stop();
	}

	/**
	 * Takes the first two WebViews in layout order as webview_1 and webview_2; the tests rely on
	 * the first load going into webview_1.
	 */
	private void start() throws Exception {

		controller = Host.launch();
		activity = controller.get();
		final List<WebView> webViews = Host.webViews(activity);
		webview_1 = webViews.get(0);
		webview_2 = webViews.get(1);
	}

	/** The device at webcontrol-c, its first page shown. */
	private void startConnected() throws Exception {

		device = new DeviceStandIn(Host.WEBCONTROL_C_ADDRESS);
		start();
		// Waits until the activity has asked webview_1 for a URL, then ends that load by hand
		// through finishLoad, which calls onPageFinished.
		assertTrue(Host.runUntil(() -> Host.lastLoadedUrl(webview_1) != null, 3000));
		Host.finishLoad(webview_1);
	}

	private boolean shown(int id) {

		return activity.findViewById(id).getVisibility() == View.VISIBLE;
	}

	private String text(int id) {

		return ((TextView)activity.findViewById(id)).getText().toString();
	}

	private void assertNoConnectionTexts() {

		assertEquals(activity.getString(R.string.keine_verbindung_zum_webcontrol), text(R.id.tvInfo_1));
		assertEquals(activity.getString(R.string.siehe_bedienungsanleitung), text(R.id.tvInfo_2));
		assertTrue(shown(R.id.tvInfo_1) && shown(R.id.tvInfo_2));
	}

	/** After a finished load: the loaded WebView is shown, the other hidden, and no spinner. */
	private static void assertShownInsteadOf(WebView loaded, WebView other) {

		assertEquals(View.VISIBLE, loaded.getVisibility());
		assertEquals(View.INVISIBLE, other.getVisibility());
		// Child 0 of a WebView is its spinner, so the hidden one must not keep it showing.
		assertEquals(View.INVISIBLE, other.getChildAt(0).getVisibility());
	}

	private void assertErrorScreen() {

		assertNoConnectionTexts();
		assertEquals(View.INVISIBLE, webview_1.getVisibility());
		assertEquals(View.INVISIBLE, webview_2.getVisibility());
		assertFalse(shown(R.id.txtIPAddress) || shown(R.id.btnIPSearch));
		// Unlike a start with no device anywhere, a lost connection offers no address entry and
		// leaves no discovery running.
		assertTrue(Host.discoveries().isEmpty());
	}

	@Test
	public void startLoadsTheDeviceAtWebcontrolC() throws Exception {

		device = new DeviceStandIn(Host.WEBCONTROL_C_ADDRESS);
		start();
		assertEquals(activity.getString(R.string.suche_webcontrol), text(R.id.tvInfo_1));
		assertFalse(shown(R.id.txtIPAddress) || shown(R.id.btnIPSearch));

		assertTrue(Host.runUntil(() -> Host.lastLoadedUrl(webview_1) != null, 3000));
		assertEquals("http://webcontrol-c", Host.lastLoadedUrl(webview_1));
		// The load runs in the hidden webview_1 while webview_2 is shown with its spinner child
		// visible.
		assertEquals(View.INVISIBLE, webview_1.getVisibility());
		assertEquals(View.VISIBLE, webview_2.getVisibility());
		assertEquals(View.VISIBLE, webview_2.getChildAt(0).getVisibility());

		Host.finishLoad(webview_1);
		assertShownInsteadOf(webview_1, webview_2);
	}

	@Test
	public void dnsSdFindsTheDeviceAfterTheFirstFailure() throws Exception {

		device = new DeviceStandIn(OTHER_ADDRESS);
		start();
		assertTrue(Host.runUntil(() -> !Host.discoveries().isEmpty(), 3000));

		Host.discoveries().get(0).onServiceFound(Host.service("WebControl-C"));
		assertTrue(Host.discoveries().isEmpty());
		final List<NsdManager.ResolveListener> resolving = Host.nsd().getResolveListeners(Host.service("WebControl-C"));
		assertEquals(1, resolving.size());

		final NsdServiceInfo resolved = Host.service("WebControl-C");
		resolved.setHost(InetAddress.getByName(OTHER_ADDRESS));
		resolving.get(0).onServiceResolved(resolved);
		assertTrue(Host.runUntil(() -> Host.lastLoadedUrl(webview_1) != null, 2000));
		assertEquals("http://" + OTHER_ADDRESS, Host.lastLoadedUrl(webview_1));
	}

	@Test
	public void deviceNowhereOffersIpEntry() throws Exception {

		start();
		assertTrue(Host.runUntil(() -> shown(R.id.txtIPAddress), 5000));
		assertNoConnectionTexts();
		assertTrue(shown(R.id.btnIPSearch));
		assertTrue(activity.findViewById(R.id.txtIPAddress).isEnabled() && activity.findViewById(R.id.btnIPSearch).isEnabled());
		assertTrue(Host.runUntil(() -> shadowOf((InputMethodManager)activity.getSystemService(Context.INPUT_METHOD_SERVICE)).isSoftInputVisible(), 1000));
		assertNull(Host.lastLoadedUrl(webview_1));
	}

	@Test
	public void typedAddressIsTriedOnDone() throws Exception {

		device = new DeviceStandIn(OTHER_ADDRESS);
		start();
		assertTrue(Host.runUntil(() -> shown(R.id.txtIPAddress), 5000));
		final TextView txtIPAddress = activity.findViewById(R.id.txtIPAddress);

		// The field is still empty here, which counts as a malformed address.
		txtIPAddress.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals(activity.getString(R.string.format_ip_adresse_falsch), text(R.id.tvInfo_1));

		// no device at this address: the no-connection texts come back
		txtIPAddress.setText("127.0.0.4");
		txtIPAddress.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(Host.runUntil(() -> text(R.id.tvInfo_1).equals(activity.getString(R.string.keine_verbindung_zum_webcontrol)), 2000));

		txtIPAddress.setText(OTHER_ADDRESS);
		txtIPAddress.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertTrue(Host.runUntil(() -> Host.lastLoadedUrl(webview_1) != null, 2000));
		assertEquals("http://" + OTHER_ADDRESS, Host.lastLoadedUrl(webview_1));
	}

	@Test
	public void addressCheckTakesFourPartsFrom0To255() throws Exception {

		start();
		// loopback addresses only: a valid one is asked
		for ( String address : new String[] { "127.0.0.255", "127.249.199.0", "127.01.0.1" } )
			assertFalse(address, formatHintFor(address));
		// Each of these fails: a part above 255, three or five parts, a letter, a leading space, a
		// four-digit part.
		for ( String address : new String[] { "127.0.0.256", "127.0.0", "127.0.0.1.1", "127.0.0.a", " 127.0.0.1", "127.0.0.1000" } )
			assertTrue(address, formatHintFor(address));
	}

	/** Whether the button puts the format hint into a cleared tvInfo_1 for this address. */
	private boolean formatHintFor(String address) {

		((TextView)activity.findViewById(R.id.tvInfo_1)).setText("");
		((TextView)activity.findViewById(R.id.txtIPAddress)).setText(address);
		// tvInfo_1 was cleared just above, so a hint left by an earlier address can't make a valid
		// one look rejected.
		activity.findViewById(R.id.btnIPSearch).performClick();
		return text(R.id.tvInfo_1).equals(activity.getString(R.string.format_ip_adresse_falsch));
	}

	@Test
	public void linkInAShownPageLoadsIntoTheHiddenWebView() throws Exception {

		startConnected();
		final WebViewClient client = webview_1.getWebViewClient();

		// a link that the device doesn't answer with 200 loads nothing
		assertTrue(client.shouldOverrideUrlLoading(webview_1, "http://webcontrol-c/missing"));
		assertFalse(Host.runUntil(() -> Host.lastLoadedUrl(webview_2) != null, 1500));

		assertTrue(client.shouldOverrideUrlLoading(webview_1, "http://webcontrol-c/settings"));
		assertTrue(Host.runUntil(() -> Host.lastLoadedUrl(webview_2) != null, 2000));
		assertEquals("http://webcontrol-c/settings", Host.lastLoadedUrl(webview_2));
		// During the load webview_1 stays shown with its spinner child visible while webview_2
		// loads hidden.
		assertEquals(View.VISIBLE, webview_1.getChildAt(0).getVisibility());
		assertEquals(View.INVISIBLE, webview_2.getVisibility());

		Host.finishLoad(webview_2);
		assertShownInsteadOf(webview_2, webview_1);
	}

	@Test
	public void failureAfterConnectionShowsTheNoConnectionTexts() throws Exception {

		startConnected();
		device.stop();
		webview_1.getWebViewClient().shouldOverrideUrlLoading(webview_1, "http://webcontrol-c/settings");
		assertTrue(Host.runUntil(() -> webview_1.getVisibility() == View.INVISIBLE, 2000));
		assertErrorScreen();

		startConnected();
		webview_1.getWebViewClient().onReceivedError(webview_1, WebViewClient.ERROR_CONNECT, "", "http://webcontrol-c");
		assertErrorScreen();
	}

	@Test
	public void closingStopsDiscoveryAndUnregistersTheReceiver() throws Exception {

		start();
		assertTrue(Host.runUntil(() -> !Host.discoveries().isEmpty(), 3000));

		// Runs the activity through pause, stop and destroy while the discovery it started is
		// running.
		controller.pause().stop().destroy();
		assertTrue(Host.discoveries().isEmpty());
		// Robolectric's application shadow lists no receiver left for the resolve broadcast.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent(BonjourClient.ACTION_SERVICE_RESOLVED)).isEmpty());
	}
}
