/*
 * Shows a drop-down list of the given strings in a popup anchored to the top right of a parent
 * view while dimming the hosting activity. The constructor inflates the layout, wires the caller's
 * item-click listener and sizes the panel; show lowers the window alpha, creates the adapter on
 * first use and places the popup. highlightItem records the selected index and recolours rows, and
 * PopupAdapter reads that same index when it binds rows, so the selection is kept when rows are
 * bound again. When the popup is dismissed, the listener restores the activity's alpha to 1.
 */
package unnamed;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.app.bfb.R;
import com.blankj.utilcode.util.SizeUtils;

/**
 * 右上角弹出的列表popwindow
 */

public class IndentPopupWindow extends PopupWindow {

    private View contentView;
    private LinearLayout contentLayout;
    private ListView listView;
    private Activity activity;
    private AdapterView.OnItemClickListener itemClickListener;
    /**
     * Created by the first show call, so a null adapter means the popup has never been shown.
     */
    private PopupAdapter adapter = null;
    /**
     * Index of the highlighted row, shared by highlightItem and PopupAdapter.getView; it defaults
     * to the first row.
     */
    private int selectedIndex = 0;
    private String[] items;

    public IndentPopupWindow(Activity mContext,AdapterView.OnItemClickListener itemClickListener,String[] items) {
        super();
        contentView = LayoutInflater.from(mContext).inflate(R.layout.widespread_listview,null);
        activity = mContext;
        this.items = items;
        this.itemClickListener = itemClickListener;
        // initViews must run before setupWindow, because setupWindow reads contentLayout to set
        // its width.
        initViews();
        setupWindow();
    }

    private void initViews() {
        listView = (ListView) contentView.findViewById(R.id.listView);
        contentLayout = (LinearLayout) contentView.findViewById(R.id.liner);
        contentView.findViewById(R.id.all_title).setVisibility(View.GONE);
        TextView title_text = (TextView) contentView.findViewById(R.id.title_text);
        title_text.setText(activity.getString(R.string.store_indent));
        // Clicks go straight to the caller's listener; the popup itself neither dismisses nor
        // highlights on a click, so the caller calls highlightItem or dismiss for either.
        listView.setOnItemClickListener(itemClickListener);
        listView.setDivider(null);
    }

    private void setupWindow() {
        this.setContentView(contentView);
        this.setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // A focusable popup takes key events, so the back key dismisses it and the dismiss
        // listener resets the alpha.
        this.setFocusable(true);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
                lp.alpha = 1f;
                activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                activity.getWindow().setAttributes(lp);
            }
        });
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The content view fills the popup, and taps below contentLayout or to its left or
                // right count as outside the list; the area above it is not checked. Returning
                // true consumes every touch on the content view.
                int height = contentLayout.getBottom();
                int left = contentLayout.getLeft();
                int right = contentLayout.getRight();
                int y = (int) event.getY();
                int x = (int) event.getX();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // 点击在列表区域之外时关闭
                    if (y > height  || x < left || x > right) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        // Fixes the list panel at 130dp, converted to pixels for this activity's density.
        layoutParams.width = DensityUtils.dp2px(activity,130);
        contentLayout.setLayoutParams(layoutParams);
    }

    public void show(View parentView,int y) {
        // Dims the activity by setting its window alpha to 0.5; the dismiss listener sets it back
        // to 1.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = 0.5f;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
        if(null == adapter) {
            adapter = new PopupAdapter();
            listView.setAdapter(adapter);
        } else {
            // On later shows the rows already exist, so the stored selection is applied to them
            // directly.
            highlightItem(listView,selectedIndex);
        }
        // The x offset is the parent's end padding, measured from the right edge, and y is the
        // caller's offset from the top.
        this.showAtLocation(parentView, Gravity.RIGHT|Gravity.TOP, parentView.getPaddingEnd(), y);
    }

    /**
     * Stores index for later binds, then walks the rows. A row whose background is a
     * GradientDrawable, which the adapter gives the first and last rows, is recoloured in place so
     * its rounded corners stay; other rows get a plain colour. The chosen row turns d4d4d4 and the
     * rest white. Rows are found with getChildAt, so row i is the i-th child currently laid out.
     */
    public void highlightItem(AdapterView<?> parent, int index) {
        selectedIndex = index;
        for(int i=0;i<parent.getCount();i++) {
            GradientDrawable gradientDrawable = null;
            if(parent.getChildAt(i).getBackground() instanceof GradientDrawable) {
                gradientDrawable = (GradientDrawable) parent.getChildAt(i).getBackground();
            }
            if(null != gradientDrawable){//渐变背景考虑
                if(index == i){
                    gradientDrawable.setColor(ContextCompat.getColor(activity,R.color._d4d4d4));
                }else {
                    gradientDrawable.setColor(ContextCompat.getColor(activity,R.color._ffffff));
                }
            } else {
                if(index == i)
                    parent.getChildAt(i).setBackgroundColor(ContextCompat.getColor(activity,R.color._d4d4d4));
                else
                    parent.getChildAt(i).setBackgroundColor(ContextCompat.getColor(activity,R.color._ffffff));
            }
        }
    }

    class PopupAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.length;
        }

        @Override
        public Object getItem(int position) {
            return getItemText(position);
        }

        public String getItemText(int position) {
            return items[position];
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            //convertView为null的时候初始化convertView。
            PopupViewHolder holder = null;
            if (convertView == null) {
                holder = new PopupViewHolder();
                convertView = LayoutInflater.from(activity).inflate(R.layout.right_popup,null);
                holder.text = (TextView)convertView.findViewById(R.id.content);
                holder.image = (ImageView)convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            }else {
                holder = (PopupViewHolder)convertView.getTag();
            }

            // The first row gets 2dp rounded top corners; setCornerRadii takes x,y pairs for
            // top-left, top-right, bottom-right and bottom-left, so the first four values round
            // only the top. Its icon is INVISIBLE, which keeps its space in the layout.
            if (position == 0) {
                int radio = SizeUtils.dp2px(2);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setCornerRadii(new float[]{
                        radio,
                        radio,
                        radio,
                        radio,
                        0,
                        0,
                        0,
                        0
                });
                gradientDrawable.setColor(ContextCompat.getColor(convertView.getContext(),R.color._ffffff));
                convertView.setBackground(gradientDrawable);
                holder.image.setVisibility(View.INVISIBLE);
            } else if (position == items.length-1) {
                int radio = SizeUtils.dp2px(2);
                GradientDrawable gradientDrawable = new GradientDrawable();
                gradientDrawable.setShape(GradientDrawable.RECTANGLE);
                gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
                gradientDrawable.setCornerRadii(new float[]{
                        0,
                        0,
                        0,
                        0,
                        radio,
                        radio,
                        radio,
                        radio
                });
                gradientDrawable.setColor(ContextCompat.getColor(convertView.getContext(),R.color._ffffff));
                convertView.setBackground(gradientDrawable);
                holder.image.setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_bfb_friend));
                holder.image.setVisibility(View.VISIBLE);
            } else {
                // Middle rows get a plain background colour and a different icon from the last
                // row.
                convertView.setBackgroundColor(ContextCompat.getColor(activity,R.color._ffffff));
                Drawable drawable = ContextCompat.getDrawable(activity, R.mipmap.ic_bfb_super_friend);
                holder.image.setImageDrawable(drawable);
                holder.image.setVisibility(View.VISIBLE);
            }

            // Each row's background is rebuilt above, so a recycled row carries no old highlight.
            // Position 1 is greyed with a plain colour, while any other selected position has its
            // background cast to GradientDrawable and recoloured.
            if (position == selectedIndex) {
                if(position != 1) {
                    GradientDrawable stack_view_main = (GradientDrawable)convertView.getBackground();
                    stack_view_main.setColor(ContextCompat.getColor(activity,R.color._d4d4d4));
                } else {
                    convertView.setBackgroundColor(ContextCompat.getColor(activity,R.color._d4d4d4));
                }
            }
            String itemText = items[position];
            holder.text.setText(itemText);
            return convertView;
        }

        class PopupViewHolder {
            TextView text;
            ImageView image;
        }
    }
}
