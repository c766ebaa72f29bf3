// Stand-in for BigImageViewPager (com.gouqinglin:BigImageViewPager, not served by Maven Central):
// a plain full-screen preview of the ImagePreview image list: a ViewPager of images loaded with Glide,
// an "n/total" indicator, a download button and an optional close button. Double tap zooms (drag to
// pan), a tap or a vertical fling closes when enabled, a long press goes to the long-click listener.
// The screen is built in code unless ImagePreview.setLayoutId gives a layout.
package cc.shinichi.library.view;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.io.File;
import java.util.List;

import cc.shinichi.library.ImagePreview;
import cc.shinichi.library.tool.utility.image.DownloadPictureUtil;
import cc.shinichi.library.view.listener.OnBigImageDownloadListener;
import cc.shinichi.library.view.listener.OnBigImageLongClickListener;

/**
 * Shows the ImagePreview image list full screen in a ViewPager. Each page is a Glide-loaded
 * ImageView with its own gesture handler, and the screen reads its options from the ImagePreview
 * singleton, which onDestroy resets once the activity is finishing. Zooming here is only a fixed
 * 2.5x double tap, with panning clamped to the scaled image's edges, and there is no pinch zoom.
 * BigImageViewPager's viewer, by contrast, lets images be pinch-zoomed.
 */
public class ImagePreviewActivity extends Activity {
    private static final int REQUEST_STORAGE = 0x3e8;
    private static final float ZOOM_SCALE = 2.5f;

    private ImagePreview preview;
    private List<String> images;
    private int currentIndex;
    private TextView indicatorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        preview = ImagePreview.getInstance();
        images = preview.getImageList();
        if (images.isEmpty()) {
            // nothing to show (e.g. the process was restarted and the settings are gone)
            finish();
            return;
        }
        currentIndex = preview.getIndex();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.BLACK));

        ViewPager viewPager = null;
        View downloadButton = null;
        View closeButton = null;
        if (preview.getLayoutId() != 0) {
            View root = getLayoutInflater().inflate(preview.getLayoutId(), null);
            viewPager = findViewPager(root);
            if (viewPager != null) {
                setContentView(root);
                indicatorView = (TextView) findViewByName(root, "tv_indicator");
                downloadButton = findViewByName(root, "img_download");
                closeButton = findViewByName(root, "btn_close");
            }
        }
        if (viewPager == null) {
            FrameLayout root = new FrameLayout(this);
            root.setBackgroundColor(Color.BLACK);
            viewPager = new ViewPager(this);
            viewPager.setId(View.generateViewId());
            root.addView(viewPager, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            indicatorView = createTextView(16);
            root.addView(indicatorView, overlayParams(Gravity.TOP | Gravity.CENTER_HORIZONTAL));
            downloadButton = createTextView(14);
            ((TextView) downloadButton).setText("保存");
            root.addView(downloadButton, overlayParams(Gravity.BOTTOM | Gravity.END));
            closeButton = createTextView(22);
            ((TextView) closeButton).setText("×");
            root.addView(closeButton, overlayParams(Gravity.TOP | Gravity.START));
            setContentView(root);
        }

        if (indicatorView != null) {
            indicatorView.setVisibility(preview.isShowIndicator() && images.size() > 1 ? View.VISIBLE : View.GONE);
        }
        if (downloadButton != null) {
            downloadButton.setVisibility(preview.isShowDownButton() ? View.VISIBLE : View.GONE);
            downloadButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onDownloadClick(v);
                }
            });
        }
        if (closeButton != null) {
            closeButton.setVisibility(preview.isShowCloseButton() ? View.VISIBLE : View.GONE);
            closeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(currentIndex, false);
        updateIndicator();
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                updateIndicator();
            }
        });
    }

    private TextView createTextView(int textSizeSp) {
        TextView textView = new TextView(this);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
        int padding = dp(8);
        textView.setPadding(padding * 2, padding, padding * 2, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#66000000"));
        background.setCornerRadius(dp(16));
        textView.setBackground(background);
        return textView;
    }

    private FrameLayout.LayoutParams overlayParams(int gravity) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity);
        lp.setMargins(dp(16), dp(32), dp(16), dp(32));
        return lp;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static ViewPager findViewPager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                ViewPager found = findViewPager(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private View findViewByName(View root, String idName) {
        int id = getResources().getIdentifier(idName, "id", getPackageName());
        return id == 0 ? null : root.findViewById(id);
    }

    private void updateIndicator() {
        if (indicatorView != null) {
            indicatorView.setText((currentIndex + 1) + "/" + images.size());
        }
    }

    private void onDownloadClick(View view) {
        OnBigImageDownloadListener listener = preview.getBigImageDownloadListener();
        if (listener != null) {
            listener.onClick(view, currentIndex);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            downloadCurrent();
        } else {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_STORAGE) {
            return;
        }
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        OnBigImageDownloadListener listener = preview.getBigImageDownloadListener();
        if (listener != null) {
            listener.onPermissionsRequest(granted);
        }
        if (granted) {
            downloadCurrent();
        }
    }

    private void downloadCurrent() {
        String url = images.get(currentIndex);
        DownloadPictureUtil.OnDownloadListener downloadListener = preview.getDownloadListener();
        if (downloadListener != null) {
            DownloadPictureUtil.download(this, url, downloadListener);
        } else {
            DownloadPictureUtil.downloadPicture(this, url);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isFinishing()) {
            preview.reset();
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            container.addView(imageView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            String url = images.get(position);
            Object model = url != null && url.startsWith("/") ? new File(url) : url;
            RequestBuilder<Drawable> request = Glide.with(ImagePreviewActivity.this).load(model);
            if (preview.getErrorPlaceHolder() != 0) {
                request = request.error(preview.getErrorPlaceHolder());
            }
            request.into(imageView);
            imageView.setOnTouchListener(new ImageGestures(imageView, url, position));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            Glide.with(ImagePreviewActivity.this).clear((View) object);
            container.removeView((View) object);
        }
    }

    /** Tap, double tap, long press, pan and fling handling of one image. */
    private class ImageGestures extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
        private final ImageView imageView;
        private final String url;
        private final int position;
        private final GestureDetector detector;

        ImageGestures(ImageView imageView, String url, int position) {
            this.imageView = imageView;
            this.url = url;
            this.position = position;
            this.detector = new GestureDetector(imageView.getContext(), this);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            detector.onTouchEvent(event);
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                disallowParentIntercept(false);
            }
            return true;
        }

        private boolean isZoomed() {
            return imageView.getScaleX() > 1.01f;
        }

        private void disallowParentIntercept(boolean disallow) {
            ViewParent parent = imageView.getParent();
            if (parent != null) {
                parent.requestDisallowInterceptTouchEvent(disallow);
            }
        }

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            if (preview.isEnableClickClose()) {
                finish();
            }
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            float scale = isZoomed() ? 1f : ZOOM_SCALE;
            imageView.animate().scaleX(scale).scaleY(scale).translationX(0).translationY(0)
                    .setDuration(preview.getZoomTransitionDuration()).start();
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            OnBigImageLongClickListener listener = preview.getBigImageLongClickListener();
            if (listener != null) {
                listener.onLongClick(url, imageView, position);
            }
        }

        @Override
        public boolean onScroll(MotionEvent e1, @NonNull MotionEvent e2, float distanceX, float distanceY) {
            if (!isZoomed()) {
                return false;
            }
            disallowParentIntercept(true);
            float maxX = (imageView.getScaleX() - 1) * imageView.getWidth() / 2;
            float maxY = (imageView.getScaleY() - 1) * imageView.getHeight() / 2;
            imageView.setTranslationX(Math.max(-maxX, Math.min(maxX, imageView.getTranslationX() - distanceX)));
            imageView.setTranslationY(Math.max(-maxY, Math.min(maxY, imageView.getTranslationY() - distanceY)));
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, @NonNull MotionEvent e2, float velocityX, float velocityY) {
            if (isZoomed() || !preview.isEnableDragClose()) {
                return false;
            }
            if (Math.abs(velocityY) > Math.abs(velocityX) * 2 && Math.abs(velocityY) > dp(600)) {
                imageView.animate().translationY(Math.signum(velocityY) * imageView.getHeight()).alpha(0f)
                        .setDuration(200).withEndAction(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }).start();
                return true;
            }
            return false;
        }
    }
}
