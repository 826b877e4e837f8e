/*
 * Receives Activity results after being bound to an ActivityResultHandle; the returned Intent may
 * be null.
 */
package app.result;

import android.content.Intent;

import androidx.annotation.Nullable;

/**
 *    desc    : 跳转 Activity 结果监听接口
 */
public interface ActivityResultListener {

    void bindHandle(ActivityResultHandle handle);

    void onActivityResult(int requestCode, int resultCode, @Nullable Intent data);
}
