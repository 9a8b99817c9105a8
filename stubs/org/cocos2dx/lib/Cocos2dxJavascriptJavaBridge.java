// Stand-in for the Cocos2d-x engine's script bridge: the engine runs the script in the game;
// this writes it to the Android log, so that a run can see what the game was told.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static int evalString(String value) {
        // Nothing is executed, unlike the engine's native evalString; only this log line under
        // this tag records the script.
        Log.i("Cocos2dxJavascriptJavaBridge", value);
        return 0;
    }
}
