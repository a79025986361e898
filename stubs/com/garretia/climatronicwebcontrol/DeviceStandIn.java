// A stand-in for the climate-control device, which is not on this network: an HTTP server on port 80
// of a loopback address given to it, serving a small page that links to a second page of its own.
// The tests and the start (StartApp) run it; it is not the device's own software.
package com.garretia.climatronicwebcontrol;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

public final class DeviceStandIn {

	private final HttpServer server;

	public DeviceStandIn(String loopbackAddress) throws IOException {

		server = HttpServer.create(new InetSocketAddress(InetAddress.getByName(loopbackAddress), 80), 0);
		server.createContext("/", exchange -> {
			final String path = exchange.getRequestURI().getPath();
			final String page;
			if ( path.equals("/") )
				page = "<h1>WebControl-C</h1><a href=\"/settings\">Einstellungen</a>";
			else if ( path.equals("/settings") )
				page = "<h1>Einstellungen</h1><a href=\"/\">Zur\u00fcck</a>";
			else
				page = null;
			final byte[] body = ( page == null ? "Not found" : "<html><body>" + page + "</body></html>" ).getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
			exchange.sendResponseHeaders(page == null ? 404 : 200, body.length);
			try ( OutputStream out = exchange.getResponseBody() ) {
				out.write(body);
			}
		});
		server.start();
	}

	public void stop() {

		server.stop(0);
	}
}
