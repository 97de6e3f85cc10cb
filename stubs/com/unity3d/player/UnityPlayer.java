// Stand-in for the Unity player (the game engine is not rebuilt): a plain view that holds the views added to it and the values handed to the game.
package com.unity3d.player;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

    /** The last message sent to each game object and method, as "object.method" -> argument. */
    public static final java.util.Map<String, String> sentMessages = new java.util.concurrent.ConcurrentHashMap<>();

    public UnityPlayer(Activity activity) {
        super(activity);
    }

    public static void UnitySendMessage(String gameObject, String method, String argument) {
        sentMessages.put(gameObject + "." + method, argument);
    }

    public boolean addViewToPlayer(View view, boolean requestFocus) {
        addView(view);
        if (requestFocus) {
            view.requestFocus();
        }
        return true;
    }

    public void removeViewFromPlayer(View view) {
        removeView(view);
    }

    public void quit() {
        removeAllViews();
    }
}
