/*
 * Tracks network availability through ConnectivityManager. start() registers a default network
 * callback only once and tells each registered listener that the session started. Each time a
 * network becomes available, every listener hears onSessionReady. A listener registered after
 * start() is told at once that the session started. stop() unregisters the callback but keeps the
 * listeners. isReady() asks for the active network directly and does not depend on start().
 */
package com.jaltalor.lifecycle2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/** Watches the network: the session is ready while a connection is up, and listeners hear when it comes. */
public final class SessionManager {

    public interface SessionListener {
        void onSessionStarted();

        void onSessionReady();
    }

    private final ConnectivityManager connectivity;
    /**
     * A concurrent set, so the network callback can iterate while register adds listeners; a
     * listener added twice is kept once.
     */
    private final Set<SessionListener> listeners = ConcurrentHashMap.newKeySet();
    private boolean started;

    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            for (SessionListener l : listeners) {
                l.onSessionReady();
            }
        }
    };

    public SessionManager(Context context) {
        connectivity = context.getSystemService(ConnectivityManager.class);
    }

    public void start() {
        if (started) return;
        started = true;
        connectivity.registerDefaultNetworkCallback(networkCallback);
        for (SessionListener l : listeners) {
            l.onSessionStarted();
        }
    }

    public void stop() {
        if (!started) return;
        started = false;
        connectivity.unregisterNetworkCallback(networkCallback);
    }

    public boolean isReady() {
        NetworkInfo info = connectivity.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public void register(SessionListener listener) {
        listeners.add(listener);
        if (started) {
            listener.onSessionStarted();
        }
    }
}
