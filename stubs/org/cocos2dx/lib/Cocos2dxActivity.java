// Stand-in for the Cocos2d-x engine's Cocos2dxActivity (the real one ships with the engine library):
// only what AppActivity calls. It shows the view that the subclass makes and runs GL tasks at once.
package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;

public abstract class Cocos2dxActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The view is set straight as the content view, so it is child 0 of android.R.id.content;
        // the engine's own activity wraps it in a frame layout.
        setContentView(onCreateView());
    }

    public abstract Cocos2dxGLSurfaceView onCreateView();

    /** There is no GL thread here: the task runs on the caller's thread. */
    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
