/*
 * Shows a back-camera preview on this SurfaceView and saves photos as JPEG files on external
 * storage. When the surface is created, it asks for camera and storage permission and opens the
 * camera 100 ms after the grant. initSetting then picks the preview and picture sizes, sets
 * orientation and focus, and starts the preview. The previewing flag gates touch autofocus and
 * takePicture. A shot clears that flag, plays a click from onShutter and hands the JPEG to
 * PictureTakenHandler, which turns a landscape image to portrait and passes it to saveBitmap; a
 * worker thread there writes the file and reports its path to the OnPhotoSavedListener.
 * surfaceDestroyed releases both the camera and the sound player.
 */
package com.telnono.smart.rice.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.CameraInfo;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.hardware.Camera.Size;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import app.crop.select.MediaScanner;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.runtime.Permission;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;
import java.util.List;

public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    public Camera camera;
    public MediaPlayer mediaPlayer;
    public SurfaceHolder surfaceHolder;
    public Parameters parameters;
    /**
     * Set by initSetting from the sensor angle. It rotates both the preview and the saved picture;
     * onPictureTaken only logs it.
     */
    public int displayOrientation;
    /**
     * True from startPreview in initSetting, or from the restart after a failed save, until the
     * next takePicture or surfaceDestroyed. It gates touch autofocus and takePicture.
     */
    public boolean previewing = false;
    public Context context;
    /**
     * The back camera, the one Camera.open() opens. Only used to compute the display and picture
     * rotation in initSetting.
     */
    public int cameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    public CameraView.OnPhotoSavedListener photoSaveListener;

    public void setPhotoSaveListener(CameraView.OnPhotoSavedListener listener) {
        photoSaveListener = listener;
    }

    public CameraView.OnPhotoSavedListener getPhotoSaveListener() {
        return photoSaveListener;
    }

    /**
     * 拍照回调
     */
    public interface OnPhotoSavedListener {
        void onPhotoSaved(String data);
    }

    public CameraView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public final void initView() {
        surfaceHolder = getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setKeepScreenOn(true);
        // Each touch during a preview starts a new autofocus pass. Returning false leaves the
        // event unconsumed, so the view's other touch handling still runs.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (camera != null) {
                    if (previewing) {
                        camera.autoFocus(autoFocusCallback);
                    }
                }
                return false;
            }
        });
    }


    /**
     * degrees stays 0, so the screen's current rotation is not included and the result is the
     * sensor mounting angle alone. A back sensor at 90 gives 90, and a front sensor at 270 is
     * mirrored to (360 - 270) % 360 = 90.
     */
    public static int getCameraDisplayOrientation(int cameraId) {
        CameraInfo info = new CameraInfo();
        //获取相应id的相机信息
        Camera.getCameraInfo(cameraId, info);
        int degrees = 0;
        int result = 0;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            //前置摄像头镜像后，反转图像
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {
            result = (info.orientation + 360) % 360;
        }
        return result;
    }

    public final void initSetting() {
        if (camera == null) {
            return;
        }
        // Runs after each open and each surface change. It reads the camera's current parameters,
        // edits them and writes them back in one setParameters call.
        parameters = camera.getParameters();
        List<Size> sizes = parameters.getSupportedPreviewSizes();
        List<Size> pictureSizes = parameters.getSupportedPictureSizes();
        // Both sizes are matched against the view's own width and height, so they depend on the
        // view having been laid out. chooseOptimalSize also re-sorts each list in place.
        Size previewSize = chooseOptimalSize(sizes, getWidth(), getHeight());
        Size pictureSize = chooseOptimalSize(pictureSizes, getWidth(), getHeight());
        Log.i("initCamera", "11------setPreviewSize,width: " + getWidth() + "=====" + getHeight() + "=====" + previewSize.width + " height: " + previewSize.height);
        // pictureSizes was sorted in place by the call above, so index 0 is the tallest supported
        // picture size.
        Log.i("initCamera", "11------setPreviewSize,width: " + pictureSizes.get(0).width + "=====" + pictureSizes.get(0).height);

        displayOrientation = getCameraDisplayOrientation(cameraId);
        /**
         * 设置CammeraDisplayOrientation
         */
        camera.setDisplayOrientation(displayOrientation);
        //设置生产的图片的质量
        /**
         * 设置jpeg图片质量
         */
        parameters.setJpegQuality(100);
        /**
         * 设置拍摄图片的旋转角度
         */
        parameters.setRotation(displayOrientation);
        /**
         * 设置图片格式为JPG
         */
        parameters.setPictureFormat(PixelFormat.JPEG);//设置生产的图片格式
        /**
         * 设置图片的大小
         */
        parameters.setPictureSize(pictureSize.width, pictureSize.height);
        //设置预览图片大小
        parameters.setPreviewSize(previewSize.width, previewSize.height);
        //设置对焦模式
        parameters.setFocusMode(Parameters.FOCUS_MODE_AUTO);
        //设置相机参数
        camera.setParameters(parameters);
        // The preview starts only after setParameters. Setting previewing then opens the
        // touch-focus and takePicture paths, and one autofocus pass runs at once.
        camera.startPreview();
        previewing = true;
        camera.autoFocus(autoFocusCallback);
    }

    @SuppressLint("CheckResult")
    public void takePicture() {
        // Does nothing unless a preview is running. Errors from takePicture are swallowed, so a
        // failed shot gives no callback. Taking the picture stops the preview.
        if (camera != null) {
            try {
                if (previewing) {
                    // Raw and postview callbacks are null, so only the shutter and JPEG callbacks
                    // fire.
                    camera.takePicture(shutterCallback, null, null, pictureCallback);
                    // Within this class previewing becomes true again only in initSetting or after
                    // a failed save, so a second shot needs one of those first.
                    previewing = false;
                }
            } catch (Exception e) {

            }
        }
    }


    private void openCameraWithHolder(SurfaceHolder holder) {
        openCamera(holder);
    }


    /**
     * Returns null for a null or empty list. The target ratio is the view's height over its width,
     * and each size is compared by its long side over its short side. A later match replaces the
     * current pick only if it is larger in at least one dimension.
     */
    public final Size chooseOptimalSize(List<Size> choices, int width,
                                        int height) {
        if (choices == null) {
            return null;
        }
        // Collections.sort is stable, so after the second sort the list runs by height descending,
        // with equal heights left in width-descending order.
        Collections.sort(choices, (lhs, rhs) -> {
            return rhs.width - lhs.width;
        });
        Collections.sort(choices, (lhs, rhs) -> {
            return rhs.height - lhs.height;
        });
        // 相机图像默认是横向的，所以视图的高度对应相机图像的宽，视图的宽度对应相机图像的高
        double targetRatio = 1.0f * height / width;
        Size targetSize = null;
        for (Size size : choices) {
            double ratio;
            if (size.width > size.height) {
                ratio = (double) size.width / size.height;
            } else {
                ratio = (double) size.height / size.width;
            }
            // With a 1080x1920 view the target is 1.778. 1920x1080 matches first, and a later
            // 1280x720 also matches but is not taken because it is smaller on both sides. A view
            // width of 0 makes the target infinite or NaN, so nothing matches here.
            if (Math.abs(ratio - targetRatio) <= 0.11) {
                if (targetSize == null || !(targetSize.height >= size.height && targetSize.width >= size.width)) {
                    targetSize = size;
                }
            }
        }
        // In the fallback, the size whose width is nearest the view height wins. Widths 1920 and
        // 1280 against a height of 1800 give gaps of 120 and 520, so 1920 is picked; on equal gaps
        // the first size is kept.
        if (targetSize == null) {
            double minTarget = Double.MAX_VALUE;
            for (Size size : choices) {
                double target = Math.abs(size.width - height);
                if (target < minTarget) {
                    targetSize = size;
                    minTarget = Math.abs(size.width - height);
                }
            }
        }
        return targetSize;
    }

    public final void openCamera(SurfaceHolder surfaceHolder) {
        try {
            //选择后置摄像头
            camera = Camera.open();
            if (camera != null) {
                //设置预览的Surface
                camera.setPreviewDisplay(surfaceHolder);
                initSetting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // Does nothing while the camera is still closed, for example before the permission
            // grant and the delayed open. Otherwise the preview is stopped and rebuilt, so sizes
            // are chosen again for the new surface dimensions.
            if (camera != null && holder.getSurface() != null) {
                camera.stopPreview();
                previewing = false;
                camera.setPreviewDisplay(holder);
                initSetting();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void surfaceCreated(final SurfaceHolder holder) {
        // The camera opens only after both permission groups are granted, and then 100 ms later on
        // this view's message queue, which runs on the UI thread. On denial a toast is shown and
        // the camera stays closed, so touches and takePicture do nothing.
        AndPermission
                .with(context)
                .runtime().permission(Permission.Group.CAMERA, Permission.Group.STORAGE)
                .onGranted(permissions -> {
                    postDelayed(() -> {
                        openCameraWithHolder(holder);
                    }, 100);
                })
                .onDenied(permissions -> {
                    ToastUtils.showShort("未授予相机权限");
                }).start();
    }


    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The preview callback is cleared and the preview stopped before release. camera is then
        // set to null so every other method skips it. Releasing lets other apps open the camera.
        // The click player is released too; the next shot makes a new one.
        if (camera != null) {
            try {
                camera.setPreviewCallback(null);
                camera.stopPreview();
                previewing = false;
                camera.release();
                camera = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Focus results are ignored. Autofocus is only started, by initSetting and by touches.
     */
    public AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {

        @Override
        public void onAutoFocus(boolean success, Camera camera) {
        }
    };
    /**
     * One handler instance serves every shot. It reads displayOrientation and context from this
     * view.
     */
    public PictureTakenHandler pictureCallback = new PictureTakenHandler();

    public class PictureTakenHandler implements PictureCallback {
        /**
         * 拍摄完成的JPEG数据回调
         */
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            try {
                // decodeByteArray returns null for undecodable data. The NullPointerException that
                // follows is caught below like any other failure, and nothing is saved.
                Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                LogUtils.i("图片宽" + bitmap.getWidth() + "图片高" + bitmap.getHeight() + "角度" + displayOrientation);
                // A landscape bitmap is turned 90 degrees clockwise, so 4000x3000 becomes
                // 3000x4000. bitmap may now be a new one, and the old one is recycled.
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    bitmap = rotateBitmap(-90, bitmap);
                }
                // The photo goes to <external storage>/shuidaosuo/pic_<current millis>.jpg.
                String sd = Environment.getExternalStorageDirectory().toString();
                String name = "pic_" + System.currentTimeMillis() + ".jpg";
                String fileName = sd + File.separator + "shuidaosuo" + File.separator + name;
                saveBitmap(bitmap, fileName);
                new MediaScanner(context, new File(fileName));
                camera.stopPreview();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * The angle is negated before postRotate, so -90 turns the image 90 degrees clockwise. If
     * createBitmap runs out of memory, the input comes back unrotated and is not recycled;
     * otherwise the input is recycled and only the returned bitmap may be used.
     */
    public Bitmap rotateBitmap(int orientation, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(-orientation);
        Bitmap rotatedBitmap = null;
        try {
            rotatedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
        }
        rotatedBitmap = (rotatedBitmap == null) ? bitmap : rotatedBitmap;
        if (bitmap != rotatedBitmap) {
            bitmap.recycle();
        }
        return rotatedBitmap;
    }

    /**
     * 异步保存bitmap
     */
    public final void saveBitmap(Bitmap bitmap, String path) {
        // Runs on a new thread, so onPhotoSaved is called off the UI thread. On a failure the
        // listener is not called: a toast says so and the preview starts again for another shot.
        // Quality 90 recompresses the decoded camera image.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // mkdirs creates any missing folders on the path, so the first save works even
                // before the folder exists.
                File mFile = new File(path);
                if (!mFile.getParentFile().exists()) {
                    mFile.getParentFile().mkdirs();
                }
                try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(mFile))) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, bos);
                    bos.flush();
                    bos.close();
                    // takePicture has already cleared previewing.
                    previewing = false;
                    // The listener is read when the write finishes, so a listener set after
                    // takePicture still receives the path.
                    if (getPhotoSaveListenerOf(CameraView.this) != null) {
                        getPhotoSaveListenerOf(CameraView.this).onPhotoSaved(path);
                    }
                } catch (Exception e) {
                    ToastUtils.showShort("照片保存失败");
                    // The restart is posted to the UI thread, the same thread the camera was
                    // opened on through postDelayed.
                    post(() -> {
                        if (camera != null) {
                            camera.startPreview();
                            previewing = true;
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * 拍照的快门声响
     */
    public ShutterCallback shutterCallback = new ShutterCallback() {
        // Runs when the camera fires the shutter. Any failure here is swallowed, so a sound
        // problem never stops the shot.
        @Override
        public void onShutter() {
            try {
                AudioManager mgr = (AudioManager) getViewContext(CameraView.this).getSystemService(Context.AUDIO_SERVICE);
                int volume = mgr.getStreamVolume(AudioManager.STREAM_NOTIFICATION);
                // The click player is created on the first shot and then reused until the surface
                // is destroyed. MediaPlayer.create returns null on failure, and the shot is then
                // silent.
                if (getMediaPlayer(CameraView.this) == null)
                    setMediaPlayer(CameraView.this, MediaPlayer.create(getViewContext(CameraView.this), Uri.parse("file:///system/media/audio/ui/camera_click.ogg")));
                if (getMediaPlayer(CameraView.this) != null)
                    getMediaPlayer(CameraView.this).start();
            } catch (Exception e) {
            }

        }
    };

    /**
     * These static accessors read or write a given view's fields, and the shutter and save
     * callbacks go through some of them. Each setter returns the value it just stored.
     */
    public static Camera getCamera(CameraView cameraView) {
        return cameraView.camera;
    }

    public static boolean isPreviewing(CameraView cameraView) {
        return cameraView.previewing;
    }

    public static boolean setPreviewing(CameraView cameraView, boolean previewing) {
        return cameraView.previewing = previewing;
    }

    public static AutoFocusCallback getAutoFocusCallback(CameraView cameraView) {
        return cameraView.autoFocusCallback;
    }

    public static Context getViewContext(CameraView cameraView) {
        return cameraView.context;
    }

    public static MediaPlayer getMediaPlayer(CameraView cameraView) {
        return cameraView.mediaPlayer;
    }

    public static MediaPlayer setMediaPlayer(CameraView cameraView, MediaPlayer mediaPlayer) {
        return cameraView.mediaPlayer = mediaPlayer;
    }

    public static int getDisplayOrientation(CameraView cameraView) {
        return cameraView.displayOrientation;
    }

    public static void saveBitmap(CameraView cameraView, Bitmap bitmap, String path) {
        cameraView.saveBitmap(bitmap, path);
    }

    public static CameraView.OnPhotoSavedListener getPhotoSaveListenerOf(CameraView cameraView) {
        return cameraView.photoSaveListener;
    }

}
