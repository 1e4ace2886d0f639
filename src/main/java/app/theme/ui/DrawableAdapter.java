/*
 * Shows a grid of drawable previews. Each entry in drawableIds is a drawable resource id, loaded
 * from the context's resources into the cell's ImageView on every bind. Cells come from
 * theme_item_layout and keep a view holder in their tag, so reuse skips the view lookup.
 */
package app.theme.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.iphone.ios15.launcher.R;

import java.util.ArrayList;

public class DrawableAdapter extends ArrayAdapter
{
  public Context context;
  public ArrayList drawableIds;

  public DrawableAdapter(Context context, int textViewResourceId, ArrayList objects)
  {
    super(context, textViewResourceId, objects);
    this.drawableIds = objects;
    this.context = context;
  }

  public View getView(int index, View convertView, ViewGroup parent)
  {
    View cell = convertView;
    DrawableViewHolder holder = null;
    if (cell == null) {
      LayoutInflater layInflater = 
        (LayoutInflater)this.context.getSystemService("layout_inflater");
      cell = layInflater.inflate(R.layout.theme_item_layout, null);
      holder = new DrawableViewHolder();
      holder.icon = ((ImageView)cell.findViewById(R.id.theme_item_layout_img));
      cell.setTag(holder);
    } else {
      holder = (DrawableViewHolder)cell.getTag();
    }
    // The drawable is fetched again each time a cell is bound; each entry must be a non-null
    // Integer, as the cast and unboxing fail otherwise.
    holder.icon.setImageDrawable(this.context.getResources().getDrawable(((Integer)this.drawableIds.get(index)).intValue()));
    return cell;
  }

  public static class DrawableViewHolder
  {
    public ImageView icon;
  }
}
