/*
 * Top-level classify screen: a platform tab bar above one ClassifyInnerFragment placed in the
 * container with id fl. Picking a tab stores the chosen platform in selectedPlatform and asks the
 * inner fragment to refresh; the inner fragment then reads that value back through
 * getSelectedPlatform when it loads categories, so the store must happen before the refresh.
 * reloadInner forwards to the inner fragment's reloadCurrent.
 */
package com.app.bfb.goods.fragment;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.app.bfb.R;
import com.app.bfb.base.BaseFragment;
import com.app.bfb.base.MainApplication;
import com.app.bfb.goods.widget.view.TabTitle;

import java.util.Arrays;
import java.util.List;

import unnamed.StatusBarUtils;

public class ClassifyOutFragment extends BaseFragment{
    @BindView(R.id.tab_title)
    TabTitle mTabTitle;
    private ClassifyInnerFragment innerFragment;
    Unbinder binder;
    private int index;
    /**
     * Built once when the class loads, so MainApplication.sInstance must already be set by then.
     */
    private static final  String[] platformNames={
            MainApplication.sInstance.getString(R.string.tb),
            MainApplication.sInstance.getString(R.string.pdd),
            MainApplication.sInstance.getString(R.string.JD)};
    private List<String> platformList= Arrays.asList(platformNames);
    /**
     * Starts at 1, which the inner fragment maps to the "taobao" code.
     */
    private int selectedPlatform=1;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_classify_out,container,false);
        binder=ButterKnife.bind(this,view);
        setupViews(view);

        // After recreation the child fragment manager may already hold the inner fragment; reusing
        // it avoids adding a second copy to the same container.
        if (getChildFragmentManager().findFragmentById(R.id.fl) instanceof ClassifyInnerFragment) {
            innerFragment=(ClassifyInnerFragment) getChildFragmentManager().findFragmentById(R.id.fl);
        } else {
            innerFragment=new ClassifyInnerFragment();
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl,innerFragment)
                    .commit();
        }
        return view;
    }

    /**
     * Nothing is written to outState and the superclass is not called, so this fragment stores no
     * instance state here.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
    }

    private void setupViews(View view){
        View sm = StatusBarUtils.findStatusBarView(view);
        if (sm != null) {
            // The two-argument getColor, which takes a theme, exists only from API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                sm.setBackgroundColor(getResources().getColor(R.color._ffffff,null));
            } else {
                sm.setBackgroundColor(getResources().getColor(R.color._000000));
            }
        }
        StatusBarUtils.setLightStatusBar(getActivity(),true);

        mTabTitle.setOnTabSelectListener(new TabTitle.TabSelectListener() {
            @Override
            public void onTabSelected(int posttion, int platform) {
                selectedPlatform=platform;
                innerFragment.refresh();
            }
        });
    }

    public void reloadInner(){
        innerFragment.reloadCurrent();
    }

    public int getSelectedPlatform() {
        return selectedPlatform;
    }
}
