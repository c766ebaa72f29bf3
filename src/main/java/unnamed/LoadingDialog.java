package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.app.bfb.R;

/**
 * The note shown at the top of the screen while the system asks for a permission, telling
 * what the permission is used for. Callers dismiss it when the request is answered.
 */
public class LoadingDialog extends BaseDialog {
    private String title;
    private String content;
    private TextView tvTitle;
    private TextView tvContent;

    public LoadingDialog(@NonNull Context context) {
        super(context);
        title = context.getString(R.string.permission_hint_title);
        content = context.getString(R.string.permission_hint_content);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_permission_hint);
        setCancelable(false);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        tvTitle = findViewById(R.id.tv_title);
        tvContent = findViewById(R.id.tv_content);
        render();
    }

    /** Replaces the default note; may be called before or after show(). */
    public void setContent(String title, String content) {
        this.title = title;
        this.content = content;
        render();
    }

    private void render() {
        if (tvTitle == null) {
            return;
        }
        tvTitle.setText(title);
        tvContent.setText(content);
        tvContent.setVisibility(content == null || content.isEmpty() ? View.GONE : View.VISIBLE);
    }
}
