/*
 * Drives the "Mine" tab under Robolectric against a test server. Each test opens the tab through
 * openMine, follows each tap by the Intent it starts, and launches that activity itself. Where a
 * screen needs an account, the test logs in a new user first. It then checks what the UI shows
 * against the server's records, read back through api(). Loads, uploads and downloads finish on
 * later looper turns, so the tests poll with idleUntil instead of asserting right after a click.
 */
package com.telnono.smart.rice.ui.user;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.telnono.smart.rice.bean.FeedNotification;
import com.telnono.smart.rice.ui.WebViewActivity;
import com.telnono.smart.rice.ui.home.PdfDetailActivity;
import com.telnono.smart.rice.ui.login.LoginActivity;

import app.api.bean.PageQuery;
import app.ui.dialog.MessageDialog;
import com.luck.picture.lib.config.PictureSelectionConfig;
import app.ui.user.UserCenterFragment;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import org.junit.Test;

/** The "Mine" tab: header, feedback, web pages, collections, update check, about, invite. */
public class MineTest extends MineBase {

    @Test
    public void profileHeader() {
        // Nothing is logged in yet, so the header shows only the login hint.
        UserCenterFragment f = openMine();
        assertEquals(View.GONE, f.bind.group.getVisibility());
        assertEquals(View.VISIBLE, f.bind.loginHint.getVisibility());

        // openMine is called again because the fragment built before login still holds the
        // logged-out header; with a TOKEN stored, openMine also waits until userInfo arrives.
        String mobile = loginNewUser("abc123!");
        f = openMine();
        assertEquals(View.VISIBLE, f.bind.group.getVisibility());
        assertEquals(View.GONE, f.bind.loginHint.getVisibility());
        assertEquals("测试用户", f.bind.nameText.getText().toString());
        assertEquals(mobile, f.bind.userNameText.getText().toString());
        // The member level is fetched separately from the rest of userInfo, so the test takes the
        // expected name from the API and waits for the label to fill.
        String member = api().getUserMemberName().blockingFirst().getData();
        TextView author = f.bind.memberText;
        idleUntil(() -> author.getText().length() > 0);
        assertEquals("会员等级：" + member, author.getText().toString());
    }

    @Test
    public void feedback() {
        loginNewUser("abc123!");
        UserCenterFragment f = openMine();
        FeedbackActivity a = start(FeedbackActivity.class, tap(f.bind.feedbackText));
        // Picks the third feedback type; the stored feedback_type checked at the end is 2.
        a.findViewById(com.telnono.smart.rice.R.id.radioButton3).performClick();
        click(a.binding.text1);
        // The picker limit falls by the number of kept images: 4 with none here, 2 with two kept
        // at 114.
        assertEquals(4, PictureSelectionConfig.getInstance().maxSelectNum);
        pick(a, picture("f1.png"), picture("f2.png"), picture("f3.png"));
        // Each picked file is uploaded and its URL is appended to imageUrls; three URLs mean all
        // uploads are done.
        idleUntil(() -> a.imageUrls.size() == 3);
        // The add button hides once three images are held and shows again after one is removed.
        assertEquals(View.GONE, a.binding.text1.getVisibility());
        View second = row(a.binding.recyclerView, 1);
        assertEquals(3, a.binding.recyclerView.getChildCount());
        String kept0 = a.imageUrls.get(0), kept2 = a.imageUrls.get(2);
        // Tapping the image in row 1 removes that entry, keeping the order of the others.
        click(app.ui.binding.FilterImageBinding.bind(second).image);
        assertEquals(List.of(kept0, kept2), a.imageUrls); // the second one removed
        assertEquals(View.VISIBLE, a.binding.text1.getVisibility());
        click(a.binding.text1);
        assertEquals(2, PictureSelectionConfig.getInstance().maxSelectNum);
        pick(a, picture("f4.png"));
        idleUntil(() -> a.imageUrls.size() == 3);
        assertEquals(View.GONE, a.binding.text1.getVisibility());
        a.binding.contentInput.setText("稻田里发现很多飞虱，希望多推送防治方法");
        click(a.binding.text2);
        // A successful submit finishes the activity, which is the signal that the server call
        // returned.
        idleUntil(a::isFinishing);
        assertEquals("提交成功", toast());
        List<FeedNotification> mine = api().getFeedbackListByUserId(new PageQuery().toJson()).blockingFirst().getData().getList();
        assertEquals(1, mine.size());
        assertEquals(2, mine.get(0).getFeedback_type());
        assertEquals("稻田里发现很多飞虱，希望多推送防治方法", mine.get(0).getContent());
        // The stored images are the URLs joined by commas in list order: the two kept ones, then
        // the one picked at 115.
        assertEquals(kept0 + "," + kept2 + "," + a.imageUrls.get(2), api().getFeedbackDetails("{\"id\":" + mine.get(0).getFeedback_id() + "}").blockingFirst().getData().getFeedback_img());
    }

    @Test
    public void shortFeedback() {
        // No login is needed, because the length check refuses the text before anything is sent.
        UserCenterFragment f = openMine();
        FeedbackActivity a = start(FeedbackActivity.class, tap(f.bind.feedbackText));
        // Eight characters between two spaces: 10 with the padding, 8 without. The refusal shows
        // that the padding doesn't count toward the minimum.
        a.binding.contentInput.setText(" 飞虱太多了怎么办 ");
        click(a.binding.text2);
        assertEquals("反馈内容不能少于10个字", toast());
        assertFalse(a.isFinishing());
    }

    @Test
    public void webPages() {
        UserCenterFragment f = openMine();
        // Logged out, each of the three entries routes to LoginActivity instead of a web page.
        for (View v : new View[]{f.bind.memberText, f.bind.surveyText, f.bind.plantText}) {
            assertEquals(LoginActivity.class.getName(), tap(v).getComponent().getClassName());
        }
        loginNewUser("abc123!");
        // The expected URLs carry the token stored by the login, so it is read after loginNewUser.
        String token = SPUtils.getInstance().getString("TOKEN");
        UserCenterFragment g = openMine();
        String[] pages = {"integral/member", "app/mine/mysurvey", "plant/plant-info/my-plant"};
        View[] views = {g.bind.memberText, g.bind.surveyText, g.bind.plantText};
        for (int i = 0; i < 3; i++) {
            Intent w = tap(views[i]);
            assertEquals(WebViewActivity.class.getName(), w.getComponent().getClassName());
            assertEquals("https://www.agri-portal.example/rice_app/webroot/" + pages[i] + ".html?hideTitle=true&token=" + token,
                    w.getStringExtra("data"));
        }
    }

    @Test
    public void collections() throws Exception {
        loginNewUser("abc123!");
        String host = server.baseUrl().replaceAll("(//[^/]+).*", "$1");
        // Two articles (type 0, ids 102 and 103) and, below, 16 documents (type 1). The list shows
        // the newest first, so 103 heads the first tab.
        api().addCollect("稻瘟病综合防治技术", 0, "102", "").blockingFirst();
        api().addCollect("稻飞虱发生趋势与防治建议", 0, "103", "").blockingFirst();
        for (int i = 1; i <= 16; i++) collectDoc(host, i);
        UserCollectActivity c = start(UserCollectActivity.class, tap(openMine().bind.collectText));
        assertEquals(List.of("稻飞虱发生趋势与防治建议", "稻瘟病综合防治技术"), titles(c));
        click(row(c.binding.recyclerView, 0));
        Intent article = nextStarted(c);
        assertEquals(CollectDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("103", article.getStringExtra("INFORMATION_ID"));

        // The second tab holds the documents. Its first page is 15 items, newest first, so "文档16"
        // leads and "文档1" waits for page 2.
        c.binding.tabs.getTabAt(1).select();
        idleUntil(() -> titles(c).size() == 15);
        assertEquals("文档16", titles(c).get(0));
        // Jumping to the last row, laying out a frame and then scrolling past the end makes the
        // list settle at the bottom, where the next page is requested.
        c.binding.recyclerView.scrollToPosition(14);
        frame();
        c.binding.recyclerView.smoothScrollBy(0, 100); // a fling at the bottom: settling, then idle
        idleUntil(() -> {
            // Each poll advances the main looper by 200 ms so the smooth scroll can finish and go
            // idle.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
            return titles(c).size() == 16;
        });
        assertEquals("文档1", titles(c).get(15));
        // The sixteenth item arrived with page 2, the only item on that page.
        assertEquals(2, c.pageParams.getPage());

        collectDoc(host, 17);
        // A pull to refresh reloads from page 1: 15 items again, now led by the newly added
        // "文档17".
        pullToRefresh(c.binding.refreshLayout);
        idleUntil(() -> titles(c).get(0).equals("文档17"));
        assertEquals(15, titles(c).size());
        click(row(c.binding.recyclerView, 0));
        Intent doc = nextStarted(c);
        assertEquals(PdfDetailActivity.class.getName(), doc.getComponent().getClassName());
        // A document row passes its stored URL unchanged to the PDF viewer.
        assertEquals(host + "/static/docs/doc17.pdf?id=517&title=文档17", doc.getStringExtra("data"));
    }

    /**
     * Document i gets id "5"+i, so document 17 has id 517, and its URL repeats that id and its
     * title.
     */
    private static void collectDoc(String host, int i) {
        api().addCollect("文档" + i, 1, "5" + i, host + "/static/docs/doc" + i + ".pdf?id=5" + i + "&title=文档" + i).blockingFirst();
    }

    /**
     * Titles in adapter order, used both for ordering checks and as the page-load signal.
     */
    private static List<String> titles(UserCollectActivity c) {
        return c.listAdapter.getItems().stream().map(x -> x.getCollection_title()).collect(java.util.stream.Collectors.toList());
    }

    @Test
    public void updateCheck() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so the download is enqueued without a
        // permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        UserCenterFragment f = openMine();
        click(f.bind.updateText);
        // The update dialog appears only after the version query returns.
        idleUntil(() -> updateDialog() != null);
        MessageDialog d = updateDialog();
        assertEquals("发现新版本", d.binding.titleText.getText().toString());
        assertTrue(d.binding.contentText.getText().toString().contains("新增粒型测量记录搜索"));
        assertTrue(d.isCancelable()); // is_forced 0
        click(d.binding.okText);

        ShadowDownloadManager dm = shadowOf(app.getSystemService(DownloadManager.class));
        assertEquals(1, dm.getRequestCount());
        // The shadow stores requests by id without listing them, so ids 0 to 8 are scanned and the
        // first present request is taken.
        ShadowDownloadManager.ShadowRequest req = shadowOf(java.util.stream.LongStream.range(0, 9).mapToObj(dm::getRequest).filter(r -> r != null).findFirst().get());
        String url = req.getUri().toString();
        assertTrue(url, url.endsWith("/static/app/rice-2.1.0.apk"));
        File apk = new File(req.getDestination().getPath());
        // The APK is saved in the app's external cache directory, named after the version.
        assertEquals(new File(app.getExternalCacheDir(), "rice-2.1.0.apk"), apk);
        // the system's downloader fetches the file and reports it done
        try (InputStream in = new URL(url).openStream()) {
            Files.write(apk.toPath(), in.readAllBytes());
        }
        req.setTotalSize(apk.length());
        req.setBytesSoFar(apk.length());
        req.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The change notice on the downloads URI is what makes the app look up the request's
        // status and start the installer.
        app.getContentResolver().notifyChange(Uri.parse("content://downloads/my_downloads"), null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertTrue(install.getData().toString().endsWith("/rice-2.1.0.apk"));

        // installed: now the app is 2.1.0 itself
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 20100;
        // With versionCode raised to 20100, the same check ends in the "already latest" toast
        // instead of a dialog.
        click(f.bind.updateText);
        idleUntil(() -> "当前已是最新版本".equals(toast()));
    }

    /**
     * Returns the first MessageDialog among the activity's fragments, or null, so idleUntil can
     * poll until it appears.
     */
    private MessageDialog updateDialog() {
        return (MessageDialog) main.getSupportFragmentManager().getFragments().stream()
                .filter(x -> x instanceof MessageDialog).findFirst().orElse(null);
    }

    @Test
    public void about() {
        AboutActivity a = start(AboutActivity.class, tap(openMine().bind.aboutText));
        // The about page shows the version name and a label with two clickable spans.
        assertEquals("当前版本：V1.0.0", a.binding.value.getText().toString());
        Spanned text = (Spanned) a.binding.label.getText();
        String[] docs = {"用户协议", "隐私协议"};
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        for (int i = 0; i < 2; i++) {
            // Spans come back in text order: user agreement first, then privacy policy. Each opens
            // the web view with a URL built from its own text and that text as the title.
            assertEquals(docs[i], text.subSequence(text.getSpanStart(links[i]), text.getSpanEnd(links[i])).toString());
            links[i].onClick(a.binding.label);
            Intent w = nextStarted(a);
            assertEquals(WebViewActivity.class.getName(), w.getComponent().getClassName());
            assertEquals("https://portal.example/manage/webroot/aggrement/" + docs[i] + ".html", w.getStringExtra("data"));
            assertEquals(docs[i], w.getStringExtra("TITLE_NAME"));
        }
    }

    @Test
    public void invite() {
        Application app = RuntimeEnvironment.getApplication();
        // The save below writes to external storage, so its permissions are granted first.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        loginNewUser("abc123!");
        SpreadQrActivity a = start(SpreadQrActivity.class, tap(openMine().bind.spreadText));
        // The expected invite link comes from the server; the title fills in only after the
        // activity's own request returns.
        String link = api().getInviteCode().blockingFirst().getData();
        idleUntil(() -> a.binding.title.getText().toString().equals("邀请链接：" + link + "（点击复制）"));
        click(a.binding.copyIcon);
        assertEquals(link, app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("邀请链接已复制", toast());

        click(a.binding.shareButton);
        assertEquals("https://app.example/share", sharedText(nextStarted(a)));

        click(a.binding.saveButton);
        // Saving writes one JPEG named "pic_" plus digits into a "rice" folder on external
        // storage, then broadcasts a media scan for that file.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "rice").listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("pic_\\d+\\.jpg") && saved[0].length() > 0);
        assertEquals("图片已保存到手机", toast());
        assertTrue(shadowOf(app).getBroadcastIntents().stream().anyMatch(b -> Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction())
                && Uri.fromFile(saved[0]).equals(b.getData())));
    }
}
