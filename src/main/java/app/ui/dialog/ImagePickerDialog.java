package app.ui.dialog;

import android.app.Activity;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.fragment.app.FragmentManager;

import com.blankj.utilcode.util.ToastUtils;
import com.telnono.smart.common.R;

import com.blankj.utilcode.util.PermissionUtils;
import com.blankj.utilcode.util.UriUtils;
import com.trello.rxlifecycle3.android.FragmentEvent;

import ui.dialog.BaseBottomDialog;

import app.update.FileUriUtils;

import app.api.ApiException;
import app.api.ApiResponse;
import app.api.ApiService;
import app.api.RetrofitClient;

import ui.request.ApiObserver;
import ui.request.LoadingDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * Dialog helper that lets the user pick or capture images from the device or camera.
 * Can optionally upload selected images via ApiService and return paths to a callback.
 */
public class ImagePickerDialog extends BaseBottomDialog {

    /**
     * List of currently selected file paths for upload or callback.
     */
    public final List<String> selectedPaths = new ArrayList<>();

    /**
     * Whether the picker allows selecting multiple images.
     */
    public boolean allowMultiple = false;

    /**
     * Whether selected images should be uploaded using ApiService and the upload results returned.
     */
    public boolean uploadEnabled = false;

    /**
     * Maximum allowed number of selected images.
     */
    public int maxCount = Integer.MAX_VALUE;

    /**
     * Callback invoked after selection or cancellation.
     */
    public PickerCallback callback;

    /**
     * Creates and shows a picker with provided maximum count, multi-select flag and callback.
     *
     * @param manager  fragment manager used to show the dialog
     * @param max      maximum number of selectable items
     * @param multi    allow multiple selection
     * @param callback callback for results
     * @return configured ImagePickerDialog
     */
    public static ImagePickerDialog newPicker(FragmentManager manager, final int max, final boolean multi, final PickerCallback callback) {
        // show is called immediately. onCreate then opens the camera or gallery chooser.
        final ImagePickerDialog dialog = new ImagePickerDialog();
        dialog.setMaxCount(max);
        dialog.setCallback(callback);
        dialog.setAllowMultiple(multi);
        dialog.show(manager);
        return dialog;
    }

    /**
     * Convenience factory to create a picker with multi-select enabled and no maximum limit.
     */
    public static ImagePickerDialog createDefault(FragmentManager manager, final PickerCallback callback) {
        return newPicker(manager, Integer.MAX_VALUE, true, callback);
    }

    public ImagePickerDialog() {
        super();
    }


    /**
     * Shows a small chooser dialog for camera or gallery selection. If the user cancels the chooser,
     * invokes callback.onCancelled() if no images were selected.
     */
    public final void showSourceChooser() {
        // Reports onCancelled on dismissal only when no path was collected.
        this.setDismissListener(this::onDismissWithoutSelection);
        final String[] options = getResources().getStringArray(R.array.select_pic);
        final SearchableListDialog<String> chooser = new SearchableListDialog<>();
        chooser.setItems(Arrays.asList(options));
        chooser.show(this.getFragmentManager());
        // Cancelling the chooser closes this picker, which in turn reports onCancelled.
        chooser.setCancelListener(this::dismiss);
        // The chooser sets its selectedIndex before calling this, so its cancel callback does not
        // also fire.
        chooser.setSelectionListener((source, index) -> onSourceSelected(chooser, source, index));
    }

    /**
     * Handles result for media selection and optionally uploads them.
     */
    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result falls through to the clear and dismiss, so the dismissal reports a
        // cancel.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // The capture path was added to selectedPaths before the camera was launched.
                case 20000: {
                    // Notify media scanner about the newly captured file so it appears in gallery.
                    final Intent mediaScanIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                    final File f = new File(selectedPaths.get(0));
                    mediaScanIntent.setData(Uri.fromFile(f));
                    context.sendBroadcast(mediaScanIntent);
                    break;
                }
                case 10000: {
                    if (data == null) {
                        return;
                    }

                    // A single pick arrives as getData. A multiple pick arrives as ClipData, which
                    // some galleries fill as well for a single pick, so getData counts only without it.
                    if (data.getData() != null && data.getClipData() == null) {
                        selectedPaths.add(UriUtils.uri2File(data.getData()).getAbsolutePath());
                    }
                    final ClipData clipData = data.getClipData();
                    if (clipData != null) {
                        for (int i = 0; i < clipData.getItemCount(); ++i) {
                            final Uri selectedImageUri = clipData.getItemAt(i).getUri();
                            selectedPaths.add(UriUtils.uri2File(selectedImageUri).getAbsolutePath());
                        }
                    }
                    break;
                }
            }
            // The upload path manages its own dismissal, so this returns before the dismiss below.
            // Too many picks take it too: its first check sends the user back to the gallery.
            if (uploadEnabled || selectedPaths.size() > maxCount) {
                uploadSelected();
                return;
            } else if (callback != null) {
                callback.onPicked(selectedPaths);
            }

        } else {
            selectedPaths.clear();
        }
        // Paths are present on this route, so the dismiss listener does not report a cancel.
        this.dismiss();
    }

    /**
     * Requests storage permission, then starts the system picker for images with the configured multiple flag.
     */
    public final void pickFromGallery() {
        final PermissionUtils permissionRequest = PermissionUtils.permission("STORAGE");
        permissionRequest.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                final Intent albumIntent = new Intent();
                albumIntent.setAction("android.intent.action.PICK");
                // Multiple selection is only requested. Whether the gallery app honors it decides
                // whether ClipData is returned.
                albumIntent.putExtra("android.intent.extra.ALLOW_MULTIPLE", allowMultiple);
                albumIntent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                // Request code 10000 must match the gallery case in onActivityResult.
                ImagePickerDialog.this.startActivityForResult(albumIntent, 10000);
            }

            @Override
            public void onDenied() {
                // On denial, the dismissal reports onCancelled because nothing was selected.
                ToastUtils.showShort(R.string.storage_permission_notice);
                dismiss();
            }
        });
        permissionRequest.request();
    }

    /**
     * Called when this dialog is dismissed; reports a cancellation if nothing was selected.
     */
    private void onDismissWithoutSelection(final DialogInterface d) {
        if (selectedPaths.size() <= 0 && this.callback != null) {
            this.callback.onCancelled();
        }
    }

    /**
     * Handles source item selection (camera vs gallery).
     */
    private void onSourceSelected(final SearchableListDialog<String> dialog, final String title, final int position) {
        // Position 0 is the camera and anything else is the gallery, so the order of
        // R.array.select_pic matters.
        if (position == 0) {
            this.captureFromCamera();
        } else {
            this.pickFromGallery();
        }
        dialog.dismiss();
    }

    /**
     * Sets the dialog style and shows the source chooser.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setStyle(STYLE_NO_FRAME, R.style.LoadingDialog);
        this.showSourceChooser();
    }

    /**
     * Sets the maximum number of selectable items.
     */
    public void setMaxCount(final int max) {
        this.maxCount = max;
    }

    /**
     * Enables or disables multi-select behavior.
     */
    public void setAllowMultiple(final boolean allowMultiple) {
        this.allowMultiple = allowMultiple;
    }

    /**
     * Sets the callback to be notified about pick results.
     */
    public void setCallback(final PickerCallback callback) {
        this.callback = callback;
    }

    /**
     * Captures a photo using the device camera and stores it under the public Pictures directory.
     * The file path is added to selectedPaths and local callback/upload will be handled after activity result.
     */
    public final void captureFromCamera() {
        final PermissionUtils permissionRequest = PermissionUtils.permission("STORAGE", "CAMERA");
        permissionRequest.callback(new PermissionUtils.SimpleCallback() {
            @Override
            public void onGranted() {
                final Intent cameraIntent = new Intent("android.media.action.IMAGE_CAPTURE");
                // Names are unique only to the second, so two captures within the same second get
                // the same file name.
                final String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                final String fileName = "IMG_" + timestamp + ".png";
                final File fileDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), fileName);
                // Added before launching so onActivityResult can find the file. If the capture is
                // cancelled, the list is cleared there.
                selectedPaths.add(fileDir.getAbsolutePath());
                // "output" is the value of MediaStore.EXTRA_OUTPUT. The camera writes the photo to
                // this URI.
                cameraIntent.putExtra("output", FileUriUtils.getUriForFile(fileDir));
                cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                ImagePickerDialog.this.startActivityForResult(cameraIntent, 20000);
            }

            @Override
            public void onDenied() {
                ToastUtils.showShort(R.string.storage_permission_notice);
                dismiss();
            }
        });
        permissionRequest.request();
    }

    /**
     * Uploads all selected files to the server using ApiService. The data returned for each uploaded file
     * is added to a list which is returned via callback.onPicked once all uploads complete.
     */
    public final void uploadSelected() {
        final ApiService apiService = RetrofitClient.getApi(ApiService.class);
        final List<String> uploadedPaths = new ArrayList<>();
        // Example: maxCount 3 with 5 picked clears the selection and reopens the gallery.
        if (selectedPaths.size() > maxCount) {
            // start over so that the new pick is not added to the rejected one
            selectedPaths.clear();
            ImagePickerDialog.this.pickFromGallery();
            ToastUtils.showShort(R.string.select_pic_over_format, maxCount);
            return;
        }
        // Nothing to upload. The dismissal then reports onCancelled.
        if (selectedPaths.isEmpty()) {
            this.dismiss();
            return;
        }
        // Reverses selectedPaths in place, so uploads and results run in reverse pick order.
        Collections.reverse(selectedPaths);
        final LoadingDialog loadingDialog = new LoadingDialog();
        loadingDialog.show(this.getFragmentManager());
        // Closing the loading dialog also closes the picker. selectedPaths is non-empty here, so
        // no cancel is reported.
        loadingDialog.setDismissListener(this::onLoadingDismissed);
        // onSuccess runs once per path and uploads synchronously, so it must not run on the main
        // thread.
        Observable
                .fromIterable(selectedPaths)
                .subscribeOn(Schedulers.io())
                .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(new ApiObserver<String>() {
                    private void finishUpload(LoadingDialog dialog, List<String> paths, ObservableEmitter emitter) throws Exception {
                        dialog.dismiss();
                        if (ImagePickerDialog.this.callback != null) {
                            ImagePickerDialog.this.callback.onPicked(paths);
                        }
                    }

                    @Override
                    public void onSuccess(String path) {
                        try {
                            final File file = new File(path);
                            // Missing files are skipped silently, so the result list can be
                            // shorter than the selection.
                            if (!file.exists()) {
                                return;
                            }
                            final RequestBody body = RequestBody.create(MediaType.parse("image/*"), file);
                            final MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), body);
                            // execute() blocks until the request finishes.
                            final ApiResponse<String> response = apiService.uploadFile(part).execute().body();
                            if (response != null && response.getData() != null) {
                                uploadedPaths.add(response.getData());
                            }
                        } catch (Exception ex) {
                            // A failed file is only logged. The remaining files still upload.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void showError(ApiException ex) {
                        ToastUtils.showShort(R.string.upload_failed);
                    }

                    @Override
                    public void onComplete() {
                        // The result is delivered after every path has been processed, through a
                        // separate stream on the scheduler set here.
                        Observable.create(emitter -> finishUpload(loadingDialog, uploadedPaths, emitter))
                                .subscribeOn(AndroidSchedulers.mainThread()).subscribe(new ApiObserver());
                    }
                });
    }

    private void onLoadingDismissed(DialogInterface di) {
        // Ties the picker's lifetime to the loading dialog.
        dismiss();
    }

    /**
     * Callback for picker results and cancellation.
     */
    public interface PickerCallback {

        /**
         * Called with selected image paths (absolute file paths or the data returned by the upload).
         */
        void onPicked(List<String> imgList);

        /**
         * Called when the picker was cancelled by the user.
         */
        void onCancelled();
    }
}
