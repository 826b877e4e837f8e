/*
 * Checks the launch flow against the stub server. It covers the splash caching its guide picture
 * and counting down to the main screen, and leaving the splash with back. It also covers dropping
 * a closed main screen from ProjectApplication.activities, the agreement's confirm and exit, and
 * tab switching with the unread dot. The last test covers crash forwarding. Preferences are
 * cleared before each test, so the agreement counts as unaccepted unless a test stores
 * LOGIN_AGREE.
 */
package com.telnono.smart.rice.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.telnono.smart.rice.AppTest;
import com.telnono.smart.rice.ProjectApplication;
import com.telnono.smart.rice.R;

import app.crash.CrashHandler;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MenuGroupFragment;
import app.ui.message.MessageListFragment;
import app.ui.user.UserCenterFragment;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Splash, agreement, main tabs and unread badge. */
public class StartTest extends AppTest {

    /**
     * The intent the system launcher would send, as declared for the app's package.
     */
    private static Intent launcher() {
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    @Test
    public void splashCachesGuidePictureCountsDownAndOpensMain() {
        StartActivity splash = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        // the countdown ticks on RxJava's clock, which runs in real time here
        assertTrue(splash.binding.label.getText().toString().matches("跳过 [0-3]"));
        String guide = server.baseUrl().replace("rice_app/api_server/", "static/img/splash.png");
        idleUntil(() -> guide.equals(SPUtils.getInstance().getString("img_path")));
        assertTrue(new File(Environment.getExternalStorageDirectory(), "riceStart/splash_123.jpg").exists());

        // Each pass moves the looper clock on by one second and checks again; idleUntil fails
        // after ten real seconds.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return splash.isFinishing();
        });
        assertEquals("跳过 0", splash.binding.label.getText().toString());
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());

        // A second splash checks that a tap on the label skips the rest of the countdown.
        StartActivity skipped = Robolectric.buildActivity(StartActivity.class, launcher()).setup().get();
        click(skipped.binding.label);
        assertEquals(MainActivity.class.getName(), nextStarted(skipped).getComponent().getClassName());
        assertTrue(skipped.isFinishing());
    }

    @Test
    public void splashLeftWithBackOpensNothing() {
        ActivityController<StartActivity> splash = Robolectric.buildActivity(StartActivity.class, launcher()).setup();
        // Back, then a full teardown; the loop below runs the clock on so that any start still
        // scheduled would come due.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        long end = System.currentTimeMillis() + 4500; // past the three-second countdown
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return System.currentTimeMillis() > end;
        });
        // Null means no activity was started after the splash was left.
        assertNull(nextStarted(splash.get()));
    }

    @Test
    public void closedMainScreenLeavesTheActivityList() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertTrue(ProjectApplication.activities.contains(main.get()));
        main.pause().stop().destroy();
        // Destroying the screen must take it out of the shared list.
        assertFalse(ProjectApplication.activities.contains(main.get()));
    }

    @Test
    public void agreementShowsUntilConfirmed() {
        // Preferences hold no agreement, so the dialog opens on start.
        start(MainActivity.class, null);
        Dialog agreement = ShadowDialog.getLatestDialog();
        assertTrue(agreement.isShowing());
        click(agreement.findViewById(R.id.confirm_text));
        assertFalse(agreement.isShowing());
        assertEquals("agree", SPUtils.getInstance().getString("LOGIN_AGREE"));

        // Forgets the shown dialog, so a null below means the second start opened none.
        ShadowDialog.reset();
        start(MainActivity.class, null);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void agreementExitClosesTheApp() {
        MainActivity main = start(MainActivity.class, null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.exit_text));
        assertTrue(main.isFinishing());
        // Exit stores no agreement, so getString returns its empty default.
        assertEquals("", SPUtils.getInstance().getString("LOGIN_AGREE"));
    }

    @Test
    public void tabsSwitchAndBadgeFollowsUnreadMessages() {
        SPUtils.getInstance().put("LOGIN_AGREE", "agree");
        MainActivity main = start(MainActivity.class, null);
        assertTrue(main.currentFragment instanceof HomeFragment);
        assertEquals(View.GONE, main.binding.unreadDot.getVisibility());

        // Starts with services and ends with home, so every tab is entered from another one.
        int[] items = {R.id.nav_service, R.id.nav_message, R.id.nav_mine, R.id.nav_home};
        Class<?>[] tabs = {MenuGroupFragment.class, MessageListFragment.class, UserCenterFragment.class, HomeFragment.class};
        for (int i = 0; i < items.length; i++) {
            click(main.findViewById(items[i]));
            // The class name serves as the failure message, naming the tab that did not show.
            assertTrue(tabs[i].getSimpleName(), tabs[i].isInstance(main.currentFragment));
            assertTrue(main.currentFragment.isVisible());
        }

        loginNewUser("abc123!");   // a new account holds an unread welcome notice
        MainActivity again = start(MainActivity.class, null);
        assertEquals(View.VISIBLE, again.binding.unreadDot.getVisibility());
        // drawn above the bar (Material gives it an elevation), not hidden under it
        assertTrue(again.binding.unreadDot.getZ() > again.binding.navigation.getZ());
        assertNotNull(again.currentFragment);
    }

    @Test
    public void crashIsHandedOnToTheSystemHandler() throws Exception {
        // A one-element array lets the lambda record the message.
        String[] handed = {null};
        // Set first, so it is the default handler in place when CrashHandler.init runs.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> handed[0] = e.getMessage());
        CrashHandler.getInstance().init(RuntimeEnvironment.getApplication()); // as ProjectApplication does, over the system's handler
        // Throwing on its own thread sends the error to the default uncaught handler instead of
        // failing the test thread.
        Thread worker = new Thread(() -> {
            throw new IllegalStateException("crash");
        });
        worker.start();
        // Join waits for the worker, including its uncaught handler, so handed holds the message
        // when checked.
        worker.join();
        assertEquals("crash", handed[0]);
    }
}
