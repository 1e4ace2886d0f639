/*
 * Lists installed apps with their label, component name and current icon so the user can change
 * each icon. Tapping the edit button or the row asks the activity to open its icon chooser for
 * that row. The reload button restores the app's own icon. The view holder also acts as the click
 * listener for the chooser's list: it puts the picked resource on the row and broadcasts the
 * change together with the row's component name.
 */
package app.customize;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.launcher.IconResources;
import app.theme.ActionUtils;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher.views.IconChangeActivity;
import com.dornerio.launcher3.TextViewCustomFont;

import launcher.model.AppItem;
import app.widget.host.ItemTouchContracts;

import java.util.ArrayList;
import java.util.List;

public class IconChangeAdapter extends RecyclerView.Adapter {

    public IconChangeActivity activity;
    public Context context;
    public ArrayList<AppItem> icons;

    public IconChangeAdapter(Context context, ArrayList<AppItem> icons, IconChangeActivity activity) {
        this.context = context;
        this.icons = icons;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates IconViewHolder.
        final IconViewHolder iconViewHolder = (IconViewHolder) holder;
        final AppItem item = icons.get(position);
        iconViewHolder.label.setText(item.label);
        iconViewHolder.componentName.setText(item.componentName);
        iconViewHolder.iconView.setImageBitmap(item.icon);

        // New listeners are made on every bind, so after recycling they use this position's item
        // instead of one bound earlier.
        iconViewHolder.editButton.setOnClickListener(new EditIconClickListener(this, iconViewHolder));
        iconViewHolder.reloadButton.setOnClickListener(new RestoreIconClickListener(this, item, iconViewHolder));

        // A tap anywhere on the row does the same as the edit button.
        iconViewHolder.container.setOnClickListener(new EditIconClickListener(this, iconViewHolder));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes of the XML root are not applied against the
        // RecyclerView.
        View view = LayoutInflater.from(context).inflate(R.layout.item_change_icon, null, false);
        return new IconViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return icons.size();
    }

    /**
     * Also implements the item-touch callbacks that highlight a row, and the item-click callback
     * for the icon chooser's list.
     */
    public static class IconViewHolder extends RecyclerView.ViewHolder implements ItemTouchContracts.ItemTouchViewHolder, AdapterView.OnItemClickListener {
        public TextViewCustomFont label;
        public TextViewCustomFont componentName;
        public AppCompatImageView reloadButton;
        public AppCompatImageView editButton;
        public ConstraintLayout container;
        public Dialog dialog;
        public AppCompatImageView iconView;

        public IconViewHolder(View view) {
            super(view);
            container = (ConstraintLayout) view.findViewById(R.id.container);
            label = (TextViewCustomFont) view.findViewById(R.id.label);
            componentName = (TextViewCustomFont) view.findViewById(R.id.componentName);
            reloadButton = (AppCompatImageView) view.findViewById(R.id.reload);
            iconView = (AppCompatImageView) view.findViewById(R.id.icon_app);
            editButton = (AppCompatImageView) view.findViewById(R.id.edit);
        }

        @Override
        public void onItemClear() {
            // Clears the grey set by onItemSelected.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked position is used as an index into IconResources.icons, so the chooser's
            // list must be in that same order. For example, position 3 picks icons.get(3).
            List<Integer> icons = IconResources.icons;
            try {
                Bitmap bitmap = ActionUtils.scaleBitmap(BitmapFactory.decodeResource(view.getResources(), icons.get(position).intValue()), 120);
                iconView.setImageBitmap(bitmap);

                // The component comes from the row's text view, which onBindViewHolder filled from
                // the item.
                String component = componentName.getText().toString();
                Intent intent = new Intent("com.dornerio.launcher3.ACTION_ICON_CHANGED");
                intent.putExtra("EXTRA_COMPONENT_NAME", component);
                // The extra is the raw drawable resource id, boxed as an Integer.
                intent.putExtra("EXTRA_ICON_ID", icons.get(position));
                view.getContext().sendBroadcast(intent);

                // The dialog closes only after the broadcast is sent. If any step throws, the
                // catch shows the exception message in a toast and the dialog stays open.
                dialog.cancel();
            } catch (Exception e) {
                Toast.makeText(view.getContext(), "Make error " + e.getMessage(),
                        Toast.LENGTH_LONG).show();
            }
        }
    }
}
