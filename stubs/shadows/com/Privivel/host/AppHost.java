// Host: the README's start command. Robolectric plays Android's part: it creates the manifest's
// Application in a fresh process (HostApplication), starts the launcher activity, follows the
// screens the app starts, and shows what the screen the app settles on holds (its visible texts,
// and a PNG under target/).
package com.Privivel.host;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.Privivel.ui.LauncherActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.LinkedList;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppHost {

    @Test
    public void start() throws Exception {
        Activity screen = run(Robolectric.buildActivity(LauncherActivity.class).setup().get(), 10000);
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        View root = screen.getWindow().getDecorView();
        printTexts(root);
        File png = new File("target/start-screen.png");
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Lets the app run (main thread and its background work) and opens each activity it starts,
     * until none has been started for a while or the time is up. Returns the last one opened.
     */
    public static Activity run(Activity current, long timeoutMillis) throws Exception {
        long deadline = System.currentTimeMillis() + timeoutMillis;
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() < deadline && System.currentTimeMillis() - quietSince < 1500) {
            // the app's clock moves on with the host's, so its delayed work runs too
            shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // Robolectric hands the started activities back newest first; they open in the order
            // they were started, so the one started last ends on top.
            LinkedList<Intent> started = new LinkedList<>();
            for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                started.addFirst(next);
            }
            for (Intent next : started) {
                if (next.getComponent() != null) {
                    Class<? extends Activity> type = Class.forName(next.getComponent().getClassName())
                            .asSubclass(Activity.class);
                    current = Robolectric.buildActivity(type, next).setup().get();
                    quietSince = System.currentTimeMillis();
                }
            }
            Thread.sleep(20);
        }
        return current;
    }

    static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                System.out.println("  " + text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
