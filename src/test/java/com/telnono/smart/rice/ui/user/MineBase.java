package com.telnono.smart.rice.ui.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.telnono.smart.rice.AppTest;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.StartActivity;

import app.ui.user.UserCenterFragment;
import app.util.DicUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The way to the "Mine" tab and the device parts its screens use. */
abstract class MineBase extends AppTest {
    MainActivity main;

    /** Launch, skip the splash (it prefetches the dictionaries), then the fourth bottom tab. */
    UserCenterFragment openMine() {
        SPUtils.getInstance().put("LOGIN_AGREE", "agree");
        StartActivity s = start(StartActivity.class, null);
        idleUntil(() -> !DicUtils.dicList.isEmpty());
        click(s.binding.label);
        main = start(MainActivity.class, nextStarted(s));
        click(main.findViewById(main.binding.navigation.getMenu().getItem(3).getItemId()));
        UserCenterFragment f = (UserCenterFragment) main.currentFragment;
        if (!SPUtils.getInstance().getString("TOKEN").isEmpty()) idleUntil(() -> f.userInfo != null);
        return f;
    }

    /** Taps the view and returns the activity it started. */
    Intent tap(View v) {
        click(v);
        return nextStarted(main);
    }

    /** A picture file as the gallery holds it. */
    static File picture(String name) {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        return f;
    }

    /** The picker opened with request code 188 returns these pictures (cropped copies next to the originals). */
    static void pick(android.app.Activity a, File... files) {
        ShadowActivity.IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(188, req.requestCode);
        List<LocalMedia> list = new ArrayList<>();
        for (File f : files) {
            LocalMedia m = new LocalMedia();
            m.setPath(f.getPath());
            m.setRealPath(f.getPath());
            m.setCutPath(f.getPath());
            m.setMimeType("image/png");
            list.add(m);
        }
        shadowOf(a).receiveResult(req.intent, android.app.Activity.RESULT_OK, PictureSelector.putIntentResult(list));
    }

    /** The row view at this adapter position, scrolled into view and laid out as a frame does. */
    static View row(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }
}
