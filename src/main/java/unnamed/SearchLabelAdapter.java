/*
 * BaseAdapter that shows a list of strings, each in a TextView inflated from search_label_tv and
 * optionally tinted with one color. The add and set methods notify observers after changing the
 * list.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.annotation.ColorInt;

import com.app.bfb.R;

import java.util.ArrayList;
import java.util.List;

public class SearchLabelAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> labels;
    /**
     * 0 means no color is set: getView applies the color only when it is nonzero and only to
     * freshly inflated views, so recycled rows keep the color they were created with.
     */
    @ColorInt
    private int labelColor;

    public SearchLabelAdapter(Context context) {
        this.context = context;
        labels = new ArrayList<>();
    }

    public void setLabelColor(@ColorInt int labelColor) {
        this.labelColor = labelColor;
    }

    @Override
    public int getCount() {
        return labels.size();
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.search_label_tv, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.textView = (TextView) convertView.findViewById(R.id.Text);

            /* 如果设置了字体颜色，则设置   */
            if (labelColor != 0)
                viewHolder.textView.setTextColor(labelColor);
        } else {
            // The holder is kept under the R.id.Text key because the plain tag holds the label
            // string, set below.
            viewHolder = (ViewHolder) convertView.getTag(R.id.Text);
        }
        String label = labels.get(position);
        viewHolder.textView.setText(label);
        convertView.setTag(R.id.Text, viewHolder);
        // The untagged slot holds the current label, so the string can be read back from the view
        // itself.
        convertView.setTag(label);
        return convertView;
    }

    public void addLabels(List<String> items) {
        labels.addAll(items);
        notifyDataSetChanged();
    }

    public void addLabel(String item) {
        labels.add(item);
        notifyDataSetChanged();
    }

    public void clearLabels() {
        labels.clear();
    }

    public void setLabels(List<String> asList) {
        labels.clear();
        // Clears and then appends; addLabels sends the single change notification.
        addLabels(asList);
    }

    class ViewHolder {
        TextView textView;
    }
}
