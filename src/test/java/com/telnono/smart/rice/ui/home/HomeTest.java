/*
 * Tests for the home tab, covering its menu grid (listA), background, information list (listB),
 * scenes (listC), banner pager with radio-button dots and pull-to-refresh. They also cover where
 * menus, banners and scenes lead, the login gate and permission check, and the services tab.
 * openHome fills the main and home fields that tapMenu and bannerPage read, so each test calls it
 * first. Expected values come from the same API calls made directly. The static helpers menuNames
 * and target are shared with ContentTest.
 */
package com.telnono.smart.rice.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.telnono.smart.rice.AppTest;
import com.telnono.smart.rice.bean.HomeBackgroundBean;
import com.telnono.smart.rice.bean.HomeConfigBean;
import com.telnono.smart.rice.bean.MenuBean;
import com.telnono.smart.rice.bean.MenuGroupBean;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.WebViewActivity;
import com.telnono.smart.rice.ui.intell.PestIdentActivity;
import com.telnono.smart.rice.ui.intell.RiceAngleActivity;
import com.telnono.smart.rice.ui.intell.RiceFormActivity;
import com.telnono.smart.rice.ui.intell.RiceSeedActivity;
import com.telnono.smart.rice.ui.login.LoginActivity;

import app.ui.binding.FilterTextBinding;
import app.ui.binding.ImageItemBinding;
import app.ui.binding.RecyclerListBinding;
import app.ui.fragment.HomeFragment;
import app.ui.fragment.MenuGroupFragment;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

/** Home tab, its targets and the services tab. */
public class HomeTest extends AppTest {

    /**
     * Host that the app is expected to put in front of relative page paths; the tests build their
     * expected URLs from it.
     */
    static final String PORTAL = "https://www.agri-portal.example";
    /**
     * Set by openHome; null until it runs.
     */
    MainActivity main;
    HomeFragment home;

    void openHome() {
        main = launchHome();
        home = (HomeFragment) main.fragments.get(0);
    }

    /**
     * Reads text1 of each menu row by adapter position; used for the home grid, the services grids
     * and the search menus.
     */
    static List<String> menuNames(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) out.add(ImageItemBinding.bind(row(list, i)).text1.getText().toString());
        return out;
    }

    /** Taps the home menu whose target is url; returns the screen it starts (null if none). */
    Intent tapMenu(String url) {
        // Finds the item by its menu_url and clicks the row at the same index, so adapter order
        // must match row order. When no item matches it throws, so a missing fixture fails the
        // test rather than returning null.
        List<HomeBackgroundBean> items = home.recommendAdapter.getItems();
        for (int i = 0; i < items.size(); i++) {
            if (url.equals(items.get(i).getMenu_url())) {
                click(row(home.binding.listA, i));
                return nextStarted(main);
            }
        }
        throw new AssertionError("no menu " + url);
    }

    /**
     * Expects an explicit intent, since getComponent is null for an implicit one.
     */
    static String target(Intent i) {
        return i.getComponent().getClassName();
    }

    View bannerPage(int pos) {
        // Switching without smooth scroll, followed by a frame, lays the page out at once. The
        // pager's first child is ViewPager2's inner RecyclerView, whose layout manager returns the
        // page view, or null if it is not laid out.
        home.binding.pager.setCurrentItem(pos, false);
        frame();
        return ((RecyclerView) home.binding.pager.getChildAt(0)).getLayoutManager().findViewByPosition(pos);
    }

    @Test
    public void homeShowsServerConfigAndRefreshes() throws Exception {
        openHome();
        HomeConfigBean cfg = api().getHomeConfig().blockingFirst().getData();
        assertEquals(cfg.getRecommend().stream().map(HomeBackgroundBean::getMenu_name).collect(Collectors.toList()), menuNames(home.binding.listA));
        // The background adapter's first item carries the configured background image.
        assertEquals(cfg.getBackground().getImg_path(), home.backgroundAdapter.getItems().get(0).getImg_path());
        // Every scene is expected to be laid out as a child of listC at once.
        assertEquals(cfg.getScene().size(), home.binding.listC.getChildCount());
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cfg.getInformation().size(); i++) {
            titles.add(FilterTextBinding.bind(row(home.binding.listB, i)).secondText.getText().toString());
        }
        assertEquals(cfg.getInformation().stream().map(c -> c.getTitle()).collect(Collectors.toList()), titles);
        // the banner with one dot per page, advancing by itself every 3 s
        assertEquals(View.VISIBLE, home.binding.pager.getVisibility());
        assertEquals(cfg.getBanner().size(), home.binding.pager.getAdapter().getItemCount());
        assertEquals(cfg.getBanner().size(), home.binding.tabGroup.getChildCount());
        // The checked dot is the one at the pager's current index.
        assertTrue(((RadioButton) home.binding.tabGroup.getChildAt(home.binding.pager.getCurrentItem())).isChecked());
        // Wraps around the banner count: with 3 banners and page 2 showing, the next page is 0.
        int next = (home.binding.pager.getCurrentItem() + 1) % cfg.getBanner().size();
        idleUntil(() -> home.binding.pager.getCurrentItem() == next);
        assertTrue(((RadioButton) home.binding.tabGroup.getChildAt(next)).isChecked());
        // pull-to-refresh asks the server again: the dots are built anew from its reply
        View oldDot = home.binding.tabGroup.getChildAt(0);
        pullToRefresh(home.binding.refreshLayout);
        idleUntil(() -> home.binding.tabGroup.getChildCount() == cfg.getBanner().size() && home.binding.tabGroup.getChildAt(0) != oldDot);
        // Once the reply has been handled, the refresh indicator is off.
        assertTrue(!home.binding.refreshLayout.isRefreshing());
    }

    @Test
    public void menuBannerAndSceneOpenTheirTargets() {
        openHome();
        // a module behind the login gate
        assertEquals(LoginActivity.class.getName(), target(tapMenu("app_gjx_chsb")));
        String token = loginNewUserToken();
        assertEquals(PestIdentActivity.class.getName(), target(tapMenu("app_gjx_chsb")));
        assertEquals(RiceSeedActivity.class.getName(), target(tapMenu("app_gjx_zzjs")));
        assertEquals(RiceAngleActivity.class.getName(), target(tapMenu("app_gjx_zwjj")));
        assertEquals(RiceFormActivity.class.getName(), target(tapMenu("app_gjx_dsxt")));
        assertEquals(ExpertListActivity.class.getName(), target(tapMenu("app_hdjl_zjzx")));
        // an outside link gets hideTitle but never the token
        String news = server.baseUrl().replace("/rice_app/api_server/", "/static/page/news.html");
        Intent web = tapMenu(news);
        assertEquals(WebViewActivity.class.getName(), target(web));
        // The link has no query, so the app adds "?hideTitle=true", and no token.
        assertEquals(news + "?hideTitle=true", web.getStringExtra("data"));
        // a relative page opens on the portal host with the token
        web = tapMenu("/rice_app/webroot/app/mine/mysurvey.html");
        // Relative paths get the portal host, then hideTitle and the logged-in user's token.
        String url = PORTAL + "/rice_app/webroot/app/mine/mysurvey.html?hideTitle=true&token=" + token;
        assertEquals(url, web.getStringExtra("data"));
        WebViewActivity page = start(WebViewActivity.class, web);
        // The web screen loads exactly the URL passed in its "data" extra.
        assertEquals(url, shadowOf(page.binding.webView).getLastLoadedUrl());
        // banners: a live one opens its target, a finished one only says it is past
        click(bannerPage(0));
        assertEquals(PestIdentActivity.class.getName(), target(nextStarted(main)));
        click(bannerPage(2));
        assertEquals("活动已结束", toast());
        assertNull(nextStarted(main));
        // a scene
        click(row(home.binding.listC, 0));
        assertEquals(ExpertListActivity.class.getName(), target(nextStarted(main)));
    }

    static String loginNewUserToken() {
        loginNewUser("abc123!");
        // Login stores the token under "TOKEN" in the default SPUtils store.
        return SPUtils.getInstance().getString("TOKEN");
    }

    @Test
    public void menuWithoutPermissionOnlyToasts() {
        openHome();
        // Logged out, this menu only shows the "please log in" toast; logged in without the
        // permission, it only shows the no-permission toast. Neither tap starts a screen.
        assertNull(tapMenu("app_nzsc"));
        assertEquals("请先登录", toast());
        loginNewUser("abc123!");
        assertNull(tapMenu("app_nzsc"));
        assertEquals("您没有该功能的使用权限", toast());
    }

    @Test
    public void servicesTabShowsGroupsAndOpensMenus() throws Exception {
        openHome();
        // Clicks the bottom navigation's second item by finding the view that has its menu item
        // id.
        click(main.findViewById(main.binding.navigation.getMenu().getItem(1).getItemId()));
        MenuGroupFragment services = (MenuGroupFragment) main.fragments.get(1);
        List<MenuGroupBean> groups = api().getServiceList().blockingFirst().getData();
        RecyclerView list = services.binding.resultList;
        // The groups load asynchronously; the test waits for the first rows.
        idleUntil(() -> list.getChildCount() > 0);
        assertEquals(groups.size(), list.getAdapter().getItemCount());
        for (int g = 0; g < groups.size(); g++) {
            RecyclerListBinding group = RecyclerListBinding.bind(row(list, g));
            assertEquals(groups.get(g).getMenuName(), group.text1.getText().toString());
            assertEquals(groups.get(g).getChild().stream().map(MenuBean::getMenuName).collect(Collectors.toList()), menuNames(group.recyclerView));
        }
        // the same click rules as the home menus: the pest tool behind the login gate
        RecyclerListBinding tools = RecyclerListBinding.bind(row(list, 0));
        // Precondition: the first tool in the first group is the pest tool, so the login gate
        // applies.
        assertEquals("app_gjx_chsb", groups.get(0).getChild().get(0).getMenuUrl());
        click(row(tools.recyclerView, 0));
        assertEquals(LoginActivity.class.getName(), target(nextStarted(main)));
        // pull-to-refresh loads the groups again (each bind builds a new menu grid)
        RecyclerView.Adapter<?> grid = tools.recyclerView.getAdapter();
        pullToRefresh(services.binding.swipeRefresh);
        idleUntil(() -> RecyclerListBinding.bind(row(list, 0)).recyclerView.getAdapter() != grid);
        assertEquals(groups.size(), list.getAdapter().getItemCount());
    }
}
