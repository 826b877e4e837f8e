/*
 * Robolectric tests for the search screen, the article page and the consultation centre, run
 * against the test server. Each test first asks the API directly, with blockingFirst, for the data
 * the screen should show. It then drives the views by setting text, clicking rows and scrolling,
 * and waits with idleUntil until the adapters hold that data. The titles and titlesOf helpers turn
 * a RecyclerView and a bean list into title lists that assertEquals can compare. menuNames and
 * target come from HomeTest through the static import.
 */
package com.telnono.smart.rice.ui.home;

import static com.telnono.smart.rice.ui.home.HomeTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.telnono.smart.rice.AppTest;
import com.telnono.smart.rice.R;
import com.telnono.smart.rice.bean.CollectList;
import com.telnono.smart.rice.bean.ConsultBean;
import com.telnono.smart.rice.bean.ConsultListBean;
import com.telnono.smart.rice.bean.ConsultTypeBean;
import com.telnono.smart.rice.bean.MenuBean;
import com.telnono.smart.rice.bean.SearchBean;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.login.LoginActivity;
import com.telnono.smart.rice.ui.user.CollectDetailsActivity;

import app.api.bean.TypeQuery;
import app.ui.binding.FilterTextBinding;
import app.ui.fragment.HomeFragment;
import e.app.core.api.bean.ConsultQuery;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Search, the article page and the consultation centre. */
public class ContentTest extends AppTest {

    /**
     * Reads secondText from each adapter position up to getItemCount rather than from the laid-out
     * children, so row must be able to return a view for every position in the list.
     */
    static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(FilterTextBinding.bind(row(list, i)).secondText.getText().toString());
        return out;
    }

    /**
     * Gives the server's beans the same List<String> shape that titles gives the screen, so
     * assertEquals checks both the order and the contents.
     */
    static List<String> titlesOf(List<ConsultBean> list) {
        return list.stream().map(ConsultBean::getTitle).collect(Collectors.toList());
    }

    /**
     * Reaches search the way a user does, by tapping the first fragment's subtitle. It then starts
     * SearchActivity with the very intent the tap produced, so any extras the home screen adds are
     * kept.
     */
    SearchActivity openSearch() {
        MainActivity main = launchHome();
        click(((HomeFragment) main.fragments.get(0)).binding.subtitleText);
        Intent i = nextStarted(main);
        assertEquals(SearchActivity.class.getName(), target(i));
        return start(SearchActivity.class, i);
    }

    /**
     * Builds the {"search": text} body that the screen itself sends and unwraps getData, giving
     * the results the screen is expected to show.
     */
    static SearchBean serverSearch(String text) {
        JsonObject p = new JsonObject();
        p.addProperty("search", text);
        return api().search(p.toString()).blockingFirst().getData();
    }

    @Test
    public void searchSendsTextAfterPauseAndOpensResults() {
        SearchActivity s = openSearch();
        SearchBean expected = serverSearch("病");
        // The fixture must return both menus and articles for this term; otherwise the visibility
        // checks on both lists below would prove nothing.
        assertTrue(!expected.getMenuList().isEmpty() && !expected.getContentList().isEmpty());
        // The time is taken before setText so that the 400 ms window is measured from the
        // keystroke.
        long typed = SystemClock.uptimeMillis();
        s.binding.searchInput.setText("病");
        // nothing goes out during the pause (a reply would have time to show meanwhile)
        while (SystemClock.uptimeMillis() - typed < 400) {
            // idleFor moves the main looper's clock forward 10 ms at a time, so any delayed
            // callback due within the window runs. The real sleep gives a reply that is already in
            // flight time to arrive.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep(10);
        }
        // An empty adapter after 400 ms shows that no request went out during the pause.
        assertEquals(0, s.contentAdapter.getDataSize());
        // Moves past the pause so the delayed search can fire; the total is now about 500 ms after
        // typing.
        pause(100);
        idleUntil(() -> s.contentAdapter.getDataSize() > 0);
        assertEquals(View.VISIBLE, s.binding.primaryList.getVisibility());
        assertEquals(View.VISIBLE, s.binding.secondaryList.getVisibility());
        assertEquals(expected.getMenuList().stream().map(MenuBean::getMenuName).collect(Collectors.toList()), menuNames(s.binding.primaryList));
        assertEquals(titlesOf(expected.getContentList()), titles(s.binding.secondaryList));
        // an article opens its page, a menu opens as on the home tab (the pest tool behind the login gate)
        click(row(s.binding.secondaryList, 0));
        Intent article = nextStarted(s);
        assertEquals(CollectDetailsActivity.class.getName(), target(article));
        // The numeric id is passed as a String extra, so the expected value is built with "" + id.
        assertEquals("" + expected.getContentList().get(0).getId(), article.getStringExtra("INFORMATION_ID"));
        // The first menu must be the pest tool, because the test relies on its login gate; no user
        // is logged in here.
        assertEquals("app_gjx_chsb", expected.getMenuList().get(0).getMenuUrl());
        click(row(s.binding.primaryList, 0));
        assertEquals(LoginActivity.class.getName(), target(nextStarted(s)));
        // clearing the box sends nothing: the results stay (an empty search would show the empty view)
        s.binding.searchInput.setText("");
        pause(1000);
        // With nothing sent, the empty view stays GONE and the adapter still holds the earlier
        // results.
        assertEquals(View.GONE, s.binding.emptyGroup.getVisibility());
        assertEquals(expected.getContentList().size(), s.contentAdapter.getDataSize());
    }

    @Test
    public void searchWithoutResultShowsEmptyView() {
        SearchActivity s = openSearch();
        // A one-element array, because the lambda posted below can only capture an effectively
        // final variable.
        boolean[] other = {false};
        s.binding.primaryList.post(() -> other[0] = true); // another view's callback on the window's handler
        s.binding.searchInput.setText("没有这样的内容");
        pause(500);
        idleUntil(() -> s.binding.emptyGroup.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, s.binding.primaryList.getVisibility());
        assertEquals(View.GONE, s.binding.secondaryList.getVisibility());
        // Fails if handling the text change cleared callbacks on the window's shared handler that
        // belong to another view.
        assertTrue("typing dropped another view's callback", other[0]);
    }

    @Test
    public void articleShowsContentCollectsAndShares() {
        // Collecting needs a user, and a fresh user starts with no collections, which the count of
        // 1 below depends on.
        loginNewUser("abc123!");
        MainActivity main = launchHome();
        HomeFragment home = (HomeFragment) main.fragments.get(0);
        click(row(home.binding.listB, 0));
        Intent i = nextStarted(main);
        // The article id is read from the home adapter and turned into a String to match the
        // extra.
        String id = "" + home.informationAdapter.getItems().get(0).getId();
        assertEquals(id, i.getStringExtra("INFORMATION_ID"));
        CollectDetailsActivity a = start(CollectDetailsActivity.class, i);
        JsonObject p = new JsonObject();
        p.addProperty("informationId", id);
        ConsultBean expected = api().getInformationByApp(p.toString()).blockingFirst().getData().get(0);
        // The page loads its content asynchronously, so the test waits until the WebView has
        // received any data.
        idleUntil(() -> shadowOf(a.binding.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals(expected.getContent(), shadowOf(a.binding.webView).getLastLoadDataWithBaseURL().data);
        // For a new user the icon starts as "not collected".
        assertEquals(R.drawable.icon_no_collection, shadowOf(a.binding.icon.getDrawable()).getCreatedFromResId());
        // collect: the server now holds it under the article's title
        click(a.binding.icon);
        idleUntil(() -> "收藏成功".equals(toast()));
        assertEquals(R.drawable.icon_collection, shadowOf(a.binding.icon.getDrawable()).getCreatedFromResId());
        TypeQuery q = new TypeQuery();
        q.setType(0);
        // A query with type 0 lists this user's collections; exactly one is expected, since the
        // user is new.
        List<CollectList> mine = api().getCollectList(q.toJson()).blockingFirst().getData().getList();
        assertEquals(1, mine.size());
        assertEquals(expected.getTitle(), mine.get(0).getCollection_title());
        assertEquals(id, mine.get(0).getContent_id());
        // the same icon takes it back
        click(a.binding.icon);
        idleUntil(() -> "已取消收藏".equals(toast()));
        assertEquals(R.drawable.icon_no_collection, shadowOf(a.binding.icon.getDrawable()).getCreatedFromResId());
        // After the second tap the server reports is_collect as 0 for the article.
        assertEquals(0, api().getInformationByApp(p.toString()).blockingFirst().getData().get(0).getIs_collect());
        // share sends the share URL as text
        click(a.binding.shareIcon);
        // The share URL from the server already carries a query, so the app appends with "&".
        assertEquals(expected.getShareUrl() + "&hideTitle=true", sharedText(nextStarted(a)));
    }

    /**
     * Steps the query forward page - 1 times: page 1 makes no nextPage call and page 2 makes one.
     * The page then matches what the screen has loaded after that many loads.
     */
    static ConsultListBean serverPage(int category, String title, int page) {
        ConsultQuery q = new ConsultQuery();
        q.setCategoryId(category);
        q.setTitle(title);
        for (int i = 1; i < page; i++) q.nextPage();
        return api().getInformationPage(q.toJson()).blockingFirst().getData();
    }

    @Test
    public void consultCentreTabsSearchPagingAndOpen() {
        // Starts the centre directly with an explicit intent instead of going through the home
        // tab.
        ConsultCenterActivity c = start(ConsultCenterActivity.class, new Intent(RuntimeEnvironment.getApplication(), ConsultCenterActivity.class));
        List<ConsultTypeBean> types = api().getCategoryList().blockingFirst().getData();
        RecyclerView list = c.binding.recyclerView;
        // Waits for both the tabs and the first tab's article page, because they arrive in
        // separate replies.
        idleUntil(() -> c.binding.tabLayout.getTabCount() == types.size() && c.consultAdapter.getDataSize() > 0);
        for (int t = 0; t < types.size(); t++) assertEquals(types.get(t).getName(), c.binding.tabLayout.getTabAt(t).getText().toString());
        // first tab: its articles and its banner with dots
        ConsultListBean first = serverPage(types.get(0).getId(), "", 1);
        assertEquals(titlesOf(first.getInformation().getList()), titles(list));
        // Banner items are compared with the ico list using the beans' equals.
        assertEquals(first.getIcoList(), c.bannerAdapter.getItems());
        assertEquals(View.VISIBLE, c.binding.bannerPager.getVisibility());
        // One indicator child per banner.
        assertEquals(first.getIcoList().size(), c.binding.indicatorGroup.getChildCount());
        // another tab with more than a page: scrolling to the end brings the next page
        int big = types.size() - 1;
        ConsultListBean page1 = serverPage(types.get(big).getId(), "", 1), page2 = serverPage(types.get(big).getId(), "", 2);
        // Precondition: exactly two pages, so a single load-more must bring the full list.
        assertTrue(!page1.getInformation().isLastPage() && page2.getInformation().isLastPage());
        click(c.binding.tabLayout.getTabAt(big).view);
        // Waits on the first item's id rather than the size, since the previous tab's list could
        // have the same size.
        idleUntil(() -> c.consultAdapter.getItems().get(0).getId() == page1.getInformation().getList().get(0).getId());
        assertEquals(page1.getInformation().getList().size(), c.consultAdapter.getDataSize());
        // Jumps to the last row and draws a frame so the list is at its end before the scroll
        // gesture.
        list.scrollToPosition(c.consultAdapter.getDataSize() - 1);
        frame();
        list.smoothScrollBy(0, 100); // a fling at the bottom: settling, then idle
        pause(3000);
        List<ConsultBean> all = new ArrayList<>(page1.getInformation().getList());
        all.addAll(page2.getInformation().getList());
        idleUntil(() -> c.consultAdapter.getDataSize() == all.size());
        assertEquals(titlesOf(all), titles(list));
        // After the second page has loaded, the screen's query stands at page 2.
        assertEquals(2, c.consultQuery.getPage());
        // search within the tab
        String word = all.get(3).getTitle().substring(all.get(3).getTitle().indexOf('：') + 1);
        c.binding.searchInput.setText(word);
        pause(500);
        List<ConsultBean> found = serverPage(types.get(big).getId(), word, 1).getInformation().getList();
        // Precondition: the word matches exactly one article in this category.
        assertEquals(1, found.size());
        idleUntil(() -> c.consultAdapter.getDataSize() == 1);
        assertEquals(titlesOf(found), titles(list));
        // an item opens the article with its id as the String extra the article page reads
        click(row(list, 0));
        Intent article = nextStarted(c);
        assertEquals(CollectDetailsActivity.class.getName(), target(article));
        // The extra is the String form of the found article's id.
        assertEquals("" + found.get(0).getId(), article.getStringExtra("INFORMATION_ID"));
    }
}
