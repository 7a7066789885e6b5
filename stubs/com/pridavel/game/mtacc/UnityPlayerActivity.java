// Stand-in for the Unity game's activity: while it runs, ProtocolActivity.mUnityActivity holds it.
package com.pridavel.game.mtacc;

import android.app.Activity;
import android.os.Bundle;

import com.pridavel.game.protocol.ProtocolActivity;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProtocolActivity.mUnityActivity = this;
    }

    @Override
    protected void onDestroy() {
        ProtocolActivity.mUnityActivity = null;
        super.onDestroy();
    }
}
