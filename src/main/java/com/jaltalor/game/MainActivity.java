package com.jaltalor.game;

/** The game's main screen. */
public class MainActivity extends AActivity {
}
