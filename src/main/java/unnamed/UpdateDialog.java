/*
 * Shows an update prompt built from VersionsInfo: a version text, two button labels and a list of
 * remark lines. When isup is "1", cancel posts a FinishSystemEvent. Otherwise it dismisses the
 * dialog and finishes the current entry of the helper's main or other queue, chosen by whether the
 * activity is a MainActivity. Confirm first needs storage permission, then opens a horizontal
 * ProgressDialog and downloads the file named in download. Completion installs the file, and both
 * completion and failure finish the current queue entry and report to the Listener.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.app.bfb.R;
import com.app.bfb.base.MainApplication;
import com.app.bfb.start_up.activity.MainActivity;
import com.app.bfb.start_up.entities.VersionsInfo;
import com.blankj.utilcode.util.PermissionUtils;
import com.orhanobut.logger.Logger;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

/**
 * 版本处理弹窗
 */
public class UpdateDialog extends Dialog {

    /**
     * isup and download are dereferenced in bindViews and startDownload, so both must be non-null
     * before the dialog is created.
     */
    private VersionsInfo versionsInfo;
    /**
     * showProgress creates a new one on each confirm, and the download callbacks then update it.
     */
    private ProgressDialog progressDialog;
    private Listener listener;
    private Activity activity;

    public interface Listener {
        /**
         * 下载成功
         */
        void onDownloaded();

        /**
         * 下载失败
         */
        void onDownloadFailed();

        /**
         * 点击了取消按钮
         */
        void onDismissed();
    }

    public UpdateDialog(Activity activity, VersionsInfo versionsInfo) {
        super(activity);
        this.activity = activity;
        this.versionsInfo = versionsInfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.new_update_dialog);

        // Removes the decor padding, centres the window, sizes it to wrap its content and gives it
        // a transparent background, so only the layout's own shape shows. Back presses and outside
        // touches do not close it.
        Window window = getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        getWindow().getAttributes().gravity = Gravity.CENTER;
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);

        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(lp.width, lp.height);

        bindViews();
    }

    /**
     * Returns this so the call can be chained after the constructor; it must be set before a
     * button is tapped, or that event is not reported.
     */
    public UpdateDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }

    private void bindViews() {
        TextView versions = findViewById(R.id.versions);
        TextView cancel = findViewById(R.id.cancel);
        Button confirm = findViewById(R.id.confirm);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);

        versions.setText(versionsInfo.version);
        cancel.setText(versionsInfo.button1);
        confirm.setText(versionsInfo.button2);

        // With isup "1" the cancel view is INVISIBLE, which hides it but keeps its space in the
        // layout.
        if (versionsInfo.isup.equals("1")) {
            cancel.setVisibility(View.INVISIBLE);
        } else {
            cancel.setVisibility(View.VISIBLE);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With isup "1" this posts FinishSystemEvent without dismissing; any other value
                // dismisses and advances the matching queue. listener.onDismissed follows in both
                // cases.
                if (versionsInfo.isup.equals("1")) {
                    EventBus.getDefault().post(new FinishSystemEvent());
                } else {
                    dismiss();
                    if (activity instanceof MainActivity) {
                        MainApplication.sInstance.getHelper().mainQueue.finishCurrent();
                    } else {
                        MainApplication.sInstance.getHelper().otherQueue.finishCurrent();
                    }
                }
                if (listener != null)
                    listener.onDismissed();
            }
        });

        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the permission is missing, the request is made and the click ends there.
                // onGranted is empty, so the download starts only on a later tap once permission
                // has been granted.
                if (!PermissionUtils.isGranted(Permissions.STORAGE.permission)) {
                    PermissionUtils.permission(Permissions.STORAGE.permission).callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {

                        }

                        @Override
                        public void onDenied() {
                            ToastHelper.showToast(MainApplication.sInstance.getString(R.string.storage_permission_denied));
                        }
                    }).request();
                    return;
                }
                // The progress dialog belongs to the activity rather than to this dialog, so
                // dismissing this dialog afterwards does not hide it.
                LoginChecker.setVersionCheckTime(0);
                showProgress();
                dismiss();
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(new RemarkAdapter());
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first remark gets 5dp above and below it, and later ones get 10dp above
                // only; every item gets 20dp on the left and right.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.top = DensityUtils.dp2px(5.0F);
                    outRect.bottom = DensityUtils.dp2px(5.0F);
                } else {
                    outRect.top = DensityUtils.dp2px(10.0F);
                }
                outRect.left = DensityUtils.dp2px(20.0F);
                outRect.right = DensityUtils.dp2px(20.0F);

            }
        });
    }

    private void showProgress() {
        // Uses a horizontal bar with a max of 100 that back presses cannot close; startDownload is
        // called only after it is showing.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setTitle("提醒");
        progressDialog.setMessage("正在加载中,请稍后...");
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.setMax(100);
        progressDialog.setCancelable(false);
        progressDialog.show();
        startDownload();
    }

    private void startDownload() {
        String fileUrl = versionsInfo.download;
        // The file name is the text after the last slash, so ".../new.apk" gives "new.apk"; with
        // no slash, lastIndexOf returns -1 and the whole string is used.
        String fileName = versionsInfo.download.substring(versionsInfo.download.lastIndexOf("/") + 1);
        String folder;
        // From Android Q onward the file goes to StoragePaths.imageDir; earlier versions use a
        // folder under the external storage root.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            folder = StoragePaths.imageDir;
        } else {
            folder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/aikebao";
        }
        ApiManager.getInstance().downloadFile(fileUrl, folder, fileName,
                new DownloadCallback() {
                    @Override
                    public void onProgress(int progress) {
                        Logger.i("UpdateDialog + " + progress);
                        // progress goes straight to a bar whose max is 100, so a value of 50 fills
                        // half of it.
                        progressDialog.setProgress(progress);
                    }

                    @Override
                    public void onComplete(File file) {
                        Logger.i("onResponse" + file.getAbsolutePath());
                        // The progress dialog closes before installApk runs; then the queue entry
                        // is finished and onDownloaded fires.
                        progressDialog.dismiss();
                        AppUtils2.installApk(activity, file);
                        if (activity instanceof MainActivity) {
                            MainApplication.sInstance.getHelper().mainQueue.finishCurrent();
                        } else {
                            MainApplication.sInstance.getHelper().otherQueue.finishCurrent();
                        }
                        if (listener != null)
                            listener.onDownloaded();
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        // A failure closes the bar, shows the error text as a toast, finishes the
                        // queue entry the same way as completion does, and then calls
                        // onDownloadFailed.
                        progressDialog.dismiss();
                        ToastHelper.showToast(errorMessage);
                        if (activity instanceof MainActivity) {
                            MainApplication.sInstance.getHelper().mainQueue.finishCurrent();
                        } else {
                            MainApplication.sInstance.getHelper().otherQueue.finishCurrent();
                        }
                        if (listener != null)
                            listener.onDownloadFailed();
                    }
                });
    }

    /**
     * Creates a plain TextView for each row and binds remark lines by position; a null remark list
     * gives zero rows.
     */
    class RemarkAdapter extends RecyclerView.Adapter<RemarkAdapter.RemarkHolder> {
        @NonNull
        @Override
        public RemarkHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView tv = new TextView(parent.getContext());
            RemarkHolder holder = new RemarkHolder(tv);
            return holder;
        }

        @Override
        public void onBindViewHolder(@NonNull RemarkHolder holder, int position) {
            holder.bindRemark(position, versionsInfo.remark.get(position));
        }

        @Override
        public int getItemCount() {
            return versionsInfo.remark == null ? 0 : versionsInfo.remark.size();
        }

        class RemarkHolder extends RecyclerView.ViewHolder {
            TextView textView;

            public RemarkHolder(@NonNull View itemView) {
                super(itemView);
                textView = (TextView) itemView;
            }

            public void bindRemark(int position, String remark) {
                // The first remark line is drawn in colour _333333 and the rest in _666666.
                if (position == 0) {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color._333333));
                } else {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color._666666));
                }
                textView.setText(remark);
            }
        }
    }
}
