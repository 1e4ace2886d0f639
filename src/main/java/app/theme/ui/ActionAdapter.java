/*
 * Fills a list or grid with shortcut action cells, each an icon and label inflated from
 * custom_action_layout and reused through a view holder kept in the cell's tag. getView binds the
 * ShortcutAction at a position: most types take a fixed icon resource, while type 2000 starts an
 * IconLoadTask that fetches an installed app's icon from the PackageManager in the background. The
 * icon view's tag records which action a cell shows, so a finished load can tell whether its cell
 * still belongs to the same entry. When the loaded icon is null, the task replaces that entry in
 * the shared items list with ShortcutActions.addAction.
 */
package app.theme.ui;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iphone.ios15.launcher.R;

import app.shortcut.list.ShortcutActions;
import app.touch.core.model.ShortcutAction;

import java.util.ArrayList;

public class ActionAdapter extends ArrayAdapter
{
  public Context context;
  public PackageManager packageManager;
  /**
   * The same list handed to the superclass, so the replacements IconLoadTask makes here also
   * change what the adapter reports for that position.
   */
  public ArrayList items;

  public ActionAdapter(Context context, int textViewResourceId, ArrayList items)
  {
    super(context, textViewResourceId, items);
    this.items = items;
    this.context = context;
    this.packageManager = context.getPackageManager();
  }

  /**
   * Reuses convertView when given; otherwise inflates a new cell and stores its holder as the tag,
   * so later reuses skip the findViewById lookups.
   */
  public View getView(int index, View convertView, ViewGroup parent)
  {
    View cell = convertView;
    ActionViewHolder holder = null;
    if (cell == null) {
      LayoutInflater layInflater = (LayoutInflater)this.context.getSystemService("layout_inflater");
      cell = layInflater.inflate(R.layout.custom_action_layout, null);
      holder = new ActionViewHolder();
      holder.icon = ((ImageView)cell.findViewById(R.id.custom_button_layout_img));
      holder.label = ((TextView)cell.findViewById(R.id.custom_button_layout_text));
      cell.setTag(holder);
    } else {
      holder = (ActionViewHolder)cell.getTag();
    }
    // A null entry leaves a recycled cell showing whatever it held before.
    ShortcutAction action = (ShortcutAction)this.items.get(index);
    if (action != null) {
      holder.label.setText(action.label);
      // Marks the item this cell now shows, so an icon load for an earlier item leaves it alone.
      holder.icon.setTag(action);
      // Type 2000 entries show the icon of an installed app, loaded off the UI thread
      if (action.type == 2000) {
        IconLoadTask task = new IconLoadTask(holder, index);
        task.execute(new String[] { action.packageName });
      } else {
        holder.icon.setImageResource(action.iconRes);
      }
      // The visibility is set both ways because a recycled cell may still have its label hidden
      // from an earlier item.
      if (action.label.equals(""))
        holder.label.setVisibility(View.GONE);
      else {
        holder.label.setVisibility(View.VISIBLE);
      }
      // Toggle types set the icon's drawable level from state, and two of them also override the
      // label: for 1008, state 1 shows auto_rotate and any other state potrait; for 1012, 0 shows
      // silent, 1 vibrate and anything else normal.
      switch (action.type) {
      case 1008:
        holder.icon.setImageLevel(action.state);
        if (action.state == 1)
          holder.label.setText(this.context.getString(R.string.auto_rotate));
        else
          holder.label.setText(this.context.getString(R.string.potrait));
        break;
      case 1012:
        holder.icon.setImageLevel(action.state);
        switch (action.state) {
        case 0:
          holder.label.setText(this.context.getString(R.string.silent));
          break;
        case 1:
          holder.label.setText(this.context.getString(R.string.vibrate));
          break;
        default:
          holder.label.setText(this.context.getString(R.string.normal));
        }
        break;
      // These types only change the icon's level; any type not listed keeps the label and icon set
      // above.
      case 1004:
      case 1005:
      case 1006:
      case 1007:
      case 1010:
        holder.icon.setImageLevel(action.state);
      }

    }

    return cell;
  }

  public static class ActionViewHolder
  {
    public TextView label;
    public ImageView icon;
  }

  /**
   * Loads one app icon off the UI thread; position is the index in items of the action that
   * started the load.
   */
  public class IconLoadTask extends AsyncTask
  {
    public ActionAdapter.ActionViewHolder holder;
    public int position;

    public IconLoadTask(ActionAdapter.ActionViewHolder holder, int position)
    {
      this.holder = holder;
      this.position = position;
    }

    /**
     * Returns the package's icon, or null when the lookup throws, for example when no app with
     * that package name is installed.
     */
    public Object doInBackground(Object[] params) {
      Drawable temp = null;
      String temppackage = (String)params[0];

      try
      {
        temp = ActionAdapter.this.packageManager.getApplicationIcon(temppackage);
      } catch (Exception e) {
        e.printStackTrace();
      }

      return temp;
    }

    /**
     * Runs on the UI thread once doInBackground returns, so the views can be touched here.
     */
    public void onPostExecute(Object object) {
      Drawable temp = (Drawable)object;
      // The cell was recycled for another item before the load finished.
      if (this.holder.icon.getTag() != ActionAdapter.this.items.get(this.position)) {
        return;
      }

      // Without an icon the entry falls back to the add action
      if ((temp == null) || (this.holder.icon == null)) {
        this.holder.icon.setImageResource(R.drawable.action_add);
        this.holder.label.setVisibility(View.GONE);
        // Removing and then inserting at the same index keeps the list's size and the positions of
        // all other entries.
        ActionAdapter.this.items.remove(this.position);
        ActionAdapter.this.items.add(this.position, ShortcutActions.addAction);
      } else {
        this.holder.icon.setImageDrawable(temp);
        this.holder.label.setVisibility(View.VISIBLE);
      }
    }
  }
}
