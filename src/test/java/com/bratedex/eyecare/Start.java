package com.bratedex.eyecare;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratedex.eyecare.ui.launcher.SplashScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import app.api.Backend;

/**
 * The app's start on this machine: Robolectric is the device and the backend replacement the
 * server. It opens the launcher, answers the location question with "no" (there is no location
 * service here), follows each screen the app opens until it settles, then prints the screens and
 * the texts of the last one and writes its picture to target/start.png.
 * Run it with: mvn -B -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        System.out.println("backend: " + Backend.SERVER.baseUrl());
        Activity screen = Robolectric.buildActivity(SplashScreen.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        System.out.println("started: " + screen.getClass().getName());
        ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
        if (asked != null) {
            shadowOf(screen).getNextStartedActivity();
            int[] refused = new int[asked.requestedPermissions.length];
            java.util.Arrays.fill(refused, PackageManager.PERMISSION_DENIED);
            screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, refused);
        }
        while (true) {
            Activity current = screen;
            Backend.idleUntil(() -> shadowOf(current).peekNextStartedActivity() != null);
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next == null || next.getComponent() == null) {
                break;
            }
            Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            screen = Robolectric.buildActivity(type, next).setup().get();
            System.out.println("started: " + type.getName());
        }
        // Settled: what the screen shows has not changed for a second and a half.
        View root = screen.getWindow().getDecorView();
        StringBuilder texts = new StringBuilder();
        String before = null;
        for (int quiet = 0, round = 0; quiet < 8 && round < 100; round++) {
            Backend.idleUntil(() -> false, 200);
            texts.setLength(0);
            collectTexts(root, texts);
            quiet = texts.toString().equals(before) ? quiet + 1 : 0;
            before = texts.toString();
        }
        System.out.println("texts on " + screen.getClass().getSimpleName() + ":" + texts);

        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File file = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("picture: " + file.getAbsolutePath());
    }

    private static void collectTexts(View view, StringBuilder out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
