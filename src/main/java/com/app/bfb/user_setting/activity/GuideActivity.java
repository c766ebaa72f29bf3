/*
 * Shows a swipeable sequence of full-screen guide images. On skip, or on the enter button of the
 * last page, it records the app version code, logs whether this was a first launch or an upgrade,
 * and opens MainActivity. GuidePagerAdapter creates one ImageView for each entry of GUIDE_IMAGES,
 * and the page listener shows the enter button only on the last page.
 */
package com.app.bfb.user_setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.start_up.activity.MainActivity;

import unnamed.AppUtils2;
import unnamed.EventTracker;
import unnamed.LoginChecker;
import unnamed.StatusBarUtils;

/**
 * 引导页：首次启动或升级后展示，看完（或跳过）后记下当前版本并进入首页
 */
public class GuideActivity extends BaseActivity {

    /**
     * Passed through start; any value other than MODE_FIRST_LAUNCH is tracked as "Upgrade".
     */
    public static final int MODE_FIRST_LAUNCH = 0;
    public static final int MODE_RETURNING = 1;

    /**
     * This array sets the page order and count; adding an entry adds a page and moves the enter
     * button to it.
     */
    private static final int[] GUIDE_IMAGES = {R.drawable.img_guide_1, R.drawable.img_guide_2, R.drawable.img_guide_3};

    private View enterButton;

    public static void start(Activity activity, int mode) {
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.putExtra("mode", mode);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        ViewPager viewPager = findViewById(R.id.viewPager);
        enterButton = findViewById(R.id.tv_enter);
        enterButton.setOnClickListener(v -> enterMain());
        findViewById(R.id.tv_skip).setOnClickListener(v -> enterMain());
        viewPager.setAdapter(new GuidePagerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // With three images, positions 0 and 1 hide the button and position 2 shows it.
                enterButton.setVisibility(position == GUIDE_IMAGES.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
        // onPageSelected is not called for the initial page, so a one-image guide needs the button
        // shown here.
        enterButton.setVisibility(GUIDE_IMAGES.length == 1 ? View.VISIBLE : View.GONE);
    }

    private void enterMain() {
        // Stores the version code as a string through LoginChecker.setLoginAccount.
        LoginChecker.setLoginAccount(String.valueOf(AppUtils2.getVersionCode(this)));
        EventTracker.trackEventWithParam("Guide", "Type",
                getIntent().getIntExtra("mode", MODE_FIRST_LAUNCH) == MODE_FIRST_LAUNCH ? "FirstLaunch" : "Upgrade");
        startActivity(new Intent(this, MainActivity.class));
        // Finishing takes the guide off the back stack, so pressing back in MainActivity does not
        // return here.
        finish();
    }

    class GuidePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return GUIDE_IMAGES.length;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is its ImageView, so identity is enough to match them.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new view is built each time ViewPager asks for a page, including pages it
            // destroyed earlier.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(GUIDE_IMAGES[position]);
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the view that instantiateItem added.
            container.removeView((View) object);
        }
    }
}
