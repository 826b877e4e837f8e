package com.telnono.smart.rice;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.telnono.smart.rice.bean.LoginBean;

import app.api.ApiResponse;
import app.api.RetrofitClient;
import app.network.ApiService;
import app.shared.common.util.DigestHelper;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;
import rice.server.StubServer;

/**
 * Base of the job tests: the app as ProjectApplication starts it, pointed by its settings at the
 * replacement server (stubs/server), one per test JVM.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public abstract class AppTest {

    protected static StubServer server;
    private static final AtomicInteger users = new AtomicInteger();

    @BeforeClass
    public static void startServer() {
        synchronized (AppTest.class) {
            if (server == null) {
                server = StubServer.start(0);
            }
        }
        System.setProperty("rice.api.url", server.baseUrl());
        System.setProperty("rice.update.url", server.updateUrl());
    }

    @Before
    public void resetApp() {
        // what blankj's UtilsFileProvider does when the app starts
        Utils.init(RuntimeEnvironment.getApplication());
        SPUtils.getInstance().clear();
        // timers of screens left open by earlier tests in this JVM (banners, countdowns) stop here
        io.reactivex.schedulers.Schedulers.shutdown();
        io.reactivex.schedulers.Schedulers.start();
    }

    protected static ApiService api() {
        return RetrofitClient.getBaseApi();
    }

    /** Runs the main looper until cond holds (network replies arrive on other threads). */
    protected static void idleUntil(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            assertTrue("timed out waiting", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Lets replies in flight arrive, then runs what they posted. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return a;
    }

    protected static void click(View v) {
        assertTrue("no click listener on " + v, v.performClick());
        settle();
    }

    /** The latest toast's text (blankj's ToastUtils shows it in a view of its own). */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        TextView m = t == null || t.getView() == null ? null : t.getView().findViewById(android.R.id.message);
        if (m != null) return m.getText().toString();
        return ShadowToast.getTextOfLatestToast() == null ? null : ShadowToast.getTextOfLatestToast().toString();
    }

    protected static Intent nextStarted(Activity from) {
        return shadowOf(from).getNextStartedActivity();
    }

    /** A fresh phone number for a new account. */
    protected static String newMobile() {
        return String.format("1370%07d", (System.nanoTime() / 1000 + users.incrementAndGet()) % 10000000);
    }

    /** Registers an account through the app's ApiService and stores its session as LoginActivity does. */
    protected static String loginNewUser(String password) {
        String mobile = newMobile();
        api().sendVeriCode(mobile).blockingFirst();
        String pwd = DigestHelper.digest(password);
        api().register("测试用户", mobile, mobile, pwd, pwd, 3, server.lastSmsCode(mobile), "").blockingFirst();
        ApiResponse<LoginBean> r = api().loginByPassword(mobile, pwd).blockingFirst();
        SPUtils.getInstance().put("TOKEN", r.getData().getSsoToken());
        SPUtils.getInstance().put("USER_NAME", r.getData().getUserName());
        SPUtils.getInstance().put("USER_ID", r.getData().getExtendUserInfo().getId());
        return mobile;
    }
}
