// Stand-in for com.moengage.inbox.ui.view.InboxActivity (MoEngage inbox UI, not served): the
// notification inbox screen, empty because there is no MoEngage server here.
package com.moengage.inbox.ui.view;

import android.app.Activity;

public class InboxActivity extends Activity {
}
