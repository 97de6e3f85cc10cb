/*
 * Checks that a config server which closes every connection without answering is reported as
 * NETWORK_ERROR just once, is asked six times within 40 seconds, and leaves the config unloaded.
 */
package com.jaltalor.adconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Apart from AdConfigManagerTest so that its retries start from a fresh AdConfigManager. */
@RunWith(RobolectricTestRunner.class)
public class ConfigNetworkErrorTest {

    @Test
    public void aBrokenConnectionIsReportedOnceAndTheRetriesEnd() throws Exception {
        List<ConfigStatus> statuses = new CopyOnWriteArrayList<>();
        int requests = AdConfigManagerTest.fetch(exchange -> exchange.close(), 40000, statuses);
        assertEquals(List.of(ConfigStatus.NETWORK_ERROR), statuses);
        assertEquals(6, requests);
        assertFalse(AdConfigManager.isConfigLoaded());
    }
}
