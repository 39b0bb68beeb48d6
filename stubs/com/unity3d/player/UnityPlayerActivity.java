// Stand-in for com.unity3d.player.UnityPlayerActivity (Unity player, in no registry): the virtual try-on screen, only started by class.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
