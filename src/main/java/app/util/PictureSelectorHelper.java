package app.util;

import android.app.Activity;

import com.luck.picture.lib.PictureSelectionModel;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;

public class PictureSelectorHelper {

    /**
     * A minimum of 0 lets the user confirm with nothing picked. maxSelectNumber is passed through
     * unchecked.
     */
    public static void openPictureSelector(Activity activity, int maxSelectNumber, boolean isCamera) {
        // 进入相册
        PictureSelectionModel selection = PictureSelector.create(activity)
                .openGallery(PictureMimeType.ofImage());// 媒体类型
        selection.maxSelectNum(maxSelectNumber);// 最大图片选择数量
        selection.minSelectNum(0);// 最小选择数量
        selection.imageSpanCount(3);// 每行显示个数
        // isCamera true gives single selection and false gives multiple selection.
        selection.selectionMode(isCamera ? PictureConfig.SINGLE : PictureConfig.MULTIPLE);// 多选 or 单选
        selection.isPreviewImage(true);// 是否可预览图片
        selection.isPreviewVideo(true);// 是否可预览视频
        selection.isCamera(true);// 是否显示拍照按钮
        selection.imageEngine(ImageLoader.getInstance());// 设置自定义加载媒体资源
        selection.isEnableCrop(true);// 是否裁剪
        selection.isZoomAnim(false);// 是否启动动画
        selection.isCompress(false);// 是否压缩
        selection.recordVideoSecond(10000);// 视频录制最大时长
        selection.forResult(PictureConfig.CHOOSE_REQUEST);// 结果回调onActivityResult code

    }
}
