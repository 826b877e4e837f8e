/*
 * Shows the message list in a pull-to-refresh list and opens a detail screen for the tapped entry.
 * Messages are fetched by loadMessages on each onStart and on each pull. A successful fetch
 * replaces the adapter's items and sets the unread badge on MainActivity from the unread counts.
 */
package app.ui.message;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import app.ui.adapter.MessageAdapter;
import app.network.ApiService;
import app.ui.binding.RefreshListBinding;
import app.ui.base.BaseBindingFragment;
import app.api.RetrofitClient;
import ui.request.ApiObserver;
import app.update.RxUtils;

import com.telnono.smart.rice.bean.MessageListBean;
import com.telnono.smart.rice.ui.MainActivity;
import com.telnono.smart.rice.ui.message.MessageExpertActivity;
import com.telnono.smart.rice.ui.message.MessageFeedbackActivity;
import com.telnono.smart.rice.ui.message.MessageSystemActivity;

import java.util.List;

public class MessageListFragment extends BaseBindingFragment<RefreshListBinding> {

    /**
     * Set in initView; loadMessages writes the fetched items into it, so it must exist before any
     * result is delivered.
     */
    public MessageAdapter adapter;

    @Override
    public void initView() {
        adapter = new MessageAdapter();
        bind.list.setAdapter(adapter);
        adapter.setItemClickListener((item, position) -> handleMessageClick(item , position));
        bind.refreshLayout.setOnRefreshListener(this::onPullRefresh);
    }

    /**
     * Picks the screen from list_type: 1 opens system, 2 feedback and 3 expert; any other value
     * returns before startActivity, so nothing opens.
     */
    private void handleMessageClick(MessageListBean item, int position) {
        Intent intent;
        if(item.getList_type() == 1) {
            intent = new Intent(context, MessageSystemActivity.class);
        }else if(item.getList_type() == 2) {
            intent = new Intent(context, MessageFeedbackActivity.class);
        }else if(item.getList_type() == 3) {
            intent = new Intent(context, MessageExpertActivity.class);
            // Only the expert screen gets extras: the sender's nick name as its title and their
            // user id as the receiver.
            intent.putExtra("MESSAGE_TITLE", item.getNick_name());
            intent.putExtra("MESSAGE_RECEIVER_ID", item.getUser_id());
        } else {
            return;
        }
        startActivity(intent);
    }

    private void onPullRefresh() {
        // The spinner is stopped at once rather than when the request ends, so a pull shows no
        // wait indicator while the list loads.
        bind.refreshLayout.setRefreshing(false);
        loadMessages();
    }

    @Override
    public RefreshListBinding createBinding(LayoutInflater inflater, ViewGroup parent) {
        return RefreshListBinding.inflate(inflater, parent, false);
    }

    /**
     * Requests the notification list and passes it through the two RxUtils transformers, the first
     * given this fragment and the second unwrapping the response into the list, before an
     * ApiObserver handles the result.
     */
    public final void loadMessages() {
        ((ApiService) RetrofitClient.getBaseApi()).getNotifyList()
                .compose(RxUtils.transformerFor(this))
                .compose(RxUtils.parseResponse())
                .subscribe(new ApiObserver<List<MessageListBean>>() {
                    @Override
                    public void onSuccess(List<MessageListBean> data) {
                        adapter.replaceItems(data);
                        // The cast throws ClassCastException unless getActivity() returns a MainActivity.
                        MainActivity activity = (MainActivity) getActivity();
                        // Scans for the first message with unread above zero. With unread counts
                        // 0, 2, 0 it stops at index 1, shows the badge and returns. The badge is
                        // hidden only when no entry has unread messages, which includes an empty
                        // list.
                        for (int i = 0; i < data.size(); i++) {
                            if(data.get(i).getUnread() > 0) {
                                activity.setUnreadBadgeVisible(true);
                                return;
                            }
                        }
                        activity.setUnreadBadgeVisible(false);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After the base error handling, the adapter's loading state is cleared
                        // and the current items are left as they were.
                        adapter.setLoading(false);
                    }
                });
    }

    @Override
    public void onStart() {
        // The list is fetched again on every onStart call, after the superclass has run.
        super.onStart();
        loadMessages();
    }
}
