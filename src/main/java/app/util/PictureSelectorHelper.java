package app.util;

import android.app.Activity;

import e.g.a.a.j0;
import e.g.a.a.k0;

public class PictureSelectorHelper {

    /**
     * A minimum of 0 lets the user confirm with nothing picked. maxSelectNumber is passed through
     * unchecked.
     */
    public static void openPictureSelector(Activity activity, int maxSelectNumber, boolean isCamera) {
        // 进入相册
        j0 selection = k0.a(activity)
                .f(e.g.a.a.r0.a_2.q());// 媒体类型
        selection.j(maxSelectNumber);// 最大图片选择数量
        selection.k(0);// 最小选择数量
        selection.d(3);// 每行显示个数
        // isCamera true gives mode 1 and false gives mode 2.
        selection.m(isCamera ? 1 : 2);// 多选 or 单选
        selection.h(true);// 是否可预览图片
        selection.i(true);// 是否可预览视频
        selection.b(true);// 是否显示拍照按钮
        selection.c(ImageLoader.getInstance());// 设置自定义加载媒体资源
        selection.e(true);// 是否裁剪
        selection.g(false);// 是否启动动画
        selection.f(false);// 是否压缩
        selection.l(10000);// 视频录制最大时长
        selection.a(188);// 结果回调onActivityResult code

    }
}
