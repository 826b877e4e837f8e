package app.shared.common.util;

import com.blankj.utilcode.util.SPUtils;

/**
 * SharedPreferences helper over the default store of SPUtils.getInstance(), so keys written here
 * (TOKEN, USER_NAME, USER_ID...) are the ones read through SPUtils elsewhere, and the other way round.
 */
public class SpHelper {

    private static final SpHelper INSTANCE = new SpHelper();

    private SpHelper() {
    }

    public static SpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Returns "" when the key is not stored.
     */
    public String getString(String key) {
        return SPUtils.getInstance().getString(key);
    }

    public void putString(String key, String value) {
        SPUtils.getInstance().put(key, value);
    }

    public void putInt(String key, int value) {
        SPUtils.getInstance().put(key, value);
    }

    public void remove(String key) {
        SPUtils.getInstance().remove(key);
    }
}
