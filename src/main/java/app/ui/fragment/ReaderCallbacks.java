/*
 * A shared TbsReaderView.ReaderCallback that only logs each action type at error level; args and
 * result are ignored.
 */
package app.ui.fragment;

import android.util.Log;

import com.tencent.smtt.sdk.TbsReaderView;

public final class ReaderCallbacks implements TbsReaderView.ReaderCallback {
    public static final ReaderCallbacks INSTANCE = new ReaderCallbacks();

    @Override
    public void onCallBackAction(Integer actionType, Object args, Object result) {
        Log.e("==", "x5回调：" + actionType + ' ');
    }

}
