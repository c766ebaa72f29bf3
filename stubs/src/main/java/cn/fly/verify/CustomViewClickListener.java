// Stand-in for MobTech FlyVerify (not served by Maven Central): click listener for the app's own views
// placed on the auth page with CustomUIRegister.
package cn.fly.verify;

import android.view.View;

public interface CustomViewClickListener {

    void onClick(View view);
}
