/*
 * Drives pest identification end to end under Robolectric with native graphics. A generated JPEG
 * enters through the screen's camera preview (takePhoto) or through an album pick backed by the
 * media store (pickFromAlbum). crop then runs uCrop on the picture the screen hands over and feeds
 * its result back, and identify waits for the screen to close and start the result list. The
 * result and details screens are read through rows and items, which force a fixed layout before
 * collecting child views. Other tests cover a lone back camera, an unwritable save folder, polling
 * that gives up, a URI with no file path, a denied permission and the feedback image preview.
 */
package com.telnono.smart.rice.ui.intell;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.telnono.smart.rice.AppTest;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.InsectListBean;
import com.telnono.smart.rice.bean.PestIdentBean;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.message.MessageFeedDetailsActivity;
import com.telnono.smart.rice.ui.message.MessageFeedbackActivity;
import com.luck.picture.lib.io.ArrayPoolProvide;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.yanzhenjie.permission.bridge.BridgeActivity;
import com.yanzhenjie.permission.bridge.BridgeService;

import androidx.recyclerview.widget.RecyclerView;
import app.ui.base.StatefulListAdapter;
import app.ui.binding.FilterImageBinding;
import app.ui.binding.FilterTextBinding;
import app.ui.dialog.ImagePreviewDialog;
import app.ui.fragment.HomeFragment;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Identify a pest from a photo, its results and details, the image preview. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PestTest extends AppTest {

    /** A photo: a dark brown blot on a pale ground, or a blank sheet. */
    private static byte[] photo(boolean blank) {
        // The canvas is 640×480 and filled with a pale colour. The oval runs from 180 to 460
        // across and 120 to 360 down, so a non-blank photo has a 280×240 dark subject centred at
        // (320, 240). Both variants are JPEG-compressed at quality 90, so the bytes have the form
        // a camera hands over.
        Bitmap b = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        c.drawColor(Color.rgb(214, 200, 160));
        Paint p = new Paint();
        p.setColor(Color.rgb(96, 60, 24));
        if (!blank) c.drawOval(180, 120, 460, 360, p);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    /**
     * All three permissions are granted or denied together on the shadow application, so a screen
     * sees either all of them or none. Tests call this before starting the screen.
     */
    private static void permissions(boolean granted) {
        String[] p = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(p);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(p);
    }

    /** The preview surface comes up, the camera previews, the shutter is pressed and the camera delivers its JPEG. */
    private static void takePhoto(PestIdentActivity a, byte[] jpeg) throws Exception {
        for (int id = 0; id < 2; id++) { // the phone's back and front cameras
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = id;
            // Facing is set from id, so id 0 is CAMERA_FACING_BACK (0) with orientation 90 and id
            // 1 is CAMERA_FACING_FRONT (1) with orientation 270.
            info.orientation = id == 0 ? 90 : 270;
            ShadowCamera.addCameraInfo(id, info);
        }
        SurfaceHolder h = a.binding.cameraView.getHolder();
        // Each callback registered on Robolectric's fake holder is told surfaceCreated by hand,
        // which is what lets the camera view open its camera and start previewing.
        for (SurfaceHolder.Callback cb : shadowOf(a.binding.cameraView).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(h);
        // Advances the main looper in 100 ms steps until the camera view reports previewing, so
        // delayed main-thread work gets its turn. The shutter is only pressed after this.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.binding.cameraView.previewing;
        });
        // The label acts as the shutter. It must come after the preview, because the picture is
        // taken from the camera the preview opened.
        click(a.binding.label);
        // The JPEG callback the screen registered is read from Camera's private mJpegCallback
        // field by reflection. It is then invoked with the test's bytes and the same camera, as
        // the camera would on capture.
        Field f = Camera.class.getDeclaredField("mJpegCallback");
        f.setAccessible(true);
        ((Camera.PictureCallback) f.get(a.binding.cameraView.camera)).onPictureTaken(jpeg, a.binding.cameraView.camera);
    }

    /** The album picker returns a picture from the media store. */
    private static void pickFromAlbum(PestIdentActivity a, byte[] jpeg) throws Exception {
        ContentValues v = new ContentValues();
        v.put(MediaStore.Images.Media.DISPLAY_NAME, "album.jpg");
        v.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // The insert yields a content URI. The JPEG is then written through that URI, so the
        // picker result points at a readable image.
        Uri uri = a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        try (OutputStream out = a.getContentResolver().openOutputStream(uri)) {
            out.write(jpeg);
        }
        ArrayPoolProvide.getInstance().clearMemory(); // uCrop's process-wide stream cache, keyed by URI: this test's media store reuses ids
        click(a.binding.albumIcon);
        // The album icon must start a pick request for a result. Taking it off the queue lets the
        // test answer that same request with RESULT_OK and the inserted URI as data.
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, req.intent.getAction());
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(uri));
    }

    /** uCrop crops the picture the screen hands it (its crop button); its result goes back to the screen. */
    private static void crop(Activity from) {
        // Polls until the head of the started-for-result queue is an explicit UCropActivity
        // intent. A head with no component keeps the wait going rather than throwing.
        idleUntil(() -> {
            IntentForResult r = shadowOf(from).peekNextStartedActivityForResult();
            return r != null && r.intent.getComponent() != null && r.intent.getComponent().getClassName().equals(UCropActivity.class.getName());
        });
        IntentForResult req = shadowOf(from).getNextStartedActivityForResult();
        // uCrop's activity is built from the screen's own request intent, so it reads the source
        // and output URIs the screen put there. setup takes it through create, start and resume.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, req.intent).setup().get();
        settle();
        // The crop menu item makes uCrop write the cropped file and finish, and the wait covers
        // that work until isFinishing turns true.
        shadowOf(crop).clickMenuItem(com.luck.picture.lib.R.id.menu_crop);
        idleUntil(crop::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        // Only the bounds are decoded, which checks the output file without loading pixels. The
        // crop must be square, non-empty and at most 416 pixels a side, so the 640×480 source
        // cannot come back unchanged.
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(UCrop.getOutput(shadowOf(crop).getResultIntent()).getPath(), o);
        assertTrue(o.outWidth == o.outHeight && o.outWidth > 0 && o.outWidth <= 416);
        // uCrop's result intent goes back to the screen under the original request, the route
        // onActivityResult takes on a device.
        shadowOf(from).receiveResult(req.intent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
    }

    /** Lays the list out and returns its row views. */
    private static List<View> rows(ViewGroup list) {
        // Measured and laid out at a fixed 1080×4000. Without a layout pass a RecyclerView has no
        // child views to return, and the tall height lets several rows bind.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        // Children are collected in layout order, which the tests use as list order.
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The item bindings of a laid-out RecyclerView list. */
    @SuppressWarnings("unchecked")
    private static <B> List<B> items(RecyclerView list) {
        // Each row's holder is cast to StatefulListAdapter.ItemHolder to reach its binding. The
        // caller chooses B, so a mismatched type only shows up as a ClassCastException where the
        // caller uses an element.
        return rows(list).stream().map(v -> (B) ((StatefulListAdapter.ItemHolder) list.getChildViewHolder(v)).binding).collect(Collectors.toList());
    }

    /** The identification screen, through the image pipeline, starts the result list (extra PEST_LIST) and closes. */
    private static Intent identify(PestIdentActivity a) {
        // Call this once a photo has reached the screen. The crop must come back before the screen
        // identifies, finishes and starts the list, and the returned intent carries the result
        // under PEST_LIST.
        crop(a);
        idleUntil(a::isFinishing);
        Intent next = nextStarted(a);
        assertEquals(PestListActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void identifyPestFromCameraPhoto() throws Exception {
        loginNewUser("abc123!");
        permissions(true);
        MainActivity main = start(MainActivity.class, new Intent());
        HomeFragment home = (HomeFragment) main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomeFragment).findFirst().get();
        // Waits for the home fragment's listA to bind the pest identification entry, clicks it,
        // and follows the started intent into the identification screen.
        idleUntil(() -> row(home.binding.listA, "病虫识别") != null);
        click(row(home.binding.listA, "病虫识别"));
        Intent ident = nextStarted(main);
        assertEquals(PestIdentActivity.class.getName(), ident.getComponent().getClassName());
        PestIdentActivity a = start(PestIdentActivity.class, ident);
        takePhoto(a, photo(false));
        PestIdentBean result = (PestIdentBean) identify(a).getSerializableExtra("PEST_LIST");
        // For the non-blank photo the server's result must name these three pests in this order.
        assertEquals(List.of("二化螟", "稻纵卷叶螟", "褐飞虱"), result.getResult().stream().map(InsectListBean::getName).collect(Collectors.toList()));
    }

    /** A phone with only a back camera, the one Camera.open() opens: the preview comes up, turned for it. */
    @Test
    public void previewOnPhoneWithOnlyBackCamera() {
        permissions(true);
        // Only camera id 0 is registered, facing back at 90 degrees. The preview's display
        // orientation must come out as 90 for that camera.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        PestIdentActivity a = start(PestIdentActivity.class, new Intent());
        for (SurfaceHolder.Callback cb : shadowOf(a.binding.cameraView).getFakeSurfaceHolder().getCallbacks()) cb.surfaceCreated(a.binding.cameraView.getHolder());
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return a.binding.cameraView.previewing;
        });
        assertEquals(90, shadowOf(a.binding.cameraView.camera).getDisplayOrientation());
    }

    /** The photo cannot be written (a file stands where its folder goes): the screen says so and previews again. */
    @Test
    public void photoThatCannotBeSaved() throws Exception {
        permissions(true);
        PestIdentActivity a = start(PestIdentActivity.class, new Intent());
        // A plain file takes the folder's name at the storage root, so no folder of that name can
        // be made. createNewFile returning true proves nothing was there before.
        assertTrue(new File(Environment.getExternalStorageDirectory(), "shuidaosuo").createNewFile());
        takePhoto(a, photo(false));
        // Waits for the save-failed toast. settle then drains what follows, so the preview restart
        // can be checked.
        idleUntil(() -> "照片保存失败".equals(toast()));
        settle();
        assertTrue(a.binding.cameraView.previewing);
        assertTrue(shadowOf(a.binding.cameraView.camera).isPreviewing()); // ready for another shot
    }

    @Test
    public void resultsAndDetailsRead() throws Exception {
        loginNewUser("abc123!");
        permissions(true);
        PestIdentActivity a = start(PestIdentActivity.class, new Intent());
        pickFromAlbum(a, photo(false));
        Intent listIntent = identify(a);
        PestListActivity list = start(PestListActivity.class, listIntent);
        // The expected rows come from the PEST_LIST extra itself: zero-confidence entries are
        // dropped and the rest are ordered by confidence, highest first.
        List<InsectListBean> expected = ((PestIdentBean) listIntent.getSerializableExtra("PEST_LIST")).getResult().stream()
                .filter(b -> b.getConfidence() > 0).sorted(Comparator.comparing(InsectListBean::getConfidence).reversed()).collect(Collectors.toList());
        List<FilterTextBinding> rows = items(list.binding.list);
        // Each row must read the name, a space, then firstText, the similarity label with
        // confidence×100 to one decimal. For example, 0.8734 gives 87.34 and prints as 87.3%.
        assertEquals(expected.stream().map(b -> b.getName() + String.format(" 相似度：%.1f%%", b.getConfidence() * 100)).collect(Collectors.toList()),
                rows.stream().map(v -> v.secondText.getText() + " " + v.firstText.getText()).collect(Collectors.toList()));

        click(rows.stream().filter(v -> v.secondText.getText().toString().equals("褐飞虱")).findFirst().get().getRoot());
        Intent detailsIntent = nextStarted(list);
        PestDetailsActivity details = start(PestDetailsActivity.class, detailsIntent);
        // Row 0 is the header (name, Latin name, description, speech icon). Each later row is one
        // key/value section, so row 2 holds the second section.
        List<View> lines = rows(details.binding.list);
        assertEquals("褐飞虱", text(lines.get(0), R.id.tv_name));
        assertEquals("Nilaparvata lugens", text(lines.get(0), R.id.tv_en_name));
        assertEquals(List.of("形态特征", "生活习性", "寄主范围", "分布区域", "防治建议"),
                lines.subList(1, lines.size()).stream().map(v -> text(v, R.id.keyText)).collect(Collectors.toList()));
        // The value keeps its line break between the two sentences.
        assertEquals("群集稻丛基部刺吸汁液，高温高湿易暴发。\n严重时稻株枯死倒伏。", text(lines.get(2), R.id.valueText));
        click(lines.get(0).findViewById(R.id.iv_speech));
        // Speech must read the name, a space, then the header's description text, taken from the
        // last TextToSpeech instance the shadow recorded.
        assertEquals("褐飞虱 " + text(lines.get(0), R.id.descText), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
    }

    @Test
    public void identificationTimesOut() throws Exception {
        loginNewUser("abc123!");
        permissions(true);
        PestIdentActivity a = start(PestIdentActivity.class, new Intent());
        // The blank photo gives the server nothing to identify, so the screen keeps polling. The
        // loop is capped at 40 rounds of an answer plus a 2 s advance, which is more than the
        // screen's own limit.
        pickFromAlbum(a, photo(true));
        crop(a);
        for (int i = 0; i < 40 && !a.isFinishing(); i++) {
            settle(); // the poll's answer arrives
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the next poll is due
        }
        settle();
        // attempts counts the polls made. A value of 15 with the screen finishing means the screen
        // stopped itself, not the loop's 40-round cap.
        assertEquals(15, a.attempts);
        assertTrue(a.isFinishing());
        assertEquals("识别失败，请重试", toast());
        assertEquals(UCropActivity.class.getName(), nextStarted(a).getComponent().getClassName()); // no result list after the crop
    }

    @Test
    public void albumPictureWithoutPathIsCropped() throws Exception {
        permissions(true);
        PestIdentActivity a = start(PestIdentActivity.class, new Intent());
        click(a.binding.albumIcon);
        IntentForResult req = shadowOf(a).getNextStartedActivityForResult();
        // a gallery app whose own provider answers no query for the file path
        shadowOf(a).receiveResult(req.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.example.gallery/picture/1")));
        // Even without a resolvable file path, the screen still goes on to start uCrop.
        assertEquals(UCropActivity.class.getName(), nextStarted(a).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionToastsAndStays() throws Exception {
        permissions(false);
        // AndPermission asks through its bridge service and bridge activity, as the system binds and starts them
        Application app = RuntimeEnvironment.getApplication();
        // Creates the bridge service and registers its binder for bindService on the shadow
        // application, so AndPermission's bind call reaches this service.
        IBinder bridge = Robolectric.setupService(BridgeService.class).onBind(new Intent());
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BridgeService.class), bridge);
        PestIdentActivity a = start(PestIdentActivity.class, new Intent());
        idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null
                && BridgeActivity.class.getName().equals(shadowOf(app).peekNextStartedActivity().getComponent().getClassName()));
        // The bridge activity is built from the intent the app started, so its permission request
        // shows up on its shadow with the request code and the names to answer.
        BridgeActivity ask = Robolectric.buildActivity(BridgeActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest req = shadowOf(ask).getLastRequestedPermission();
        int[] denied = new int[req.requestedPermissions.length];
        Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        // Every requested permission is answered as denied, using an array of the length the
        // request used.
        ask.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, denied); // the user denies
        idleUntil(() -> toast() != null);
        assertEquals("无拍照权限！", toast());
        // The screen shows the no-camera-permission toast but stays open.
        assertFalse(a.isFinishing());
    }

    @Test
    public void feedbackPicturesPreview() throws Exception {
        loginNewUser("abc123!");
        List<String> urls = new ArrayList<>();
        // Two pictures, the dark blot and then the blank one, are uploaded from one cache file
        // that is overwritten each round. urls keeps the upload order.
        for (boolean blank : new boolean[]{false, true}) {
            File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p.jpg");
            Files.write(f.toPath(), photo(blank));
            urls.add(upload(f));
        }
        // The feedback is added straight through the API, with both URLs joined by a comma, so the
        // detail screen's image list should hold two entries.
        api().addFeedback("{\"feedback_type\":0,\"feedback_img\":\"" + String.join(",", urls) + "\",\"feedback_content\":\"识别结果页面的图片太小了看不清\"}").blockingFirst();
        MessageFeedbackActivity feedbacks = start(MessageFeedbackActivity.class, new Intent());
        idleUntil(() -> feedbacks.adapter.getDataSize() == 1);
        click(rows(feedbacks.binding.list).get(0));
        MessageFeedDetailsActivity details = start(MessageFeedDetailsActivity.class, nextStarted(feedbacks));
        idleUntil(() -> details.feedbackImageAdapter.getDataSize() == 2);
        // Clicking the second image opens the preview at index 1, shown as 2/2. The dialog is
        // reached through its static currentInstance.
        click(((FilterImageBinding) items(details.binding.listTop).get(1)).filterImage);
        ImagePreviewDialog preview = ImagePreviewDialog.currentInstance;
        assertEquals("2/2", preview.binding.indexText.getText().toString());
        assertEquals(urls, preview.pagerAdapter.getItems());
        assertEquals(1, preview.binding.pager.getCurrentItem());
        // Jumps to page 0 without smooth scrolling. settle then lets the counter update to 1/2.
        preview.binding.pager.setCurrentItem(0, false);
        settle();
        assertEquals("1/2", preview.binding.indexText.getText().toString());
        // Closing must clear currentInstance and detach the dialog.
        click(preview.binding.closeImage);
        assertNull(ImagePreviewDialog.currentInstance);
        assertFalse(preview.isAdded());
    }
}
