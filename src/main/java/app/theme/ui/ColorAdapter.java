/*
 * Shows a grid of colour swatches: each cell, inflated from theme_item_layout, gets its ImageView
 * background set to the colour at that position in the Integer array. Cells are reused through a
 * view holder kept in the cell's tag.
 */
package app.theme.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.iphone.ios15.launcher.R;

public class ColorAdapter extends ArrayAdapter
{
  public Context context;
  public Integer[] colors;

  public ColorAdapter(Context context, int textViewResourceId, Integer[] objects)
  {
    super(context, textViewResourceId, objects);
    this.colors = objects;
    this.context = context;
  }

  public View getView(int index, View convertView, ViewGroup parent)
  {
    View cell = convertView;
    ColorViewHolder holder = null;
    if (cell == null) {
      LayoutInflater layInflater = 
        (LayoutInflater)this.context.getSystemService("layout_inflater");
      cell = layInflater.inflate(R.layout.theme_item_layout, null);
      holder = new ColorViewHolder();
      holder.icon = ((ImageView)cell.findViewById(R.id.theme_item_layout_img));
      cell.setTag(holder);
    } else {
      holder = (ColorViewHolder)cell.getTag();
    }
    // The colour goes on the background, not the image, so the swatch fills the whole view; each
    // entry must be non-null, because it is unboxed here.
    holder.icon.setBackgroundColor(this.colors[index].intValue());
    return cell;
  }

  public static class ColorViewHolder
  {
    public ImageView icon;
  }
}
