package com.garretia.climatronicwebcontrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.nsd.NsdManager;
import android.net.nsd.NsdServiceInfo;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNsdManager;

/** The host's part under Robolectric: the launcher, real time on the main looper and the WebViews' loads. */
final class Host {

	/** The address that src/test/hosts gives webcontrol-c. */
	static final String WEBCONTROL_C_ADDRESS = "127.0.0.2";

	static final String SERVICE_TYPE = "_ipp._tcp";

	static final long TICK_MS = 20;

	/** Starts the activity that the manifest names for the launcher, as the launcher does. */
	static ActivityController<? extends Activity> launch() throws ClassNotFoundException {

		final Context context = RuntimeEnvironment.getApplication();
		final Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		final Class<? extends Activity> activity = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(activity, intent).setup();
	}

	/** Lets the app run in real time, idling the main looper, until done holds or ms have passed. */
	static boolean runUntil(BooleanSupplier done, long ms) throws InterruptedException {

		final long end = System.currentTimeMillis() + ms;
		while ( !done.getAsBoolean() ) {
			if ( System.currentTimeMillis() > end )
				return false;
			Thread.sleep(TICK_MS);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(TICK_MS));
		}
		return true;
	}

	/** The two WebViews that the activity adds to its layout. */
	static List<WebView> webViews(Activity activity) {

		final ViewGroup root = activity.findViewById(R.id.find_and_load_website);
		final List<WebView> webViews = new ArrayList<>();
		for ( int i = 0; i < root.getChildCount(); i++ )
			if ( root.getChildAt(i) instanceof WebView )
				webViews.add((WebView)root.getChildAt(i));
		return webViews;
	}

	static String lastLoadedUrl(WebView webView) {

		return shadowOf(webView).getLastLoadedUrl();
	}

	/** The WebView has finished loading the URL that it was asked for. */
	static void finishLoad(WebView webView) {

		webView.getWebViewClient().onPageFinished(webView, lastLoadedUrl(webView));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
	}

	static ShadowNsdManager nsd() {

		return shadowOf((NsdManager)RuntimeEnvironment.getApplication().getSystemService(Context.NSD_SERVICE));
	}

	/** A service that the DNS SD network offers. */
	static NsdServiceInfo service(String name) {

		final NsdServiceInfo service = new NsdServiceInfo();
		service.setServiceName(name);
		service.setServiceType(SERVICE_TYPE);
		return service;
	}

	/** The running discoveries of _ipp._tcp. */
	static List<NsdManager.DiscoveryListener> discoveries() {

		final List<NsdManager.DiscoveryListener> listeners = nsd().getDiscoveryListeners(SERVICE_TYPE);
		return listeners == null ? List.of() : listeners;
	}
}
