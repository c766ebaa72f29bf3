/*
 * A full-screen pager over the image strings in the "DATA" extra, with a "current/total" counter.
 * The "TAG" extra decides whether each string is loaded as a local File or as a URL, and
 * "position" picks the first page. The inner adapter reads the activity's images list directly, so
 * the list is filled before the adapter is attached. Tapping any page closes the screen.
 */
package com.app.bfb.share.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;

import unnamed.StatusBarUtils;

/**
 * 大图浏览：左右滑动查看一组图片（extra "DATA"），从 "position" 开始；"TAG" 为 2 时图片是本地文件路径，否则是网络地址
 */
public class BigImageBrowseActivity extends BaseActivity {

    /**
     * The "TAG" value that marks local file paths. Any other value, including the default 0, means
     * URLs.
     */
    private static final int TAG_LOCAL_FILES = 2;

    private ArrayList<String> images;
    private TextView indexText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        StatusBarUtils.setTransparentStatusBar(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_big_image_browse);
        // A missing extra becomes an empty list, so the pager shows no pages instead of failing on
        // null.
        images = getIntent().getStringArrayListExtra("DATA");
        if (images == null) {
            images = new ArrayList<>();
        }
        boolean localFiles = getIntent().getIntExtra("TAG", 0) == TAG_LOCAL_FILES;
        indexText = findViewById(R.id.tv_index);
        ViewPager viewPager = findViewById(R.id.viewPager);
        viewPager.setAdapter(new ImagePagerAdapter(localFiles));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndex(position);
            }
        });
        // The jump to the start page is not animated. updateIndex is called directly because
        // onPageSelected does not fire when the item is already current, as with the default
        // position 0.
        int position = getIntent().getIntExtra("position", 0);
        viewPager.setCurrentItem(position, false);
        updateIndex(position);
    }

    /**
     * Turns the zero-based position into a one-based counter; for example, position 2 of 5 images
     * shows "3/5".
     */
    private void updateIndex(int position) {
        indexText.setText(String.format("%d/%d", position + 1, images.size()));
    }

    class ImagePagerAdapter extends PagerAdapter {
        private final boolean localFiles;

        ImagePagerAdapter(boolean localFiles) {
            this.localFiles = localFiles;
        }

        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Each page object is the ImageView itself, so a view matches its key by identity.
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // A new ImageView is built for every page, and destroyItem removes it from the
            // container when the pager drops that page.
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The same string is loaded either as a File path or as a URL, depending on the flag
            // fixed when the adapter was built.
            if (localFiles) {
                Glide.with(imageView).load(new File(images.get(position))).into(imageView);
            } else {
                Glide.with(imageView).load(images.get(position)).into(imageView);
            }
            imageView.setOnClickListener(v -> finish());
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
