/*
 * Base for the app's fragments: on attach it keeps the host context and activity and creates a
 * progress HUD, which it dismisses on destroy if it is still showing.
 */
package com.app.bfb.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.kaopiz.kprogresshud.KProgressHUD;

public class BaseFragment extends Fragment {
    /** The host activity and its context, set while the fragment is attached. */
    public Activity activity;
    public Context context;
    /**
     * Recreated on every attach; null before the first onAttach.
     */
    public KProgressHUD progressHud;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        this.activity = requireActivity();
        progressHud = KProgressHUD.create(context);
    }

    public void navigateTo(Class<?> target) {
        // Relies on context, so it only works after onAttach.
        startActivity(new Intent(context, target));
    }

    @Override
    public void onDestroy() {
        // A HUD still on screen is closed so its window does not outlive the fragment.
        if (progressHud != null && progressHud.isShowing()) {
            progressHud.dismiss();
        }
        super.onDestroy();
    }
}
