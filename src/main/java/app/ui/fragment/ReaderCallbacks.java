package app.ui.fragment;

import android.util.Log;

import com.tencent.smtt.sdk.TbsReaderView;

/**
 * One shared stateless instance; every callback only logs its action code and ignores the other
 * arguments.
 */
public final class ReaderCallbacks implements TbsReaderView.ReaderCallback {
    public static final ReaderCallbacks INSTANCE = new ReaderCallbacks();

    @Override
    public void onCallBackAction(Integer num, Object o1, Object o2) {
        Log.e("==", "x5回调：" + num + ' ');
    }

}
