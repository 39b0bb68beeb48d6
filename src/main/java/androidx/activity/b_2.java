/*
 * Forwards a context-available callback to one of two activity helpers. Kind 0 calls a
 * ComponentActivity helper with the stored activity; any other kind casts it to FragmentActivity
 * and passes the context along.
 */
package androidx.activity;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.context.ContextListener;

public final class b_2 implements ContextListener {
    public final int a;
    public final ComponentActivity b;

    public b_2(ComponentActivity componentActivity, int i) {
        this.a = i;
        this.b = componentActivity;
    }

    @Override // app.context.ContextListener
    public final void onContextAvailable(Context context) {
        switch (this.a) {
            case 0:
                ComponentActivity.g(this.b);
                return;
            default:
                // This cast throws ClassCastException unless the activity given for a non-zero
                // kind is a FragmentActivity.
                FragmentActivity.l((FragmentActivity) this.b, context);
                return;
        }
    }
}
