package com.telnono.smart.rice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.telnono.smart.rice.bean.LoginBean;
import com.telnono.smart.rice.ui.MainActivity;

import app.api.ApiResponse;
import app.api.RetrofitClient;
import app.network.ApiService;
import app.shared.common.util.DigestHelper;
import app.ui.fragment.HomeFragment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import rice.server.StubServer;

/**
 * Base of the screen tests: the app as ProjectApplication starts it, pointed by its settings at the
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
            sleep(20);
        }
    }

    /** Lets replies in flight arrive, then runs what they posted. */
    protected static void settle() {
        long end = System.currentTimeMillis() + 400;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the main looper's clock on by 100 ms: what a frame lays out comes due. */
    protected static void frame() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Runs the main looper's clock on by ms (timers come due), then settles. */
    protected static void pause(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
        settle();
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

    /** The text a share chooser sends (an ACTION_SEND inside the ACTION_CHOOSER). */
    protected static String sharedText(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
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
        keepSession(api().loginByPassword(mobile, pwd).blockingFirst());
        return mobile;
    }

    /** Logs an account the server made (the experts) in by SMS code and stores its session as LoginActivity does. */
    protected static void loginBySms(String mobile) {
        api().sendVeriCode(mobile).blockingFirst();
        keepSession(api().loginBySms(mobile, server.lastSmsCode(mobile)).blockingFirst());
    }

    private static void keepSession(ApiResponse<LoginBean> r) {
        SPUtils.getInstance().put("TOKEN", r.getData().getSsoToken());
        SPUtils.getInstance().put("USER_NAME", r.getData().getUserName());
        SPUtils.getInstance().put("USER_ID", r.getData().getExtendUserInfo().getId());
    }

    /** Launcher → StartActivity → MainActivity (the intent StartActivity builds), for someone who accepted the agreement before. */
    protected static MainActivity launchHome() {
        SPUtils.getInstance().put("LOGIN_AGREE", "agree");
        MainActivity m = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        HomeFragment h = (HomeFragment) m.fragments.get(0);
        idleUntil(() -> h.binding.listA.getChildCount() > 0 && h.binding.listB.getChildCount() > 0);
        return m;
    }

    /** What the swipe gesture does: the spinner shows and the layout's refresh listener runs. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) {
        layout.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(layout, "mListener").onRefresh();
        settle();
    }

    /** The row view at this adapter position, scrolled into view and laid out as a frame does. */
    protected static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        frame();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first row showing a visible TextView with exactly this text, or null. */
    protected static View row(RecyclerView rv, String text) {
        frame();
        for (int i = 0; i < rv.getChildCount(); i++) if (texts(rv.getChildAt(i)).contains(text)) return rv.getChildAt(i);
        return null;
    }

    /** The texts of the visible TextViews under v. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
        }
        return out;
    }

    /** A white 600×400 photo (PNG) with these shapes drawn, where the camera app would keep it. */
    @SafeVarargs
    protected static File picture(String name, Consumer<Canvas>... shapes) {
        Bitmap b = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.WHITE);
        for (Consumer<Canvas> s : shapes) s.accept(c);
        File f = new File(RuntimeEnvironment.getApplication().getExternalFilesDir("DCIM"), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return f;
    }

    /** Uploads the file through the app's ApiService as the screens do; returns its URL on the server. */
    protected static String upload(File f) {
        RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), f);
        return api().uploadInsectImage(MultipartBody.Part.createFormData("files", f.getName(), body)).blockingFirst().getData().getImage_url();
    }

    /** The picker a tap opened (PictureSelector's activity, request code 188) returns these pictures (cropped copies next to the originals). */
    protected static void pick(Activity a, File... files) {
        List<LocalMedia> list = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setCutPath(f.getPath());
            m.setMimeType("image/png");
            list.add(m);
        }
        pick(a, list.toArray(new LocalMedia[0]));
    }

    /** The picker a tap opened (PictureSelector's activity, request code 188) returns these selections. */
    protected static void pick(Activity a, LocalMedia... selected) {
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PictureSelectorActivity.class.getName(), req.intent.getComponent().getClassName());
        assertEquals(PictureConfig.CHOOSE_REQUEST, req.requestCode);
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, PictureSelector.putIntentResult(new ArrayList<>(Arrays.asList(selected))));
        settle();
    }
}
