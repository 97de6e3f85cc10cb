package com.jaltalor.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jaltalor.Idle;
import com.jaltalor.common.Rc4Cipher;
import com.sun.net.httpserver.HttpServer;

import localserver.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class ConfigNetworkErrorTest {

    @Test
    public void aBrokenConnectionIsReportedOnceAndTheRetriesEnd() throws Exception {
        HttpServer server = LocalServer.start(0, "local");
        int[] requests = new int[1];
        server.createContext("/config", exchange -> {
            requests[0]++;
            exchange.close();
        });
        Rc4Cipher.key = "local";
        AdConfigManager.getAppInfo().configUrl = "http://localhost:" + server.getAddress().getPort() + "/config";
        List<ConfigStatus> statuses = new CopyOnWriteArrayList<>();
        AdConfigManager.addListener(new AdConfigListener() {
            public void onConfigReceived(RemoteConfig config) { }
            public void onConfigStatus(ConfigStatus status, String code) { statuses.add(status); }
            public void onConfigRetryExhausted() { }
            public void onConfigUpdated(RemoteConfig config) { }
        });
        try {
            AdConfigManager.refresh();
            Idle.run(40000);
        } finally {
            server.stop(0);
        }
        assertEquals(List.of(ConfigStatus.NETWORK_ERROR), statuses);
        assertEquals(6, requests[0]);
        assertFalse(AdConfigManager.isConfigLoaded());
    }
}
