/*
 * Backs a grid or list of icon choices given as drawable resource ids, one image view per id. The
 * item id is simply the position, and recycled views reuse the holder kept in their tag.
 */
package app.customize;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.iphone.ios15.launcher.R;

import java.util.ArrayList;
import java.util.List;

public class IconPickerAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    public List<Integer> resIds = new ArrayList<>();

    public IconPickerAdapter(Context context, List<Integer> list) {
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Replaces the empty list set at declaration with the caller's list itself, so changes to
        // that list show on the next refresh.
        resIds = list;
    }

    @Override
    public int getCount() {
        return resIds.size();
    }

    @Override
    public Object getItem(int position) {
        return resIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        IconPickerHolder holder;

        // Only a fresh view needs inflating and a lookup of its image view; a recycled one already
        // has both in its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_icon, parent, false);
            holder = new IconPickerHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.icon_choose);
            convertView.setTag(holder);
        } else {
            holder = (IconPickerHolder) convertView.getTag();
        }
        // The image is set on every call, because a recycled view still shows the icon of the
        // position it had before.
        holder.icon.setImageResource(resIds.get(position).intValue());
        return convertView;
    }

    public class IconPickerHolder {
        public ImageView icon;
    }
}
