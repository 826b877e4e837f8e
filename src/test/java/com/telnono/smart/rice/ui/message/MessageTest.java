/*
 * Robolectric UI tests that drive the expert list, expert profiles, one-to-one chat, user reports,
 * the messages tab, system notifications and feedback replies against the test server behind api()
 * and server. Each test logs in, seeds data through api() calls whose JSON bodies are built by
 * hand, launches an activity and taps views. It then reads the intent the tap started and launches
 * the next screen from it, so the screens are checked both one at a time and as a chain. The
 * helpers at the bottom find a row by its displayed text and read the widgets of that row's
 * binding.
 */
package com.telnono.smart.rice.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.luck.picture.lib.entity.LocalMedia;
import com.telnono.smart.rice.AppTest;
import com.telnono.smart.rice.bean.ExpertBean;
import com.telnono.smart.rice.bean.ExpertListBean;
import com.telnono.smart.rice.bean.FeedNotification;
import com.telnono.smart.rice.bean.MessageListBean;
import com.telnono.smart.rice.bean.SysNotification;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.home.ExpertListActivity;
import com.telnono.smart.rice.ui.login.LoginActivity;
import com.telnono.smart.rice.ui.user.FeedbackActivity;
import com.telnono.smart.rice.ui.user.ReportUserActivity;

import app.ui.base.StatefulListAdapter;
import app.ui.binding.ExpertItemBinding;
import app.ui.binding.FilterLabelsBinding;
import app.ui.binding.GridImageBinding;
import app.ui.binding.TwoTextItemBinding;
import ui.binding.OptionItemBinding;
import app.ui.fragment.HomeFragment;
import app.ui.message.MessageListFragment;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Experts, their profiles, chat, reports, message threads, notifications, feedback replies. */
public class MessageTest extends AppTest {

    /**
     * User ids of the two seeded experts. The test logging in with 13900000001 treats Zhang as
     * that account, and the one using 13900000002 treats Li as hers; both also serve as chat
     * receivers in request bodies.
     */
    private static final int ZHANG = 1001, LI = 1002;
    /**
     * Body asking for the first page of 15 items. It is used only for direct api() calls, where
     * the newest entry comes back at index 0.
     */
    private static final String PAGE = "{\"page\":1,\"pageSize\":15}";

    @Test
    public void browseSearchRefreshAndOpenExperts() throws Exception {
        // The menu row only exists once the home fragment has loaded it, hence the wait before the
        // first tap.
        MainActivity main = launchHome();
        RecyclerView menus = ((HomeFragment) main.fragments.get(0)).binding.listA;
        idleUntil(() -> row(menus, "专家咨询") != null);
        click(row(menus, "专家咨询"));
        // A tap before login is routed to LoginActivity; after loginNewUser the same row opens the
        // expert list instead.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        loginNewUser("abc123!");
        click(row(menus, "专家咨询"));
        Intent toList = nextStarted(main);
        assertEquals(ExpertListActivity.class.getName(), toList.getComponent().getClassName());

        ExpertListActivity list = start(ExpertListActivity.class, toList);
        RecyclerView rv = list.binding.recyclerView;
        idleUntil(() -> row(rv, "张明远") != null && row(rv, "李秀英") != null);
        ExpertItemBinding li = item(rv, "李秀英");
        assertEquals("市植保站 高级农艺师", li.companyText.getText().toString());
        assertEquals("病虫害防治", li.typeText.getText().toString());
        assertEquals("长期从事水稻病虫害测报与绿色防控工作。", li.descText.getText().toString());

        // The search is debounced: right after settle() both experts are still listed, and only
        // after 500 ms of idle main looper does the filter run and leave Li alone.
        list.binding.searchInput.setText("病虫");
        settle();
        assertNotNull(row(rv, "张明远")); // not yet: the search waits for typing to pause
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        idleUntil(() -> row(rv, "张明远") == null);
        assertEquals(1, list.expertAdapter.getItems().size());

        // served() parses the digits of Li's subtitle; one new chat from this user plus a
        // pull-to-refresh must raise it by exactly one.
        int served = served(rv, "李秀英");
        api().replyExpert(chat(LI, "请问稻瘟病怎么防治？")).blockingFirst();
        pullToRefresh(list.binding.refreshLayout);
        idleUntil(() -> served(rv, "李秀英") == served + 1);

        click(row(rv, "李秀英"));
        // A row tap hands the whole ExpertBean over as a serializable extra, while a tap on the
        // badge opens the chat directly.
        ExpertBean bean = (ExpertBean) nextStarted(list).getSerializableExtra("MESSAGE_DATA");
        assertEquals(LI, bean.getUser_id());
        click(badge(rv, "李秀英"));
        assertChatIntent(nextStarted(list), "李秀英", LI);

        // The toList intent is reused under Zhang's account, so the only change is who is logged
        // in: his own row's badge is INVISIBLE while Li's stays VISIBLE.
        loginBySms("13900000001"); // the expert Zhang sees no message badge on his own row
        ExpertListActivity own = start(ExpertListActivity.class, toList);
        idleUntil(() -> row(own.binding.recyclerView, "张明远") != null);
        assertEquals(View.INVISIBLE, badge(own.binding.recyclerView, "张明远").getVisibility());
        assertEquals(View.VISIBLE, badge(own.binding.recyclerView, "李秀英").getVisibility());
    }

    @Test
    public void expertProfileMessagesAndReports() {
        loginNewUser("abc123!");
        ExpertDetailsActivity details = start(ExpertDetailsActivity.class, openProfileIntent("张明远"));
        assertEquals("张明远", details.binding.nameText.getText().toString());
        assertEquals("省农科院水稻所 研究员", details.binding.companyText.getText().toString());
        assertEquals("从事水稻高产栽培研究二十余年，擅长育秧、肥水管理。", details.binding.descText.getText().toString());
        assertEquals("栽培技术", details.binding.typeText.getText().toString());
        click(details.binding.messageButton);
        assertChatIntent(nextStarted(details), "张明远", ZHANG);
        assertEquals(ZHANG, reportFromMenu(details, details.binding.toolbar.rightIcon).getIntExtra("USER_ID", -1));
    }

    @Test
    public void chatShowsThreadSendsTextAndPictureAndRefreshes() throws Exception {
        loginNewUser("abc123!");
        // Eleven messages to Li plus her greeting make the 12 items the chat adapter waits for;
        // the thread still counts 1 unread because the farmer's own messages are not counted.
        for (int i = 1; i <= 11; i++) api().replyExpert(chat(LI, "第" + i + "条")).blockingFirst();
        assertEquals(1, thread(LI).getUnread()); // the expert's greeting
        MessageExpertActivity chat = openChat();
        RecyclerView rv = chat.binding.recyclerList;
        idleUntil(() -> chat.chatAdapter.getItems().size() == 12);
        assertEquals("李秀英", chat.binding.titleText.getText().toString());
        // Opening the chat marks the thread read on the server, checked through thread() after the
        // list has loaded.
        assertEquals(0, thread(LI).getUnread());
        // Layout runs only after a frame; the list is then scrolled to the end, so the last
        // position (11) is visible and the first is not.
        frame();
        LinearLayoutManager lm = (LinearLayoutManager) rv.getLayoutManager();
        assertTrue(lm.findFirstVisibleItemPosition() > 0);
        assertEquals(11, lm.findLastVisibleItemPosition());
        assertEquals("第11条", holder(rv, 11).labelTwo.getText().toString());

        // The padded text checks that sending trims the input, clears the field, and stores only
        // the trimmed string on the server.
        chat.binding.messageInput.setText("  叶尖发黄怎么办  ");
        click(chat.binding.sendText);
        idleUntil(() -> chat.chatAdapter.getItems().size() == 13);
        assertEquals("", chat.binding.messageInput.getText().toString());
        assertEquals("叶尖发黄怎么办", lastMessage(LI).getChat_content());

        click(chat.binding.pictureIcon);
        // The picked media carries a content path, a real file and a crop file. The stored message
        // has empty text and an image URL whose base is the API URL with the api_server path
        // swapped for the files path.
        LocalMedia media = new LocalMedia();
        media.setPath("content://media/external/images/media/7");
        media.setRealPath(picture("field.png").getPath());
        media.setCutPath(picture("field_crop.png").getPath());
        pick(chat, media);
        idleUntil(() -> chat.chatAdapter.getItems().size() == 14);
        ExpertListBean sent = lastMessage(LI);
        assertEquals("", sent.getChat_content());
        assertTrue(sent.getChat_img(), sent.getChat_img().startsWith(server.baseUrl().replace("/rice_app/api_server/", "/files/")));
        frame();
        // In these assertions a picture sent by the user shows photoFour and hides the text label
        // labelTwo.
        GridImageBinding picture = holder(rv, 13);
        assertEquals(View.VISIBLE, picture.photoFour.getVisibility());
        assertEquals(View.GONE, picture.labelTwo.getVisibility());

        // A message posted outside this screen appears only after the refresh icon reloads the
        // thread, taking the count from 14 to 15.
        api().replyExpert(chat(LI, "从另一台手机发的")).blockingFirst();
        click(chat.binding.refreshIcon);
        idleUntil(() -> chat.chatAdapter.getItems().size() == 15);
        assertEquals("从另一台手机发的", chat.chatAdapter.getItems().get(14).getChat_content());

        rv.scrollToPosition(1);
        frame();
        GridImageBinding expert = holder(rv, 1);
        assertEquals(View.VISIBLE, expert.photoOne.getVisibility());
        assertTrue(expert.labelOne.getText().toString().startsWith("您好，我是李秀英"));
        // Tapping the partner's avatar opens the partner card, passing id, name and the avatar URL
        // taken from that chat item.
        click(expert.photoOne);
        Intent card = nextStarted(chat);
        assertEquals(ExpertDetailsActivity2.class.getName(), card.getComponent().getClassName());
        assertEquals(LI, card.getIntExtra("USER_ID", 0));
        assertEquals("李秀英", card.getStringExtra("NAME"));
        assertEquals(chat.chatAdapter.getItems().get(1).getPhoto(), card.getStringExtra("AVATAR"));

        // the expert answers from the farmer's thread in her messages tab; her chat asks getExpert for the farmer
        int farmer = SPUtils.getInstance().getInt("USER_ID");
        loginBySms("13900000002");
        MainActivity main = openMessagesTab().get();
        RecyclerView threads = ((MessageListFragment) main.fragments.get(2)).bind.list;
        idleUntil(() -> row(threads, "测试用户") != null);
        int toasts = ShadowToast.shownToastCount();
        click(row(threads, "测试用户"));
        Intent open = nextStarted(main);
        assertChatIntent(open, "测试用户", farmer);
        MessageExpertActivity answer = start(MessageExpertActivity.class, open);
        idleUntil(() -> answer.chatAdapter.getItems().size() == 15);
        answer.binding.messageInput.setText("先排水晒田，再喷药");
        click(answer.binding.sendText);
        idleUntil(() -> answer.chatAdapter.getItems().size() == 16);
        assertEquals("先排水晒田，再喷药", answer.chatAdapter.getItems().get(15).getChat_content());
        // The expert's reply must not raise any toast; the message of the last toast is included
        // in the failure text.
        assertEquals("no toast on the expert's side, last: " + toast(), toasts, ShadowToast.shownToastCount());
    }

    @Test
    public void emptyMessageIsNotSent() {
        loginNewUser("abc123!");
        MessageExpertActivity chat = openChat();
        // Whitespace-only input is rejected locally with a toast, and the server's reply list with
        // Li stays empty.
        chat.binding.messageInput.setText("   ");
        click(chat.binding.sendText);
        assertEquals("请输入消息内容", toast());
        assertTrue(api().getExpertReplyList(receiver(LI)).blockingFirst().getData().isEmpty());
    }

    @Test
    public void chatPartnerCardReports() {
        loginNewUser("abc123!");
        api().replyExpert(chat(LI, "在吗？")).blockingFirst();
        MessageExpertActivity chat = openChat();
        idleUntil(() -> chat.chatAdapter.getItems().size() == 2);
        frame();
        click(holder(chat.binding.recyclerList, 1).photoOne);
        ExpertDetailsActivity2 card = start(ExpertDetailsActivity2.class, nextStarted(chat));
        assertEquals("李秀英", card.binding.nameText.getText().toString());
        assertEquals(LI, reportFromMenu(card, card.binding.toolbar.rightIcon).getIntExtra("USER_ID", -1));
    }

    @Test
    public void reportUserWithTypeAndSubType() {
        loginNewUser("abc123!");
        ExpertDetailsActivity details = start(ExpertDetailsActivity.class, openProfileIntent("张明远"));
        ReportUserActivity report = start(ReportUserActivity.class, reportFromMenu(details, details.binding.toolbar.rightIcon));
        RecyclerView parents = report.binding.parentList, children = report.binding.childList;
        idleUntil(() -> row(parents, "虚假信息") != null);
        // The first category is preselected and its subcategories are shown. One category hides
        // the child group and another shows it again after a frame.
        assertTrue(option(parents, "违法违规").isSelected());
        assertEquals(View.VISIBLE, report.binding.group.getVisibility());
        assertNotNull(row(children, "诈骗信息"));
        click(option(parents, "骚扰谩骂"));
        assertEquals(View.GONE, report.binding.group.getVisibility());
        click(option(parents, "虚假信息"));
        frame();
        assertEquals(View.VISIBLE, report.binding.group.getVisibility());
        click(option(children, "虚假广告"));
        report.binding.contentInput.setText("冒充专家推销农药");
        // The count is taken first so that reports left over from earlier actions do not matter;
        // the new report is expected at index before.
        int before = server.reportsAgainst(ZHANG).size();
        click(report.binding.submitButton);
        idleUntil(report::isFinishing);
        assertEquals("举报成功", toast());
        List<String> reports = server.reportsAgainst(ZHANG);
        assertEquals(before + 1, reports.size());
        // The stored report is parsed as JSON and its category ids and text checked as the report
        // screen sent them.
        JsonObject r = JsonParser.parseString(reports.get(before)).getAsJsonObject();
        assertEquals("3", r.get("big_type_id").getAsString());
        assertEquals("32", r.get("small_type_id").getAsString());
        assertEquals("冒充专家推销农药", r.get("content").getAsString());
    }

    @Test
    public void messageThreadsWithUnreadCountsAndTabBadge() {
        loginNewUser("abc123!");
        // One feedback and one chat message are seeded so that the feedback thread and Zhang's
        // thread both exist before the tab loads.
        api().addFeedback("{\"feedback_type\":1,\"feedback_img\":\"\",\"feedback_content\":\"希望增加稻田施肥提醒功能\"}").blockingFirst();
        api().replyExpert(chat(ZHANG, "秧苗发黄")).blockingFirst();
        ActivityController<MainActivity> c = openMessagesTab();
        MainActivity main = c.get();
        RecyclerView rv = ((MessageListFragment) main.fragments.get(2)).bind.list;
        idleUntil(() -> row(rv, "张明远") != null);
        // The welcome thread counts 3 unread, one per system notification; the feedback thread
        // shows the newest feedback text with 1 unread. Zhang's thread previews his greeting, also
        // 1 unread.
        assertEquals("3", badgeCount(rv, "欢迎加入智慧稻作"));
        assertTrue(((FilterLabelsBinding) item(rv, "系统消息")).text1.getText().toString().contains("希望增加稻田施肥提醒功能"));
        assertEquals("1", badgeCount(rv, "系统消息"));
        assertTrue(((FilterLabelsBinding) item(rv, "张明远")).text1.getText().toString().startsWith("您好，我是张明远"));
        assertEquals("1", badgeCount(rv, "张明远"));
        assertEquals(View.VISIBLE, main.binding.unreadDot.getVisibility());

        click(row(rv, "欢迎加入智慧稻作"));
        assertEquals(MessageSystemActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(row(rv, "系统消息"));
        assertEquals(MessageFeedbackActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        click(row(rv, "张明远"));
        assertChatIntent(nextStarted(main), "张明远", ZHANG);

        // everything read elsewhere; back on the tab the counts and the tab badge follow
        c.pause().stop();
        for (SysNotification n : api().getNotificationList(PAGE).blockingFirst().getData().getList())
            api().markNotificationRead("{\"notification_id\":" + n.getNotification_id() + "}").blockingFirst();
        for (FeedNotification f : api().getFeedbackListByUserId(PAGE).blockingFirst().getData().getList())
            api().markFeedbackRead("{\"id\":" + f.getFeedback_id() + "}").blockingFirst();
        api().markExpertReplyRead(receiver(ZHANG)).blockingFirst();
        c.restart().start().resume();
        idleUntil(() -> badgeCount(rv, "张明远") == null);
        assertEquals(null, badgeCount(rv, "欢迎加入智慧稻作"));
        assertEquals(null, badgeCount(rv, "系统消息"));
        assertEquals(View.GONE, main.binding.unreadDot.getVisibility());
    }

    @Test
    public void systemNotificationsMarkReadOnOpening() {
        loginNewUser("abc123!");
        MainActivity main = openMessagesTab().get();
        RecyclerView threads = ((MessageListFragment) main.fragments.get(2)).bind.list;
        idleUntil(() -> row(threads, "欢迎加入智慧稻作") != null);
        click(row(threads, "欢迎加入智慧稻作"));
        // A controller is kept here so the list can be paused and resumed later to force a reload.
        ActivityController<MessageSystemActivity> c = Robolectric.buildActivity(MessageSystemActivity.class, nextStarted(main)).setup();
        MessageSystemActivity list = c.get();
        idleUntil(() -> row(list.binding.list, "春季备耕提醒") != null);
        // Notifications are listed in this fixed order, and the thread title is also the first
        // notification's title.
        assertEquals(Arrays.asList("欢迎加入智慧稻作", "稻飞虱预警", "春季备耕提醒"),
                list.adapter.getItems().stream().map(SysNotification::getNotification_title).collect(Collectors.toList()));
        assertEquals(View.VISIBLE, dot(list.binding.list, "稻飞虱预警"));

        click(row(list.binding.list, "稻飞虱预警"));
        MessageSysDetailsActivity details = start(MessageSysDetailsActivity.class, nextStarted(list));
        assertEquals("稻飞虱预警", details.binding.tertiaryText.getText().toString());
        assertEquals("近期气温高、湿度大，稻飞虱进入发生高峰，请及时开展田间调查。", details.binding.primaryText.getText().toString());
        assertEquals("2024-06-15 09:00:00", details.binding.secondaryText.getText().toString());

        // Opening the details marks only that notification read; after the lifecycle round trip
        // its dot is GONE while another unread one keeps its dot.
        c.pause().stop().restart().start().resume();
        idleUntil(() -> dot(list.binding.list, "稻飞虱预警") == View.GONE);
        assertEquals(View.VISIBLE, dot(list.binding.list, "春季备耕提醒"));
    }

    @Test
    public void feedbackRepliesPagedWithPicturesAndMarkedRead() throws Exception {
        loginNewUser("abc123!");
        // Fifteen plain feedbacks and then one with two uploaded pictures make 16. The first page
        // holds 15, newest first, so the oldest is left for page 2.
        for (int i = 1; i <= 15; i++)
            api().addFeedback("{\"feedback_type\":0,\"feedback_img\":\"\",\"feedback_content\":\"第" + i + "条意见：界面字体太小\"}").blockingFirst();
        String imgs = upload(picture("a.png")) + "," + upload(picture("b.png"));
        api().addFeedback("{\"feedback_type\":1,\"feedback_img\":\"" + imgs + "\",\"feedback_content\":\"叶片出现褐色斑点，识别结果不准\"}").blockingFirst();
        MainActivity main = openMessagesTab().get();
        RecyclerView threads = ((MessageListFragment) main.fragments.get(2)).bind.list;
        idleUntil(() -> row(threads, "系统消息") != null);
        click(row(threads, "系统消息"));
        MessageFeedbackActivity list = start(MessageFeedbackActivity.class, nextStarted(main));
        RecyclerView rv = list.binding.list;
        idleUntil(() -> list.adapter.getItems().size() == 15);
        frame();
        rv.scrollToPosition(14);
        frame();
        // Each poll runs a frame so the scroll keeps moving; reaching the bottom loads page 2,
        // putting the oldest feedback at index 15 and the pager on page 2.
        rv.smoothScrollBy(0, 100); // a fling at the bottom: settling, then idle
        idleUntil(() -> {
            frame();
            return list.adapter.getItems().size() == 16;
        });
        assertEquals("第1条意见：界面字体太小", list.adapter.getItems().get(15).getContent());
        assertEquals(2, list.pager.getPage());

        rv.scrollToPosition(0);
        frame();
        assertEquals(View.VISIBLE, dot(rv, "叶片出现褐色斑点，识别结果不准"));
        click(row(rv, "叶片出现褐色斑点，识别结果不准"));
        Intent open = nextStarted(list);
        int id = open.getIntExtra("MESSAGE_ID", 0);
        MessageFeedDetailsActivity details = start(MessageFeedDetailsActivity.class, open);
        idleUntil(() -> details.binding.labelFour.getText().length() > 0);
        assertEquals("叶片出现褐色斑点，识别结果不准", details.binding.labelFour.getText().toString());
        assertTrue(details.binding.labelOne.getText().toString().startsWith("感谢您的反馈！"));
        assertTrue(details.binding.labelFive.getText().toString().startsWith("反馈时间：20"));
        // The comma-joined upload URLs come back as the feedback image list in the same order, and
        // the reply has no images.
        assertEquals(Arrays.asList(imgs.split(",")), details.feedbackImageAdapter.getItems());
        assertTrue(details.replyImageAdapter.getItems().isEmpty());
        // The opened feedback is the newest, so it is first in the server list and is now marked
        // read.
        FeedNotification read = api().getFeedbackListByUserId(PAGE).blockingFirst().getData().getList().get(0);
        assertEquals(id, read.getFeedback_id());
        assertEquals(1, read.getIs_read());
        click(details.binding.labelThree);
        assertEquals(FeedbackActivity.class.getName(), nextStarted(details).getComponent().getClassName());
    }

    // ---- helpers

    private static String chat(int to, String text) {
        // The text is spliced into the JSON unescaped, so callers pass text without quotes or
        // backslashes. The chat image is always empty.
        return "{\"receiveUserId\":" + to + ",\"chatImg\":\"\",\"chatContent\":\"" + text + "\"}";
    }

    private static String receiver(int id) {
        return "{\"receiveUserId\":" + id + "}";
    }

    private static MessageListBean thread(int partner) {
        // Only entries with list type 3 and the partner's user id match; when none does, the test
        // fails with an AssertionError.
        for (MessageListBean m : api().getNotifyList().blockingFirst().getData())
            if (m.getList_type() == 3 && m.getUser_id() == partner) return m;
        throw new AssertionError("no thread with " + partner);
    }

    private static ExpertListBean lastMessage(int partner) {
        // The last element is taken as the newest message; an empty list throws
        // IndexOutOfBoundsException.
        List<ExpertListBean> all = api().getExpertReplyList(receiver(partner)).blockingFirst().getData();
        return all.get(all.size() - 1);
    }

    private static void assertChatIntent(Intent i, String title, int receiver) {
        // A missing receiver extra reads as 0, which never equals a real user id here.
        assertEquals(MessageExpertActivity.class.getName(), i.getComponent().getClassName());
        assertEquals(title, i.getStringExtra("MESSAGE_TITLE"));
        assertEquals(receiver, i.getIntExtra("MESSAGE_RECEIVER_ID", 0));
    }

    /** The expert list as the home menu opens it (intent as NavigationUtils builds it), loaded. */
    private static ExpertListActivity expertList() {
        ExpertListActivity list = start(ExpertListActivity.class,
                new Intent().setClassName(RuntimeEnvironment.getApplication(), ExpertListActivity.class.getName()));
        // Waits for Li's row so that callers can tap either expert at once.
        idleUntil(() -> row(list.binding.recyclerView, "李秀英") != null);
        return list;
    }

    /** The profile intent a tap on the expert's row starts. */
    private static Intent openProfileIntent(String name) {
        ExpertListActivity list = expertList();
        click(row(list.binding.recyclerView, name));
        return nextStarted(list);
    }

    /** Chat with Li, opened from her row's message badge in the expert list. */
    private static MessageExpertActivity openChat() {
        ExpertListActivity list = expertList();
        click(badge(list.binding.recyclerView, "李秀英"));
        return start(MessageExpertActivity.class, nextStarted(list));
    }

    /** Taps the title bar's more icon and the popup's only entry; returns the intent it starts. */
    private static Intent reportFromMenu(Activity a, View more) {
        click(more);
        // The menu is the content of the application's most recent popup window, expected to be a
        // ListView whose only entry reads as the report action. The item click needs its first
        // child to be laid out.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("举报用户", menu.getAdapter().getItem(0));
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Intent i = nextStarted(a);
        assertEquals(ReportUserActivity.class.getName(), i.getComponent().getClassName());
        return i;
    }

    private static ActivityController<MainActivity> openMessagesTab() {
        // The agreement flag is stored before the activity is built, so it is already set when
        // setup() runs. Menu item 2 matches fragments.get(2) used for the thread list.
        SPUtils.getInstance().put("LOGIN_AGREE", "agree");
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = c.get();
        click(main.findViewById(main.binding.navigation.getMenu().getItem(2).getItemId()));
        return c;
    }

    private static GridImageBinding holder(RecyclerView rv, int position) {
        // Only a laid-out position has a view holder, which is why callers run frame() or scroll
        // first. The cast assumes the chat row binding.
        return (GridImageBinding) ((StatefulListAdapter.ItemHolder) rv.findViewHolderForAdapterPosition(position)).binding;
    }

    /** The binding of the row showing this text, or null. */
    @SuppressWarnings("unchecked")
    private static <B> B item(RecyclerView rv, String text) {
        View row = row(rv, text);
        // The cast is unchecked, so the caller's target type must match the binding the adapter
        // created; the result is null when no row shows the text.
        return row == null ? null : (B) ((StatefulListAdapter.ItemHolder) rv.getChildViewHolder(row)).binding;
    }

    private static View option(RecyclerView rv, String type) {
        return ((OptionItemBinding) item(rv, type)).optionText;
    }

    private static View badge(RecyclerView rv, String expert) {
        return ((ExpertItemBinding) item(rv, expert)).messageIcon;
    }

    private static int served(RecyclerView rv, String expert) {
        // Every non-digit is dropped and the rest joined, so a subtitle reading "served 12" gives
        // 12. Two digit groups such as "3 of 12" would give 312.
        return Integer.parseInt(((ExpertItemBinding) item(rv, expert)).subtitleText.getText().toString().replaceAll("\\D", ""));
    }

    /** A thread row's unread count, null when hidden. */
    private static String badgeCount(RecyclerView rv, String title) {
        TextView t = ((FilterLabelsBinding) item(rv, title)).text2;
        // Both INVISIBLE and GONE count as hidden and give null.
        return t.getVisibility() == View.VISIBLE ? t.getText().toString() : null;
    }

    private static int dot(RecyclerView rv, String title) {
        // Returns the raw visibility constant, compared against View.VISIBLE or View.GONE by
        // callers.
        return ((TwoTextItemBinding) item(rv, title)).unreadDot.getVisibility();
    }
}
