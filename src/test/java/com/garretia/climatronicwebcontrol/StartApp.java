package com.garretia.climatronicwebcontrol;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app in Robolectric, its host here: mvn -q test -Dtest=StartApp (surefire runs it only
 * when named). The device's stand-in answers at webcontrol-c unless -Ddevice=off.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	private static final long RUN_MS = 5000;

	@Test
	public void start() throws Exception {

		// -Ddevice=off runs with no server, so the no-device path with its address entry is what
		// gets shown.
		final DeviceStandIn device = "off".equals(System.getProperty("device")) ? null : new DeviceStandIn(Host.WEBCONTROL_C_ADDRESS);
		try {
			final Activity activity = Host.launch().get();
			final List<WebView> webViews = Host.webViews(activity);
			// The last URL ended per WebView, so each new load is ended exactly once.
			final String[] finished = new String[webViews.size()];
			final long end = System.currentTimeMillis() + RUN_MS;
			while ( System.currentTimeMillis() < end ) {
				// A condition that never holds makes runUntil a 100 ms real-time step that idles
				// the main looper.
				Host.runUntil(() -> false, 100);
				for ( int i = 0; i < webViews.size(); i++ ) {
					final String url = Host.lastLoadedUrl(webViews.get(i));
					if ( url != null && !url.equals(finished[i]) ) {
						finished[i] = url;
						Host.finishLoad(webViews.get(i));
					}
				}
			}

			System.out.println("tvInfo_1: " + describe(activity.findViewById(R.id.tvInfo_1)));
			System.out.println("tvInfo_2: " + describe(activity.findViewById(R.id.tvInfo_2)));
			System.out.println("IP field: " + shown(activity.findViewById(R.id.txtIPAddress)) + ", button: " + shown(activity.findViewById(R.id.btnIPSearch)));
			String webView = "none";
			for ( int i = 0; i < webViews.size(); i++ )
				if ( webViews.get(i).getVisibility() == View.VISIBLE )
					webView = "webview_" + ( i + 1 ) + " " + Host.lastLoadedUrl(webViews.get(i));
			System.out.println("WebView shown: " + webView);

			// GraphicsMode NATIVE lets draw render real pixels into the bitmap.
			final View screen = activity.getWindow().getDecorView();
			final Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
			screen.draw(new Canvas(bitmap));
			final File png = new File("target/screen.png");
			try ( FileOutputStream out = new FileOutputStream(png) ) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screen: " + png);
		} finally {
			// Stopped in finally so port 80 on the address is released even when the run throws.
			if ( device != null )
				device.stop();
		}
	}

	private static String shown(View view) {

		return view.getVisibility() == View.VISIBLE ? "shown" : "hidden";
	}

	private static String describe(TextView view) {

		return "\"" + view.getText() + "\" (" + shown(view) + ")";
	}
}
