package org.libsdl.app;

import android.app.Activity;

/**
 * Stand-in for the game engine's activity (SDL), which is not part of this project: a plain
 * Activity, so that StoreActivity and RamActivity run without the engine.
 */
public class SDLActivity extends Activity {
}
