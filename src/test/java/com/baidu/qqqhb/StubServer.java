/*
 * Serves every path on localhost at the port taken from server_url, so the app's relative URLs
 * reach it. Each request's URI goes to bodies: a null answer becomes an empty 404, and bytes
 * become a 200 with the exact length.
 */
package com.baidu.qqqhb;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.util.function.Function;

/**
 * The JDK's own HTTP server on this machine, at the port of the server_url setting; bodies gives
 * each request's answer, null for 404.
 */
public final class StubServer {

    public static HttpServer start(Context c, Function<URI, byte[]> bodies) throws IOException {
        // A backlog of 0 leaves the queue size to the system default.
        HttpServer server = HttpServer.create(
                new InetSocketAddress("localhost", URI.create(c.getString(R.string.server_url)).getPort()), 0);
        server.createContext("/", exchange -> {
            byte[] body = bodies.apply(exchange.getRequestURI());
            // A length of -1 tells the JDK server that no body follows.
            exchange.sendResponseHeaders(null == body ? 404 : 200, null == body ? -1 : body.length);
            if (null != body) {
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
            exchange.close();
        });
        server.start();
        return server;
    }
}
