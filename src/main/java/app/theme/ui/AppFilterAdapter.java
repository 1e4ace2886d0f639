/*
 * Lists apps as label-and-icon cells and filters them by text. allItems keeps the full list given
 * at construction, while items holds what is shown; both start as the same list. AppFilter builds
 * a new list of matches from allItems, and publishResults points items at it, so getCount, getItem
 * and getView then work on the filtered subset while allItems stays whole.
 */
package app.theme.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iphone.ios15.launcher.R;

import app.touch.core.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class AppFilterAdapter extends ArrayAdapter
  implements Filterable
{
  public Context context;
  public ArrayList allItems;
  public ArrayList items;

  public AppFilterAdapter(Context context, int textViewResourceId, ArrayList items, int count)
  {
    super(context, textViewResourceId, items);
    this.items = items;
    this.allItems = items;
    this.context = context;
  }

  public View getView(int index, View convertView, ViewGroup parent)
  {
    View cell = convertView;
    AppViewHolder holder = null;
    if (cell == null) {
      LayoutInflater layInflater = 
        (LayoutInflater)this.context.getSystemService("layout_inflater");
      cell = layInflater.inflate(R.layout.custom_app_layout, null);
      holder = new AppViewHolder();
      holder.label = ((TextView)cell.findViewById(R.id.custom_button_layout_text));
      holder.icon = ((ImageView)cell.findViewById(R.id.custom_button_layout_img));
      cell.setTag(holder);
    } else {
      holder = (AppViewHolder)cell.getTag();
    }
    AppInfo temp = (AppInfo)this.items.get(index);
    holder.label.setText(temp.label);
    // The text colour is set on every bind, so a reused cell always shows black text.
    holder.label.setTextColor(ContextCompat.getColor(this.context, R.color.black));
    holder.icon.setImageDrawable(temp.icon);
    return cell;
  }

  /**
   * Reads items rather than the superclass list, which still holds the full set after a filter has
   * been published.
   */
  public int getCount() {
    return this.items.size();
  }

  public Object getItem(int index) {
    return this.items.get(index);
  }

  public Filter getFilter() {
    return new AppFilter();
  }

  public static class AppViewHolder {
    public TextView label;
    public ImageView icon;
  }

  public class AppFilter extends Filter
  {
    @Override
    public FilterResults performFiltering(CharSequence constraint)
    {
      constraint = constraint.toString().toLowerCase();
      FilterResults result = new FilterResults();
      List list = allItems;
      // Sized to the full list, the most matches possible.
      ArrayList newList = new ArrayList(list.size());
      for (int i = 0; i < list.size(); i++) {
        AppInfo appItem = (AppInfo)list.get(i);
        if ((appItem.label.toLowerCase().contains(constraint)) || (appItem.packageName.toLowerCase().contains(constraint))) {
          newList.add(appItem);
        }
      }
      result.values = newList;
      result.count = newList.size();

      return result;
    }

    @Override
    public void publishResults(CharSequence constraint, FilterResults results)
    {
      items = ((ArrayList)results.values);
      AppFilterAdapter.this.notifyDataSetChanged();
    }
  }
}
