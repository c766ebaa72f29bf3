// Stand-in for BigImageViewPager (com.gouqinglin:BigImageViewPager, not served by Maven Central):
// the preview builder. Settings are kept on the single instance until the preview opened by start()
// (ImagePreviewActivity) closes; then they are reset.
package cc.shinichi.library;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import cc.shinichi.library.tool.utility.image.DownloadPictureUtil;
import cc.shinichi.library.view.ImagePreviewActivity;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;

public class ImagePreview {
    private static final String TAG = "ImagePreview";
    private static final String DEFAULT_FOLDER_NAME = "Download";
    private static final ImagePreview INSTANCE = new ImagePreview();

    /** Which image of a pair (thumbnail/original) to load; the image list holds originals only. */
    public enum LoadStrategy {
        AlwaysOrigin
    }

    private WeakReference<Context> contextRef;
    private List<String> imageList;
    private int index;
    private String folderName;
    private int zoomTransitionDuration;
    private boolean enableClickClose;
    private boolean enableDragClose;
    private boolean showCloseButton;
    private boolean showDownButton;
    private boolean showIndicator;
    private int errorPlaceHolder;
    private int layoutId;
    private OnBigImageDownloadListener bigImageDownloadListener;
    private OnBigImageLongClickListener bigImageLongClickListener;
    private DownloadPictureUtil.OnDownloadListener downloadListener;

    private ImagePreview() {
        reset();
    }

    public static ImagePreview getInstance() {
        return INSTANCE;
    }

    /** Back to the defaults; called when the preview closes. */
    public void reset() {
        contextRef = null;
        imageList = new ArrayList<>();
        index = 0;
        folderName = DEFAULT_FOLDER_NAME;
        zoomTransitionDuration = 200;
        enableClickClose = false;
        enableDragClose = false;
        showCloseButton = false;
        showDownButton = true;
        showIndicator = true;
        errorPlaceHolder = 0;
        layoutId = 0;
        bigImageDownloadListener = null;
        bigImageLongClickListener = null;
        downloadListener = null;
    }

    public ImagePreview setContext(Context context) {
        contextRef = new WeakReference<>(context);
        return this;
    }

    public ImagePreview setImageList(List<String> imageList) {
        this.imageList = imageList == null ? new ArrayList<String>() : new ArrayList<>(imageList);
        return this;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public ImagePreview setIndex(int index) {
        this.index = index;
        return this;
    }

    public int getIndex() {
        return index;
    }

    /** The preview always shows the images of the list as given (their originals). */
    public ImagePreview setLoadStrategy(LoadStrategy loadStrategy) {
        return this;
    }

    /** The album folder downloaded images are saved in. */
    public ImagePreview setFolderName(String folderName) {
        this.folderName = folderName == null || folderName.isEmpty() ? DEFAULT_FOLDER_NAME : folderName;
        return this;
    }

    public String getFolderName() {
        return folderName;
    }

    /** Duration (ms) of the double-tap zoom. */
    public ImagePreview setZoomTransitionDuration(int zoomTransitionDuration) {
        this.zoomTransitionDuration = Math.max(0, zoomTransitionDuration);
        return this;
    }

    public int getZoomTransitionDuration() {
        return zoomTransitionDuration;
    }

    /** Whether a tap on an image closes the preview. */
    public ImagePreview setEnableClickClose(boolean enableClickClose) {
        this.enableClickClose = enableClickClose;
        return this;
    }

    public boolean isEnableClickClose() {
        return enableClickClose;
    }

    /** Whether flinging an image up or down closes the preview. */
    public ImagePreview setEnableDragClose(boolean enableDragClose) {
        this.enableDragClose = enableDragClose;
        return this;
    }

    public boolean isEnableDragClose() {
        return enableDragClose;
    }

    public ImagePreview setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
        return this;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public ImagePreview setShowDownButton(boolean showDownButton) {
        this.showDownButton = showDownButton;
        return this;
    }

    public boolean isShowDownButton() {
        return showDownButton;
    }

    /** Whether the "n/total" indicator is shown (only with more than one image). */
    public ImagePreview setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
        return this;
    }

    public boolean isShowIndicator() {
        return showIndicator;
    }

    /** Drawable shown when an image cannot be loaded. */
    public ImagePreview setErrorPlaceHolder(int errorPlaceHolder) {
        this.errorPlaceHolder = errorPlaceHolder;
        return this;
    }

    public int getErrorPlaceHolder() {
        return errorPlaceHolder;
    }

    /**
     * A layout for the preview screen instead of the built-in one. It must hold a
     * androidx.viewpager.widget.ViewPager; views with the ids tv_indicator, img_download and btn_close
     * are used as the indicator, download button and close button when present.
     */
    public ImagePreview setLayoutId(int layoutId) {
        this.layoutId = layoutId;
        return this;
    }

    public int getLayoutId() {
        return layoutId;
    }

    public ImagePreview setBigImageDownloadListener(OnBigImageDownloadListener bigImageDownloadListener) {
        this.bigImageDownloadListener = bigImageDownloadListener;
        return this;
    }

    public OnBigImageDownloadListener getBigImageDownloadListener() {
        return bigImageDownloadListener;
    }

    public ImagePreview setBigImageLongClickListener(OnBigImageLongClickListener bigImageLongClickListener) {
        this.bigImageLongClickListener = bigImageLongClickListener;
        return this;
    }

    public OnBigImageLongClickListener getBigImageLongClickListener() {
        return bigImageLongClickListener;
    }

    /** When set, the download button hands the downloaded file to this listener instead of saving it. */
    public ImagePreview setOnDownloadListener(DownloadPictureUtil.OnDownloadListener downloadListener) {
        this.downloadListener = downloadListener;
        return this;
    }

    public DownloadPictureUtil.OnDownloadListener getDownloadListener() {
        return downloadListener;
    }

    /** Opens the preview. */
    public void start() {
        Context context = contextRef == null ? null : contextRef.get();
        if (context == null) {
            Log.e(TAG, "start() without setContext(): no preview shown");
            return;
        }
        if (imageList.isEmpty()) {
            Log.e(TAG, "start() without images: no preview shown");
            return;
        }
        index = Math.max(0, Math.min(imageList.size() - 1, index));
        Intent intent = new Intent(context, ImagePreviewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
