package com.telnono.smart.rice.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;

import com.telnono.smart.rice.AppTest;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.CollectList;
import com.telnono.smart.rice.ui.home.PdfDetailActivity;
import com.telnono.smart.rice.ui.user.AboutActivity;
import com.telnono.smart.rice.ui.user.CollectDetailsActivity;
import com.tencent.smtt.sdk.QbSdk;

import androidx.fragment.app.Fragment;

import app.api.bean.TypeQuery;
import app.ui.dialog.ImagePickerDialog;
import app.ui.dialog.SearchableListDialog;
import app.ui.fragment.HomeFragment;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/**
 * The web page and the document viewer. Robolectric's WebView renders nothing, so the test stands in
 * for the engine: it fetches the page from the server, reports its title, and taps its links through
 * the app's WebViewClient. The X5 engine cannot start here (see documentFromWebPage).
 */
public class ViewerTest extends AppTest {

    private static final Pattern HREF = Pattern.compile("href=\"([^\"]+)\"");

    @Test
    public void webPageFromHomeMenu() throws Exception {
        WebViewActivity web = openNewsPage();
        WebView view = web.binding.webView;
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, view.getSettings().getMixedContentMode()); // a secure page loads no plain-http script
        String url = shadowOf(view).getLastLoadedUrl(), html = page(url);
        assertEquals(host() + "/static/page/news.html?hideTitle=true", url);
        shadowOf(view).pushEntryToHistory(url);
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, title(html));
        assertEquals("农事资讯", web.binding.titleBar.titleView.getText().toString());

        assertTrue(tap(web, link(html, url, "pageType=1&id=102")));
        Intent article = nextStarted(web);
        assertEquals(CollectDetailsActivity.class.getName(), article.getComponent().getClassName());
        assertEquals("102", article.getStringExtra("INFORMATION_ID"));
        String docLink = link(html, url, ".pdf");
        assertTrue(tap(web, docLink));
        Intent doc = nextStarted(web);
        assertEquals(PdfDetailActivity.class.getName(), doc.getComponent().getClassName());
        assertEquals(docLink, doc.getStringExtra("data"));
        String next = host() + "/static/page/article.html?id=103";
        assertFalse(tap(web, next));
        assertFalse(tap(web, "file:///android_asset/help.html"));
        shadowOf(view).pushEntryToHistory(next);
        assertTrue(tap(web, "tel:4008001234"));
        Intent dial = nextStarted(web);
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        // <input type=file>: the picker, the album chosen, the picked photo's path handed back to the page
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Uri[][] picked = {null};
        assertTrue(shadowOf(view).getWebChromeClient().onShowFileChooser(view, uris -> picked[0] = uris, null));
        settle();
        SearchableListDialog<?> chooser = null;
        for (Object f : web.getSupportFragmentManager().getFragments())
            if (f instanceof SearchableListDialog) chooser = (SearchableListDialog<?>) f;
        assertEquals("从相册选择", String.valueOf(chooser.items.get(1)));
        click(row(chooser.binding.optionList, 1));
        Intent album = nextStarted(web);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        Uri photoUri = Uri.parse("content://media/external/images/media/7");
        byte[] photo = {(byte) 0x89, 'P', 'N', 'G'};
        shadowOf(web.getContentResolver()).registerInputStream(photoUri, new ByteArrayInputStream(photo));
        shadowOf(web).receiveResult(album, Activity.RESULT_OK, new Intent().setData(photoUri));
        settle();
        assertEquals(1, picked[0].length);
        assertArrayEquals(photo, Files.readAllBytes(new File(picked[0][0].getPath()).toPath()));

        web.onBackPressed(); // back in the page's history first
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertFalse(web.isFinishing());
        web.onBackPressed();
        assertTrue(web.isFinishing());
    }

    @Test
    public void pickedPhotoCountedOnceWhenAlsoInClipData() {
        WebViewActivity web = openNewsPage();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(web.binding.webView).getWebChromeClient().onShowFileChooser(web.binding.webView, uris -> { }, null);
        settle();
        List<Fragment> open = web.getSupportFragmentManager().getFragments();
        ImagePickerDialog picker = (ImagePickerDialog) open.stream().filter(f -> f instanceof ImagePickerDialog).findFirst().get();
        click(row(((SearchableListDialog<?>) open.stream().filter(f -> f instanceof SearchableListDialog).findFirst().get()).binding.optionList, 1));
        Intent album = nextStarted(web);
        // the gallery hands back its first photo as the data and again, with the second, as the clip
        Uri first = Uri.parse("content://media/external/images/media/7"), second = Uri.parse("content://media/external/images/media/8");
        shadowOf(web.getContentResolver()).registerInputStream(first, new ByteArrayInputStream(new byte[]{1}));
        shadowOf(web.getContentResolver()).registerInputStream(second, new ByteArrayInputStream(new byte[]{2}));
        ClipData clip = ClipData.newRawUri("", first);
        clip.addItem(new ClipData.Item(second));
        Intent result = new Intent().setData(first);
        result.setClipData(clip);
        shadowOf(web).receiveResult(album, Activity.RESULT_OK, result);
        settle();
        assertEquals(2, picker.selectedPaths.size());
    }

    @Test
    public void linkWithNoAppForIt() {
        AboutActivity about = start(AboutActivity.class, null);
        Spanned text = (Spanned) about.binding.label.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(about.binding.label);
        WebViewActivity web = start(WebViewActivity.class, nextStarted(about));
        WebView view = web.binding.webView;
        shadowOf(view).getWebChromeClient().onReceivedTitle(view, "portal");
        assertEquals("用户协议", web.binding.titleBar.titleView.getText().toString());

        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(tap(web, "weixin://dl/business/?t=rice"));
        assertNull(nextStarted(web));
        assertEquals("无打开此链接的应用程序", toast());
    }

    /**
     * The X5 core cannot be fetched here (the test JVM resolves no host but the loopback), so the
     * reader is built and added, and without a core preOpen declines and shows nothing.
     */
    @Test
    public void documentFromWebPage() throws Exception {
        loginNewUser("rice123!");
        WebViewActivity web = openNewsPage();
        String page = shadowOf(web.binding.webView).getLastLoadedUrl();
        Intent intent = openDocument(web, link(page(page), page, "rice-blast-guide.pdf"));
        String url = intent.getStringExtra("data"), file = host() + "/static/docs/rice-blast-guide.pdf";
        setUpX5(intent);
        PdfDetailActivity pdf = openToReader(intent);
        assertEquals(1, pdf.binding.readerContainer.getChildCount());
        assertSame(pdf.readerView, pdf.binding.readerContainer.getChildAt(0));
        assertEquals(View.GONE, pdf.binding.progressView.getVisibility());
        assertArrayEquals(api().downloadFile(file).blockingSingle().bytes(),
                Files.readAllBytes(new File(pdf.getExternalCacheDir(), "rice-blast-guide.pdf").toPath()));

        assertIcon(R.drawable.ic_fav_not_collect, pdf.binding.collectButton);
        click(pdf.binding.collectButton);
        idleUntil(() -> "收藏成功".equals(toast()));
        List<CollectList> held = api().getCollectList(type1()).blockingFirst().getData().getList();
        assertEquals(1, held.size());
        assertEquals("稻瘟病防治手册", held.get(0).getCollection_title());
        assertEquals(url, held.get(0).getCollection_content());
        assertIcon(R.drawable.ic_fav_collect, openToReader(intent).binding.collectButton);

        click(pdf.binding.shareButton);
        Intent share = nextStarted(pdf);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertEquals(file, share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void documentDownloadError() {
        // a link to a Word document the server does not have
        String link = host() + "/static/docs/rice-blast-guide.doc?id=203&title=稻瘟病防治手册";
        Intent intent = openDocument(openNewsPage(), link);
        setUpX5(intent);
        PdfDetailActivity pdf = start(PdfDetailActivity.class, intent);
        idleUntil(() -> "下载失败".equals(toast()));
        assertEquals(View.GONE, pdf.binding.progressView.getVisibility());
        assertFalse(new File(pdf.getExternalCacheDir(), "rice-blast-guide.doc").exists());
    }

    /**
     * The first document opened in the app's process only sets X5 up: the SDK asks Tencent's hosts for
     * its core, which cannot be had here, so it never reports an install and the spinner stays. Where
     * the core would have installed, the test calls what the app's TbsListener.onInstallFinish calls.
     * Documents download from the next opening on.
     */
    private static void setUpX5(Intent intent) {
        if (QbSdk.getIsInitX5Environment()) return;
        PdfDetailActivity first = start(PdfDetailActivity.class, intent);
        assertNull(first.localFilePath);
        assertEquals(View.VISIBLE, first.binding.progressView.getVisibility());
        QbSdk.initX5Environment(first.activity, first);
        idleUntil(QbSdk::getIsInitX5Environment);
        settle();
    }

    /** Opens the document screen: the file downloads into the external cache and the X5 reader is built. */
    private static PdfDetailActivity openToReader(Intent intent) {
        PdfDetailActivity pdf = start(PdfDetailActivity.class, intent);
        idleUntil(() -> pdf.readerView != null);
        settle();
        return pdf;
    }

    /** Home tab, menu "农事资讯" (an http link from the server's home config) → the web page. */
    private static WebViewActivity openNewsPage() {
        MainActivity main = launchHome();
        click(row(((HomeFragment) main.fragments.get(0)).binding.listA, "农事资讯"));
        return start(WebViewActivity.class, nextStarted(main));
    }

    /** The PdfDetailActivity intent a tap on a document link starts, with storage permission granted. */
    private static Intent openDocument(WebViewActivity web, String link) {
        // X5 starts fetching its core from Tencent's hosts: only run with the pom's loopback-only resolver
        assertNotNull(System.getProperty("jdk.net.hosts.file"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(tap(web, link));
        return nextStarted(web);
    }

    /** What the engine does when the user taps a link on the page. */
    private static boolean tap(WebViewActivity web, String url) {
        boolean handled = shadowOf(web.binding.webView).getWebViewClient().shouldOverrideUrlLoading(web.binding.webView, url);
        settle();
        return handled;
    }

    private static String page(String url) throws Exception {
        return api().downloadFile(url).blockingSingle().string();
    }

    private static String title(String html) {
        return html.replaceAll("(?s).*<title>(.*?)</title>.*", "$1");
    }

    /** The first link on the page that contains part. */
    private static String link(String html, String base, String part) {
        for (Matcher m = HREF.matcher(html); m.find(); )
            if (m.group(1).contains(part)) return URI.create(base).resolve(m.group(1)).toString();
        throw new AssertionError("no link with " + part);
    }

    private static String host() {
        return server.baseUrl().replaceFirst("(http://[^/]+)/.*", "$1");
    }

    private static String type1() {
        TypeQuery q = new TypeQuery();
        q.setType(1);
        return q.toJson();
    }

    private static void assertIcon(int res, ImageView icon) {
        assertEquals(res, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
