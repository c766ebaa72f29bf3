/*
 * Backs a ListView of area entries, each row showing a name, a code and an upper-cased letter
 * header. The list reference is held directly, so setAreas swaps it and refreshes the view, while
 * getAreas returns that same object. getView reuses recycled rows through a holder stored on the
 * row's tag and decides for each row whether the letter header appears by comparing its letter
 * with the row above.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.bfb.R;
import com.app.bfb.user_setting.entities.AreaPhoneBean;

import java.util.ArrayList;
import java.util.List;

public class AreaPhoneAdapter extends BaseAdapter{

    private List<AreaPhoneBean> areas;
    private Context context;

    public AreaPhoneAdapter(Context context, List<AreaPhoneBean> areas) {
        this.context = context;
        this.areas = areas;
    }

    /**
     * Replaces the backing list and calls notifyDataSetChanged, so the ListView asks getCount
     * again and redraws every visible row.
     */
    public void setAreas(ArrayList<AreaPhoneBean> areas) {
        this.areas = areas;
        notifyDataSetChanged();
    }

    public List<AreaPhoneBean> getAreas() {
        return areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder;
        if (convertView == null) {
            holder = new AreaViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_area,parent,false);
            holder.nameView = (TextView) convertView.findViewById(R.id.txt_name);
            holder.tagView = (TextView) convertView.findViewById(R.id.txt_tag);
            holder.numView = (TextView) convertView.findViewById(R.id.txt_num);
            // The holder rides on the row's tag, so a recycled convertView skips the findViewById
            // lookups in the else branch.
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }
        // A recycled row is re-labelled with its new position on every bind.
        convertView.setId(position);
        holder.nameView.setText(areas.get(position).name);
        holder.numView.setText(areas.get(position).code);
        String tag = areas.get(position).fisrtSpell.toUpperCase();
        // A header shows on row 0 and wherever the letter differs from the row above; with letters
        // a, a, b it shows A on row 0, hides it on row 1 and shows B on row 2. Both branches set
        // visibility because a recycled row keeps whatever state it had last. Only neighbours are
        // compared, so a letter split across two separate runs gets two headers.
        if (position == 0) {
            holder.tagView.setVisibility(View.VISIBLE);
            holder.tagView.setText(tag);
        } else {
            String preTag = areas.get(position - 1).fisrtSpell.toUpperCase();
            if (tag.equals(preTag)) {
                holder.tagView.setVisibility(View.GONE);
            } else {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(tag);
            }
        }

        return convertView;
    }

    class AreaViewHolder {
        private TextView nameView;
        private TextView tagView;
        private TextView numView;
        private ImageView iconView;
    }
}
