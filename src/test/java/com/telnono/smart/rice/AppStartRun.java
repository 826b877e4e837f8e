/*
 * Runs the app from its launcher intent through the splash, the agreement dialog when it shows,
 * and each of the four bottom tabs, saving a PNG of each screen. The one test steps the paused
 * main looper with the base class's helpers between screens. shot renders a laid-out view into a
 * bitmap, writes it, and appends to the reached list that the test prints last.
 */
package com.telnono.smart.rice;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.StartActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the app from its launcher, in Robolectric, against stubs/server.
 * Writes a PNG of each screen it reaches to target/screens/ and prints which screens it reached.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStartRun extends AppTest {

    private final List<String> reached = new ArrayList<>();

    @Test
    public void startFromLauncher() throws IOException {
        System.out.println("server: " + server.baseUrl());
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity splash = Robolectric.buildActivity(StartActivity.class, launch).setup().get();
        // Preferences are cleared before each test, so a non-empty img_path means the splash has
        // stored its guide picture.
        idleUntil(() -> !SPUtils.getInstance().getString("img_path").isEmpty());
        shot(splash.getWindow().getDecorView(), "1-splash");

        // Advances the paused looper's clock four seconds so tasks the splash posted with delays
        // run before its started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        settle();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // No dialog, or a hidden one, means the agreement does not ask; confirming dismisses it so
        // it does not cover the tab shots.
        if (agreement != null && agreement.isShowing()) {
            shot(agreement.getWindow().getDecorView(), "2-agreement");
            agreement.findViewById(R.id.confirm_text).performClick();
        }
        // Parallel arrays: index i pairs a file name with its navigation item.
        String[] tabs = {"3-home", "4-services", "5-messages", "6-mine"};
        int[] items = {R.id.nav_home, R.id.nav_service, R.id.nav_message, R.id.nav_mine};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(items[i]).performClick();
            settle();
            shot(main.getWindow().getDecorView(), tabs[i]);
        }
        System.out.println("reached: " + String.join(", ", reached));
    }

    private void shot(View root, String name) throws IOException {
        // Takes the view's current size, so the view must already be laid out; a zero width or
        // height makes createBitmap throw.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        File out = new File("target/screens/" + name + ".png");
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        // Drops the two-character order prefix: "3-home" gives "home (target/screens/3-home.png)".
        reached.add(name.substring(2) + " (" + out + ")");
    }
}
