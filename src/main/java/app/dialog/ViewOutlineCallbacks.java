package app.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Path;
import android.graphics.RectF;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

import com.bratedex.eyecare.service.MyFirebaseMessagingService;

import io.github.florent37.shapeofview.shapes.RoundRectView;

// Shared callback: clip path for a RoundRectView, token storage for the messaging service, list item selection
public final class ViewOutlineCallbacks implements SingleSelectionListener, OnCompleteListener<String> {
    /**
     * The owner's type depends on which interface method runs. Each method casts it, so a
     * mismatched owner throws ClassCastException.
     */
    public final Object owner;

    /**
     * Only when the task is successful, its result is stored as a String under APP_INSTANCE_ID. commit
     * writes synchronously.
     */
    @Override
    public final void onComplete(@NonNull Task<String> task) {
        if (task.isSuccessful()) {
            String token = task.getResult();

            SharedPreferences sp = ((MyFirebaseMessagingService) owner).getBaseContext().getSharedPreferences("TEPAndroid", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putString("APP_INSTANCE_ID", token);
            editor.commit();
        }
    }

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
     * Builds a rounded-rect path over the full width and height from the view's four corner radii.
     */
    public final Path e(int width, int height) {
        RoundRectView view = (RoundRectView) this.owner;
        RectF rect = new RectF(0.0f, 0.0f, (float) width, (float) height);
        float topLeft = view.getTopLeftRadius();
        float topRight = view.getTopRightRadius();
        float bottomRight = view.getBottomRightRadius();
        float bottomLeft = view.getBottomLeftRadius();
        Path path = new Path();
        path.addRoundRect(rect, new float[]{topLeft, topLeft, topRight, topRight, bottomRight, bottomRight, bottomLeft, bottomLeft}, Path.Direction.CW);
        return path;
    }

    public ViewOutlineCallbacks(Object owner) {
        this.owner = owner;
    }
}
