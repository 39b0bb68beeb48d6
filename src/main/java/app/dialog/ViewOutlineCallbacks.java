package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;

import app.adapter.ItemSelectedCallback;

import com.bratedex.eyecare.service.MyFirebaseMessagingService;

import io.github.florent37.shapeofview.shapes.RoundRectView;

// Shared callback: clip path for a RoundRectView, token storage for the messaging service, list item selection
public final class ViewOutlineCallbacks implements ItemSelectedCallback, g6.f, ye.a_2 {
    /**
     * The owner's type depends on which interface method runs. Each method casts it, so a
     * mismatched owner throws ClassCastException.
     */
    public final Object owner;

    /**
     * Only when task.q() is true, task.n() is stored as a String under APP_INSTANCE_ID. commit
     * writes synchronously.
     */
    @Override
    public final void onComplete(g6.l_2 task) {
        if (task.q()) {
            String token = (String) task.n();

            SharedPreferences sp = ((MyFirebaseMessagingService) owner).getBaseContext().getSharedPreferences("TEPAndroid", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("APP_INSTANCE_ID", token);
            editor.commit();
        }
    }

    @Override
    public final void g() {
    }

    /**
     * Dismisses first, then notifies, so the listener runs with the dialog already closing.
     */
    @Override
    public final void onItemSelected(final int position) {
        ((ListSelectionDialog) owner).dismiss();
        ((ListSelectionDialog) owner).listener.onItemSelected(position);
    }

    /**
     * Resets the shared rect m to the full width and height on every call, then builds the path
     * from it and the four values returned by f.
     */
    @Override
    public final Path e(int width, int height) {
        ((RoundRectView) this.owner).m.set(0.0f, 0.0f, (float) width, (float) height);
        return ((RoundRectView) owner).e(
                ((RoundRectView) this.owner).m,
                ((RoundRectView) this.owner).f(((RoundRectView) this.owner).q, (float) width, (float) height),
                ((RoundRectView) this.owner).f(((RoundRectView) this.owner).r, (float) width, (float) height),
                ((RoundRectView) this.owner).f(((RoundRectView) this.owner).s, (float) width, (float) height),
                ((RoundRectView) this.owner).f(((RoundRectView) this.owner).t, (float) width, (float) height));
    }

    public ViewOutlineCallbacks(Object owner) {
        this.owner = owner;
    }
}
