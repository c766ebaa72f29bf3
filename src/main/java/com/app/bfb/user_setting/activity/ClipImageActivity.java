/*
 * Lets the user crop the image whose Uri arrives as the intent's data, using ClipViewLayout, and
 * locks the screen to portrait. The OK button crops the image and writes it as a JPEG in the app's
 * cache directory. It then returns the file Uri as result data with RESULT_OK and closes. Back and
 * cancel close without setting a result.
 */
package com.app.bfb.user_setting.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.base.BaseActivity;
import com.app.bfb.base.widget.view.img.ClipViewLayout;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

public class ClipImageActivity extends BaseActivity implements View.OnClickListener {
  private ClipViewLayout clipViewLayout;
  private Uri sourceUri;
  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_clip_image);
    initView();
    //禁止自动旋转
    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
  }

  /**
   * 初始化控件
   */
  public void initView() {
    clipViewLayout = (ClipViewLayout) findViewById(R.id.clipViewLayout);
    ImageButton back = (ImageButton) findViewById(R.id.back_btn);
    TextView cancelBtn = (TextView) findViewById(R.id.btn_cancel);
    TextView okBtn = (TextView) findViewById(R.id.bt_ok);
    back.setOnClickListener(this);
    cancelBtn.setOnClickListener(this);
    okBtn.setOnClickListener(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    // The source is read again and handed to the layout on every resume, not only on first
    // creation. A missing data Uri is passed through as null.
    sourceUri = getIntent().getData();
    clipViewLayout.setImageSrc(sourceUri);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.back_btn:
        finish();
        break;
      case R.id.btn_cancel:
        finish();
        break;
      case R.id.bt_ok:
        cropAndSave();
        break;
      default:
        break;
    }
  }

  private void cropAndSave() {
    Bitmap zoomedCropBitmap = clipViewLayout.getClippedBitmap();
    // If nothing can be clipped, the failure is only logged and the screen stays open with no
    // result set.
    if (zoomedCropBitmap == null) {
      Logger.e("android", "zoomedCropBitmap == null");
      return;
    }

    // A millisecond timestamp in the name, such as cropped_<millis>.jpg, gives each save its own
    // file in the cache directory.
    Uri mSaveUri = Uri.fromFile(new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg"));

    if (mSaveUri != null) {
      OutputStream outputStream = null;
      try {
        outputStream = getContentResolver().openOutputStream(mSaveUri);
        if (outputStream != null) {
          // JPEG quality is 90 on the 0 to 100 scale.
          zoomedCropBitmap.compress(Bitmap.CompressFormat.JPEG, 90, outputStream);
        }
      } catch (IOException ex) {
        Logger.e("android", "Cannot open file: " + mSaveUri, ex);
      } finally {
        if (outputStream != null) {
          try {
            // The stream is closed in finally, so it is released even when compressing ends early.
            // Close failures are only printed.
            outputStream.close();
          } catch (IOException ex) {
            ex.printStackTrace();
          }
        }
      }
      Intent intent = new Intent();
      intent.setData(mSaveUri);
      // The caller reads the saved file's Uri from the returned intent's data.
      setResult(RESULT_OK, intent);
      finish();
    }
  }

}
