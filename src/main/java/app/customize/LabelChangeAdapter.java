/*
 * Shows each app's label and rounded icon in a RecyclerView for renaming. Tapping a row hands its
 * item and holder to EditLabelClickListener, which opens the edit dialog. The dialog's save
 * listener then broadcasts the new label and updates this row's label text in place, so the list
 * is not rebound. The view holder also provides the highlight used while a row is selected for
 * touch handling.
 */
package app.customize;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dornerio.launcher.views.LabelChangeActivity;
import com.dornerio.launcher3.TextViewCustomFont;

import launcher.model.AppItem;
import app.widget.host.ItemTouchContracts;

import java.util.ArrayList;

public class LabelChangeAdapter extends RecyclerView.Adapter {

    public LabelChangeActivity activity;
    public Context context;
    public ArrayList<AppItem> items;

    public LabelChangeAdapter(Context context, ArrayList<AppItem> items, LabelChangeActivity activity) {
        this.context = context;
        this.items = items;
        this.activity = activity;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates LabelViewHolder.
        LabelViewHolder labelViewHolder = (LabelViewHolder) holder;
        AppItem item = items.get(position);
        labelViewHolder.label.setText(item.label);
        labelViewHolder.iconView.setImageBitmap(item.icon);
        // Center crop fills the square view before the corners are rounded to 4.
        labelViewHolder.iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        labelViewHolder.iconView.setCornerRadius(4.0F);
        // A new listener on each bind captures this position's item, so a recycled row never edits
        // the app it showed before.
        labelViewHolder.container.setOnClickListener(new EditLabelClickListener(this, labelViewHolder, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null parent means the root's layout_ attributes are ignored when the row is inflated.
        View view = LayoutInflater.from(context).inflate(R.layout.item_change_label, null, false);
        return new LabelViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class LabelViewHolder extends RecyclerView.ViewHolder implements ItemTouchContracts.ItemTouchViewHolder {
        public TextViewCustomFont label;
        public ConstraintLayout container;
        public RoundedImageView iconView;

        public LabelViewHolder(View view) {
            super(view);
            container = (ConstraintLayout) view.findViewById(R.id.container);
            label = (TextViewCustomFont) view.findViewById(R.id.label);
            iconView = (RoundedImageView) view.findViewById(R.id.icon_app);
        }

        @Override
        public void onItemClear() {
            // Removes the grey that onItemSelected sets.
            itemView.setBackgroundColor(Color.TRANSPARENT);
        }

        @Override
        public void onItemSelected() {
            itemView.setBackgroundColor(Color.LTGRAY);
        }
    }
}
