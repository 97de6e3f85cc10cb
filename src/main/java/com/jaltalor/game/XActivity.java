package com.jaltalor.game;

/** The game screen opened over the main one (AppLifecycleManager.openGameActivity). */
public class XActivity extends AActivity {
}
