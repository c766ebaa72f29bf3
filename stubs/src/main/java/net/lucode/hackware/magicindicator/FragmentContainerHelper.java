// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator, JitPack only, not served by Maven Central):
// drives a MagicIndicator without a ViewPager (e.g. when tabs switch fragments): each selection is
// played as a short animated scroll from the previous index to the new one.
package net.lucode.hackware.magicindicator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.viewpager.widget.ViewPager;

/**
 * This stub drives one indicator and offers only the animated handlePageSelected(int), unlike
 * MagicIndicator's FragmentContainerHelper, which keeps a list of attached indicators and also has
 * handlePageSelected(int, boolean) for a jump without the scroll animation.
 */
public class FragmentContainerHelper {
    private static final int DURATION = 150;

    private final MagicIndicator mMagicIndicator;
    private int mLastSelectedIndex = -1;
    private ValueAnimator mScrollAnimator;

    public FragmentContainerHelper(MagicIndicator magicIndicator) {
        mMagicIndicator = magicIndicator;
    }

    public void handlePageSelected(int selectedIndex) {
        if (mLastSelectedIndex == selectedIndex) {
            return;
        }
        float from = mLastSelectedIndex;
        if (mScrollAnimator != null && mScrollAnimator.isRunning()) {
            from = (float) mScrollAnimator.getAnimatedValue();
            mScrollAnimator.cancel();
        }
        mScrollAnimator = null;
        if (mLastSelectedIndex < 0) {
            // first selection: nothing to animate from
            mLastSelectedIndex = selectedIndex;
            mMagicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
            mMagicIndicator.onPageSelected(selectedIndex);
            mMagicIndicator.onPageScrolled(selectedIndex, 0f, 0);
            return;
        }
        mLastSelectedIndex = selectedIndex;
        mMagicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_SETTLING);
        mMagicIndicator.onPageSelected(selectedIndex);

        final ValueAnimator animator = ValueAnimator.ofFloat(from, selectedIndex);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                int position = (int) Math.floor(value);
                mMagicIndicator.onPageScrolled(position, value - position, 0);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled) {
                    mMagicIndicator.onPageScrolled(mLastSelectedIndex, 0f, 0);
                    mMagicIndicator.onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
                }
            }
        });
        mScrollAnimator = animator;
        animator.start();
    }
}
