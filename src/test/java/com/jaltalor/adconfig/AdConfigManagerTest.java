/*
 * Tests the remote config fetch against a local HttpServer. fetch() serves /config through a
 * wrapper that counts requests, points the cipher key and the app's config URL at the server, and
 * registers a listener that records each ConfigStatus. It then refreshes, lets the given time
 * pass, stops the server and returns the request count. The test answers every request with an
 * unreadable body. It expects a single PARSE_ERROR report, two requests in seven seconds, and a
 * request body that decrypts with the same key to text containing "1.0".
 */
package com.jaltalor.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltalor.Idle;
import com.jaltalor.common.Rc4Cipher;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    /** Fetches the config from a local server that answers with the given handler; returns the request count. */
    static int fetch(HttpHandler answer, long millis, List<ConfigStatus> statuses) throws Exception {
        HttpServer server = LocalServer.start(0, "local");
        // A one-element array, because the handler lambda can't assign to a local int.
        int[] requests = new int[1];
        server.createContext("/config", exchange -> {
            requests[0]++;
            answer.handle(exchange);
        });
        // The same key the test's handler uses to decrypt the request body.
        Rc4Cipher.key = "local";
        // The port is read back from the server's address, so the URL follows whichever port it
        // was bound to.
        AdConfigManager.getAppInfo().configUrl = "http://localhost:" + server.getAddress().getPort() + "/config";
        AdConfigManager.addListener(new AdConfigListener() {
            public void onConfigReceived(RemoteConfig config) { }
            public void onConfigStatus(ConfigStatus status, String code) { statuses.add(status); }
            public void onConfigRetryExhausted() { }
            public void onConfigUpdated(RemoteConfig config) { }
        });
        try {
            AdConfigManager.refresh();
            Idle.run(millis);
        } finally {
            server.stop(0);
        }
        return requests[0];
    }

    @Test
    public void fetchReportsItsStatusOnceAndRetries() throws Exception {
        List<ConfigStatus> statuses = new CopyOnWriteArrayList<>();
        List<String> bodies = new CopyOnWriteArrayList<>();
        int requests = fetch(exchange -> {
            bodies.add(Rc4Cipher.decrypt(new String(exchange.getRequestBody().readAllBytes()), "local", "UTF-8"));
            // Declares two bytes, the length of "no", a body the client is expected to fail to
            // parse.
            exchange.sendResponseHeaders(200, 2);
            exchange.getResponseBody().write("no".getBytes());
            exchange.close();
        }, 7000, statuses);
        assertEquals(2, requests);
        assertEquals(List.of(ConfigStatus.PARSE_ERROR), statuses);
        assertTrue(bodies.get(0), bodies.get(0).contains("\"1.0\""));
    }
}
