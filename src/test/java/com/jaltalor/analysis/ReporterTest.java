/*
 * Tests the three reporters against a local server that logs each request to /active, /state or
 * /token as its path plus its trimmed body. Before each test the cipher key is set and the app
 * settings are pointed at those paths. sent() waits a second and then filters the log by path. The
 * first test expects no activation after one scheduleReport, one after the second, and none once
 * the reported flag is set. The second expects state and token requests only after c01 and c02 are
 * set.
 */
package com.jaltalor.analysis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.jaltalor.Idle;
import com.jaltalor.ad.AdKeys;
import com.jaltalor.adconfig.AdConfigManager;
import com.jaltalor.adconfig.AppSettings;
import com.jaltalor.adconfig.RemoteConfig;
import com.jaltalor.common.AppHelper;
import com.jaltalor.common.Rc4Cipher;
import com.sun.net.httpserver.HttpServer;

import localserver.LocalServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ReporterTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    /** The local server records each report that reaches it; the settings point the app at it. */
    @Before
    public void pointAtLocalServer() throws Exception {
        server = LocalServer.start(0, "local");
        // The enhanced for loop gives each iteration its own path variable, so each handler logs
        // the path it was created for.
        for (String path : new String[]{"/active", "/state", "/token"}) {
            server.createContext(path, exchange -> {
                requests.add(path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).trim());
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("no".getBytes());
                exchange.close();
            });
        }
        Rc4Cipher.key = "local";
        AppSettings settings = AdConfigManager.getAppInfo();
        String base = "http://localhost:" + server.getAddress().getPort();
        settings.adActiveUrl = base + "/active";
        settings.adStateReportUrl = base + "/state";
        settings.slsTokenUrl = base + "/token";
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private List<String> sent(String path) {
        // Waits first so reports sent from other threads have time to arrive. The log is never
        // cleared, so every count is a total since the test began.
        Idle.run(1000);
        return requests.stream().filter(r -> r.startsWith(path)).toList();
    }

    @Test
    public void activationIsSentOnceTheShowsReachTheLimitAndNotAfterItsFlag() throws Exception {
        RemoteConfig config = new RemoteConfig();
        config.data.ds = "secret";
        // With c00 set to 2, the activation is expected on the second scheduleReport, not the
        // first.
        config.data.c00 = 2;
        AdReporter.applyConfig(config);
        AdReporter.scheduleReport();
        assertEquals(0, sent("/active").size());
        AdReporter.scheduleReport();
        List<String> active = sent("/active");
        assertEquals(1, active.size());
        // substring(8) drops the "/active " prefix of the log entry (seven characters plus the
        // space), leaving the encrypted body.
        String json = Rc4Cipher.decrypt(active.get(0).substring(8), "local", "UTF-8");
        assertTrue(json, json.startsWith("{"));

        AppHelper.putBooleanPref(AdKeys.KEY_ACTIVE_REPORTED, true);
        AdReporter.scheduleReport();
        AdReporter.scheduleReport();
        // Still one in total: once KEY_ACTIVE_REPORTED is set, neither of the two further
        // scheduleReport calls sends anything.
        assertEquals(1, sent("/active").size());
    }

    @Test
    public void adStatesAndLogTokensGoOutOnlyWhenTheConfigTurnsThemOn() {
        RemoteConfig config = new RemoteConfig();
        AdStateReporter.applyConfig(config);
        SlsUploader.configure(config);
        AdStateReporter.reportStateWithExtra("ad", AdEvent.FAILED, "error");
        // With a default config a failed state produces no request at all, including no token
        // request.
        assertTrue(requests.isEmpty());

        config.data.c01 = 1;
        config.data.c02 = 1;
        AdStateReporter.applyConfig(config);
        SlsUploader.configure(config);
        AdStateReporter.reportState("ad", AdEvent.SHOWN);
        AdStateReporter.reportStateWithExtra("ad", AdEvent.FAILED, "error");
        // SHOWN and FAILED each give one /state request, and the log holds one /token request.
        assertEquals(2, sent("/state").size());
        assertEquals(1, sent("/token").size());
        // the answer can't be read, so the token is still out of date: the next log asks again
        SlsUploader.report(com.jaltalor.ad.AdEvent.ANALYSIS, AnalyticsEvent.SHOW);
        assertEquals(2, sent("/token").size());
    }
}
