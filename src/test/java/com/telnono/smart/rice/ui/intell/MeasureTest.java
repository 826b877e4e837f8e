/*
 * Robolectric tests with native graphics, so the pictures drawn with INK have real pixels that the
 * app uploads and the server measures. They cover the seed-count, leaf-angle and grain-shape tools
 * and their record lists. A tool test opens the tool through openTool, adds breeds through a
 * dialog and picks them in CropSelectDialog. It then picks a drawn picture, waits for the measured
 * result and submits, and reads the stored records back through the API. Record-list tests store
 * 16 records directly, then run pagingSearchRefresh over the list screen. State is shared through
 * SPUtils under "TOKEN", "BREED_NAME" and "LIST_TYPE".
 */
package com.telnono.smart.rice.ui.intell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.telnono.smart.rice.AppTest;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.Point;
import com.telnono.smart.rice.bean.SeedList;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.login.LoginActivity;

import app.crop.select.CropSelectDialog;
import app.ui.binding.SearchListBinding;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntConsumer;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/** Breed names, seed counting, leaf angle, grain shape and their records. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MeasureTest extends AppTest {

    /** Home tab menu tap → login gate → (logged in) the tool the menu code opens. */
    private static <T extends Activity> T openTool(String menuName, Class<T> cls) {
        MainActivity main = launchHome();
        RecyclerView menus = main.findViewById(R.id.list_a);
        // Finds the menu row by its shown text, so a renamed menu fails the assertNotNull that
        // follows.
        View item = row(menus, menuName);
        assertNotNull(menuName, item);
        // The login gate is exercised only when no token is stored. A second openTool in the same
        // test, as in duplicateBreedNameInEachTool, goes straight to the tool.
        if (SPUtils.getInstance().getString("TOKEN").isEmpty()) {
            click(item);
            assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
            loginNewUser("abc123!");
        }
        // After login the same menu view is clicked again, and this time it opens the tool.
        click(item);
        Intent next = nextStarted(main);
        assertEquals(cls.getName(), next.getComponent().getClassName());
        return start(cls, next);
    }

    private static void addBreed(View addButton, int editId, int sureId, String name) {
        click(addButton);
        // The dialog just opened is the latest one; each tool uses its own edit and confirm ids,
        // so these are passed in.
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(editId)).setText(name);
        click(d.findViewById(sureId));
    }

    /** Opens the breed picker, taps the named rows ("+name" taps that row's plus), confirms. */
    private static List<String> pickBreeds(FragmentActivity a, View field, String... taps) {
        click(field);
        // The picker is found by the tag it is shown under.
        CropSelectDialog d = (CropSelectDialog) a.getSupportFragmentManager().findFragmentByTag("CropSelectDialog");
        RecyclerView rv = d.binding.menuList;
        List<String> listed = new ArrayList<>();
        // Collects the first text of each visible row before any tap, so the result lists the
        // visible breed names followed by the count text. For example, leafAngle gets ["甬优12",
        // "1"].
        for (List<String> row : shown(rv)) listed.add(row.get(0));
        for (String n : taps) {
            boolean plus = n.startsWith("+");
            View row = row(rv, plus ? n.substring(1) : n);
            assertNotNull(n + " not in " + shown(rv), row);
            // A "+" entry taps the row's start_icon instead of the row, which adds the same breed
            // once more.
            click(plus ? row.findViewById(R.id.start_icon) : row);
        }
        // The count text is read after all taps and before confirming.
        listed.add(d.binding.countText.getText().toString());
        click(d.binding.confirmText);
        return listed;
    }

    /** The texts of each row the RecyclerView shows. */
    private static List<List<String>> shown(RecyclerView rv) {
        List<List<String>> rows = new ArrayList<>();
        // Only the laid-out children are read, not every adapter position, which is why callers
        // scroll a row into view before reading it.
        for (int i = 0; i < rv.getChildCount(); i++) rows.add(texts(rv.getChildAt(i)));
        return rows;
    }

    /**
     * A dark brown, anti-aliased, 8 px wide paint used for every drawn test picture.
     */
    private static final Paint INK = new Paint(Paint.ANTI_ALIAS_FLAG);

    static {
        INK.setColor(Color.rgb(40, 30, 20));
        INK.setStrokeWidth(8);
    }

    private static boolean redAt(Bitmap b, float x, float y) {
        int c = b.getPixel(Math.round(x), Math.round(y));
        // Rounds to the nearest pixel and looks for a strongly red pixel. INK at (40, 30, 20)
        // fails the test, so a hit means a mark drawn by the app, not the test's own ink.
        return Color.red(c) > 200 && Color.green(c) < 70 && Color.blue(c) < 70;
    }

    private static Bitmap shownBitmap(ImageView v) {
        // Expects the ImageView to hold a BitmapDrawable; any other drawable throws
        // ClassCastException.
        return ((BitmapDrawable) v.getDrawable()).getBitmap();
    }

    private static Bitmap download(String url) throws Exception {
        // Fetches the stored picture through the API and decodes it, so marks in the uploaded file
        // can be checked.
        byte[] bytes = api().downloadFile(url).map(okhttp3.ResponseBody::bytes).blockingFirst();
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /** The first page of the current user's records, as the record screens ask for it. */
    private static final String FIRST_PAGE = "{\"criteria\":\"\",\"page\":1,\"pageSize\":15,\"size\":15}";

    /** A picture uploaded through the app's ApiService, for records stored directly. */
    private static String uploadedUrl() {
        // Uploads one picture with a single circle; every record a test stores points to this same
        // URL.
        return upload(picture("rec.png", c -> c.drawCircle(300, 200, 30, INK)));
    }

    private static JsonObject record(String url, String k1, Object v1, String k2, Object v2) {
        JsonObject o = new JsonObject();
        o.addProperty("pic_url", url);
        // Both values go in as strings through String.valueOf; for example, seed_num 100 is stored
        // as "100".
        o.addProperty(k1, String.valueOf(v1));
        o.addProperty(k2, String.valueOf(v2));
        return o;
    }

    private static void swipeUp(RecyclerView rv) {
        long t = SystemClock.uptimeMillis();
        // Starts 5 px above the list's bottom edge at its horizontal centre.
        float x = rv.getWidth() / 2f, y = rv.getHeight() - 5;
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 30; i++) {
            // Thirty moves of 200 px every 10 ms, ending with UP 6000 px higher after 400 ms, make
            // a fast fling toward the end of the list. The 2 s pause gives it time to settle and
            // load.
            rv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y - i * 200, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y - 6000, 0));
        pause(2000);
    }

    private static void pullDown(View refresh) {
        long t = SystemClock.uptimeMillis();
        float x = refresh.getWidth() / 2f;
        // Drags downward from y 150 to 550 in ten 40 px steps 20 ms apart, a 400 px pull.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 150, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, 150 + i * 40, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, 550, 0));
        // The spinner's settle animation advances as frames are drawn (Robolectric draws none) and the
        // refresh listener fires after its last frame: draw frames a second apart, stamped as ViewRootImpl does.
        View root = refresh.getRootView();
        for (int i = 0; i < 3; i++) {
            // Stamps the drawing time that the animation reads with the current uptime before each
            // draw.
            ReflectionHelpers.setField(ReflectionHelpers.getField(root, "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
            root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
            // Each one-second idle lets the frame's posted work and the animation's clock move on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        settle();
    }

    private static void search(EditText input, String text) {
        input.setText(text);
        // Waits long enough for the screen's delayed search to fire.
        pause(500);
    }

    /**
     * The paged, searchable record list: 16 stored records (names alternate by i%4) load as 15,
     * scrolling to the bottom brings the 16th, a search narrows them, a pull reloads and shows a new one (number 100).
     */
    private static void pagingSearchRefresh(SearchListBinding b, Supplier<List<?>> items, IntConsumer store,
                                            String oldestText, String search, int matches, String newestText) {
        // The first page holds 15 records, the pageSize in FIRST_PAGE.
        idleUntil(() -> items.get().size() == 15);
        swipeUp(b.resultList);
        idleUntil(() -> items.get().size() == 16);
        // Brings the 16th row into the laid-out children so shown can read it.
        b.resultList.scrollToPosition(15);
        settle();
        List<List<String>> rows = shown(b.resultList);
        // The newest record comes first, so the first stored record (i = 0), such as seed count
        // 100, is the last row.
        assertTrue(rows.toString(), rows.get(rows.size() - 1).contains(oldestText));
        search(b.searchInput, search);
        // Of 0 to 15, only i = 0, 4, 8 and 12 get the searched name, which gives the 4 that
        // callers pass.
        idleUntil(() -> items.get().size() == matches);
        // Record 100 has 100 % 4 == 0, so it matches the active search and appears at the top
        // after the pull.
        store.accept(100);
        pullDown(b.swipeRefresh);
        idleUntil(() -> items.get().size() == matches + 1);
        assertTrue(shown(b.resultList).get(0).toString(), shown(b.resultList).get(0).contains(newestText));
    }

    @Test
    public void seedCounting() throws Exception {
        RiceSeedActivity a = openTool("种子计数", RiceSeedActivity.class);
        click(a.mBindingView.cropSelectView);
        // With no breeds added, the breed field only shows a toast.
        assertEquals("请先添加品种", toast());
        // A name made of a space is rejected as empty.
        addBreed(a.mBindingView.addBreedButton, R.id.content_edit, R.id.btnSure, " ");
        assertEquals("请输入品种名称", toast());
        addBreed(a.mBindingView.addBreedButton, R.id.content_edit, R.id.btnSure, "甬优12");
        addBreed(a.mBindingView.addBreedButton, R.id.content_edit, R.id.btnSure, "中浙优8号");
        // Added breed names are stored as one "&"-joined string.
        assertEquals("甬优12&中浙优8号", SPUtils.getInstance().getString("BREED_NAME"));

        File f = picture("seeds.png", c -> {
            // Seven ovals, with every other one 60 px lower. The first spans x 40–80 and y
            // 150–175, so (60, 162) lies on it.
            for (int i = 0; i < 7; i++) c.drawOval(new RectF(40 + i * 75, 150 + (i % 2) * 60, 80 + i * 75, 175 + (i % 2) * 60), INK);
        });
        click(a.mBindingView.pickImageButton);
        pick(a, f);
        idleUntil(() -> a.mBindingView.seedCountText.length() > 0);
        assertEquals("7", a.mBindingView.seedCountText.getText().toString());
        // The app marks each counted seed, so the first oval's centre is red.
        assertTrue(redAt(shownBitmap(a.mBindingView.imageView), 60, 162));

        click(a.mBindingView.submitButton);
        assertEquals("请先选择品种", toast());
        assertEquals(List.of("甬优12", "中浙优8号", "1"), pickBreeds(a, a.mBindingView.cropSelectView, "中浙优8号"));
        assertEquals("中浙优8号", a.mBindingView.cropSelectView.getText().toString());
        // Clearing the count makes the submit ask for recognition again, even though a picture has
        // been measured.
        a.mBindingView.seedCountText.setText("");
        click(a.mBindingView.submitButton);
        assertEquals("请先识别种子数量", toast());
        a.mBindingView.seedCountText.setText("7");
        click(a.mBindingView.submitButton);
        idleUntil(() -> "提交成功".equals(toast()));
        // The same picture cannot be submitted twice.
        click(a.mBindingView.submitButton);
        assertEquals("该图片已提交，不能重复提交", toast());

        List<SeedList> stored = api().getSeedCountList(FIRST_PAGE).blockingFirst().getData().getList();
        assertEquals(1, stored.size());
        assertEquals("中浙优8号", stored.get(0).getType_name());
        assertEquals(7, stored.get(0).getSeed_num());
        // The stored picture is the marked one, not the original.
        assertTrue("uploaded picture carries the marks", redAt(download(stored.get(0).getPic_url()), 60, 162));
    }

    @Test
    public void seedCountTypedBeforeAnyPicture() {
        RiceSeedActivity a = openTool("种子计数", RiceSeedActivity.class);
        addBreed(a.mBindingView.addBreedButton, R.id.content_edit, R.id.btnSure, "甬优12");
        pickBreeds(a, a.mBindingView.cropSelectView, "甬优12");
        a.mBindingView.seedCountText.setText("7");
        click(a.mBindingView.submitButton);
        // A count typed before any picture has been measured is not accepted.
        assertEquals("请先识别种子数量", toast());
    }

    @Test
    public void seedRecords() throws Exception {
        RiceSeedActivity a = openTool("种子计数", RiceSeedActivity.class);
        String url = uploadedUrl();
        // Records with i % 4 == 0 get a distinct name; seed_num is 100 + i, so record 100 reads
        // 200.
        IntConsumer store = i -> api().addSeedCount(record(url, "type_name", i % 4 == 0 ? "中浙优" + i : "甬优12", "seed_num", 100 + i).toString()).blockingFirst();
        for (int i = 0; i < 16; i++) store.accept(i);
        click(a.mBindingView.seedListButton);
        Intent next = nextStarted(a);
        // The seed list is opened with LIST_TYPE 0; the angle list uses 1.
        assertEquals(0, SPUtils.getInstance().getInt("LIST_TYPE", -1));
        SeedListActivity list = start(SeedListActivity.class, next);
        pagingSearchRefresh(list.mBindingView, () -> list.adapter.getItems(), store, "种子数：100粒", "中浙优", 4, "种子数：200粒");
        assertTrue(shown(list.mBindingView.resultList).get(0).contains("中浙优100"));
    }

    @Test
    public void leafAngle() throws Exception {
        RiceAngleActivity a = openTool("叶夹角测量", RiceAngleActivity.class);
        click(a.binding.submitButton);
        assertEquals("请先选择品种", toast());
        // The angle tool's breed dialog uses different ids.
        addBreed(a.binding.addBreedButton, R.id.et_content, R.id.tv_confirm, "甬优12");
        assertEquals(List.of("甬优12", "1"), pickBreeds(a, a.binding.breedText, "甬优12"));
        click(a.binding.submitButton);
        assertEquals("请先识别角度", toast());

        // two straight dark strokes from (150,300): one level, one rising at 40°
        File f = picture("leaf.png", c -> {
            c.drawLine(150, 300, 550, 300, INK);
            // The second stroke ends near (456.4, 42.9), since 400 × cos 40° ≈ 306.4 and 400 × sin
            // 40° ≈ 257.1.
            c.drawLine(150, 300, 150 + 400 * (float) Math.cos(Math.toRadians(40)), 300 - 400 * (float) Math.sin(Math.toRadians(40)), INK);
        });
        click(a.binding.pickImageButton);
        pick(a, f);
        idleUntil(() -> a.binding.angleText.length() > 0);
        String angle = a.binding.angleText.getText().toString();
        // The text ends in a degree sign and lies within 1.5° of the drawn 40°.
        assertTrue(angle, angle.endsWith("°") && Math.abs(Float.parseFloat(angle.replace("°", "")) - 40) < 1.5);
        // The second point of the result is taken as the vertex; it must lie within 8 px of the
        // strokes' common start.
        Point vertex = a.seedCountBean.getPointInfo().get(1);
        assertTrue(Math.hypot(vertex.getX() - 150, vertex.getY() - 300) < 8);
        assertTrue(redAt(shownBitmap(a.binding.photoView), vertex.getX(), vertex.getY()));

        click(a.binding.submitButton);
        idleUntil(() -> "图片提交成功".equals(toast()));
        click(a.binding.submitButton);
        // Submitting the same result twice is refused.
        assertEquals("已上传，请勿重复提交", toast());
        List<SeedList> stored = api().getPlantBladeList(FIRST_PAGE).blockingFirst().getData().getList();
        assertEquals(1, stored.size());
        assertEquals("甬优12", stored.get(0).getType_name());
        // The stored angle is exactly the displayed text, degree sign included.
        assertEquals(angle, stored.get(0).getAngle());

        // a new picture (a right angle) is a new result: it is submitted without choosing the breed again
        click(a.binding.pickImageButton);
        // Two strokes from (100, 350), one horizontal and one vertical, drawn by separate drawer
        // callbacks.
        pick(a, picture("leaf90.png", c -> c.drawLine(100, 350, 500, 350, INK), c -> c.drawLine(100, 350, 100, 50, INK)));
        // Waits for a result that differs from the first, so the old text is not mistaken for the
        // new one.
        idleUntil(() -> a.binding.angleText.length() > 0 && !angle.equals(a.binding.angleText.getText().toString()));
        click(a.binding.submitButton);
        idleUntil(() -> "图片提交成功".equals(toast()));
        assertEquals(2, api().getPlantBladeList(FIRST_PAGE).blockingFirst().getData().getList().size());
    }

    @Test
    public void angleRecords() throws Exception {
        RiceAngleActivity a = openTool("叶夹角测量", RiceAngleActivity.class);
        // Stored directly with the angle already formatted; the list row adds its own label in
        // front.
        api().addPlantBlade(record(uploadedUrl(), "type_name", "甬优12", "angle", "40.2°").toString()).blockingFirst();
        click(a.binding.seedListButton);
        Intent next = nextStarted(a);
        assertEquals(1, SPUtils.getInstance().getInt("LIST_TYPE", -1));
        SeedListActivity list = start(SeedListActivity.class, next);
        idleUntil(() -> list.adapter.getItems().size() == 1);
        List<String> row = shown(list.mBindingView.resultList).get(0);
        assertTrue(row.toString(), row.contains("甬优12") && row.contains("角度：40.2°"));
    }

    private static File grains(int n) throws Exception {
        // n grains side by side, 120, 150, 180 … px long (6.0, 7.5, 9.0 … mm at the server's 0.05 mm/px)
        return picture("grains" + n + ".png", c -> {
            // Grain i spans y 40 + 90i to 80 + 90i and is 120 + 30i px wide, so three grains are
            // 120, 150 and 180 px long.
            for (int i = 0; i < n; i++) c.drawOval(new RectF(30, 40 + i * 90, 30 + 120 + 30 * i, 80 + i * 90), INK);
        });
    }

    @Test
    public void grainShape() throws Exception {
        RiceFormActivity a = openTool("粒型测量", RiceFormActivity.class);
        addBreed(a.binding.breedAddButton, R.id.edit_breed_name, R.id.tv_sure, "甬优12");
        addBreed(a.binding.breedAddButton, R.id.edit_breed_name, R.id.tv_sure, "中浙优8号");
        // The taps pick 甬优12, add it a second time with its plus, then pick 中浙优8号, for a count of
        // 3.
        assertEquals(List.of("甬优12", "中浙优8号", "3"), pickBreeds(a, a.binding.cropField, "甬优12", "+甬优12", "中浙优8号"));
        // Each picked breed is followed by a full-width semicolon, repeats included.
        assertEquals("甬优12；甬优12；中浙优8号；", a.binding.cropField.getText().toString());
        click(a.binding.submitButton);
        assertEquals("请先选择图片", toast());

        click(a.binding.pickImageButton);
        pick(a, grains(3));
        // One row per grain plus a final average row.
        idleUntil(() -> a.forms.size() == 4);
        assertTrue(a.binding.timeText.getText().toString().startsWith("拍摄时间：20"));
        List<String> lengths = new ArrayList<>();
        for (int i = 0; i < 4; i++) {
            List<String> row = texts(row(a.binding.recyclerView, i));
            assertEquals((i + 1) + "、" + new String[]{"甬优12", "甬优12", "中浙优8号", "平均值"}[i], row.get(0));
            lengths.add(row.get(1).replace("mm", ""));
        }
        // Expected lengths are 6.0, 7.5 and 9.0 mm, each within 0.2.
        for (int i = 0; i < 3; i++) assertEquals(6.0 + 1.5 * i, Double.parseDouble(lengths.get(i)), 0.2);
        // The average of 6.0, 7.5 and 9.0 is 7.5.
        assertEquals(7.5, Double.parseDouble(lengths.get(3)), 0.2);
        Bitmap shown = shownBitmap(a.binding.imageView);
        // Main-axis points are fractions of the picture and are scaled by 600 and 400 to pixels
        // before checking for marks.
        for (Point p : a.forms.get(0).getMainAxisPt()) assertTrue(redAt(shown, p.getX() * 600, p.getY() * 400));

        click(a.binding.submitButton);
        idleUntil(() -> "提交成功".equals(toast()));
        click(a.binding.submitButton);
        assertEquals("该图片已提交，不能重复提交", toast());
        List<SeedList> stored = api().getGrainShapeList(FIRST_PAGE).blockingFirst().getData().getList();
        assertEquals(1, stored.size());
        // The stored breed names are comma-joined and include the average row's label.
        assertEquals("甬优12,甬优12,中浙优8号,平均值", stored.get(0).getBreed_name());
        assertEquals(String.join(",", lengths), stored.get(0).getEar_length());
    }

    /** The grain shape tool with 甬优12 picked twice and a picture of n grains measured. */
    private static RiceFormActivity twoBreedsAndGrains(int n) throws Exception {
        RiceFormActivity a = openTool("粒型测量", RiceFormActivity.class);
        addBreed(a.binding.breedAddButton, R.id.edit_breed_name, R.id.tv_sure, "甬优12");
        // Picks 甬优12 and then its plus, so two breeds are chosen.
        pickBreeds(a, a.binding.cropField, "甬优12", "+甬优12");
        click(a.binding.pickImageButton);
        pick(a, grains(n));
        idleUntil(() -> a.forms.size() == n + 1);
        return a;
    }

    @Test
    public void grainShapeBreedCountMismatch() throws Exception {
        RiceFormActivity a = twoBreedsAndGrains(3);
        click(a.binding.submitButton);
        // Three grains against two chosen breeds is refused, and nothing is stored.
        assertEquals("请选择与稻粒数量一致的作物", toast());
        assertEquals(0, api().getGrainShapeList(FIRST_PAGE).blockingFirst().getData().getList().size());
    }

    @Test
    public void grainShapeNewPictureKeepsNoOldLengths() throws Exception {
        // Two grains match the two breeds, so the earlier result was valid before the new picture.
        RiceFormActivity a = twoBreedsAndGrains(2);
        // a plain sheet in which the server finds no grains
        click(a.binding.pickImageButton);
        // A picture with no drawers, so there is nothing for the server to find.
        pick(a, picture("blank.png"));
        idleUntil(() -> "图片中未检测到稻粒，请在浅色背景上拍摄".equals(toast()));
        click(a.binding.submitButton);
        // After the failed picture, the submit asks for a picture again rather than sending the
        // earlier lengths.
        assertEquals("请先选择图片", toast());
        assertEquals(0, api().getGrainShapeList(FIRST_PAGE).blockingFirst().getData().getList().size());
    }

    @Test
    public void grainRecords() throws Exception {
        RiceFormActivity a = openTool("粒型测量", RiceFormActivity.class);
        String url = uploadedUrl();
        IntConsumer store = i -> {
            // Names end with ",平均值" and the same length appears twice; 5 + i / 10.0 gives 5.0 for
            // record 0 and 15.0 for record 100.
            JsonObject o = record(url, "breed_name", (i % 4 == 0 ? "中浙优" + i : "甬优12") + ",平均值", "ear_length", (5 + i / 10.0) + "," + (5 + i / 10.0));
            o.addProperty("rice_num", 1);
            api().addGrainShape(o.toString()).blockingFirst();
        };
        for (int i = 0; i < 16; i++) store.accept(i);
        click(a.binding.formListButton);
        FormListActivity list = start(FormListActivity.class, nextStarted(a));
        // The oldest record shows length 5.0, and the record stored during the refresh is 中浙优100.
        pagingSearchRefresh(list.binding, () -> list.seedAdapter.getItems(), store, "5.0", "中浙优", 4, "中浙优100");
        assertTrue(shown(list.binding.resultList).get(0).containsAll(List.of("中浙优100", "平均值", "15.0")));
    }

    @Test
    public void duplicateBreedNameInEachTool() {
        RiceSeedActivity seed = openTool("种子计数", RiceSeedActivity.class);
        addBreed(seed.mBindingView.addBreedButton, R.id.content_edit, R.id.btnSure, "甬优12");
        // A second identical name in the seed tool is refused.
        addBreed(seed.mBindingView.addBreedButton, R.id.content_edit, R.id.btnSure, "甬优12");
        assertEquals("不能重复添加品种", toast());
        RiceAngleActivity angle = openTool("叶夹角测量", RiceAngleActivity.class);
        // The angle tool trims the spaces and finds the name already there, so the three tools
        // check against the same breed list.
        addBreed(angle.binding.addBreedButton, R.id.et_content, R.id.tv_confirm, " 甬优12 ");
        assertEquals("该品种已存在", toast());
        RiceFormActivity form = openTool("粒型测量", RiceFormActivity.class);
        addBreed(form.binding.breedAddButton, R.id.edit_breed_name, R.id.tv_sure, "甬优12");
        assertEquals("不能重复添加品种", toast());
        // Only one name was stored; none of the three repeated additions was saved.
        assertEquals("甬优12", SPUtils.getInstance().getString("BREED_NAME"));
    }
}
