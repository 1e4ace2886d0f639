/*
 * Fills each row of the ads list with an app name and an icon downloaded from the item's image
 * URL. Rows reuse recycled views, and each row keeps its looked-up child views in a ViewHolder
 * stored as the view's tag.
 */
package app.ads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.iphone.ios15.launcher.R;

import com.bumptech.glide.Glide;

import java.util.List;

public class AdsAdapter extends ArrayAdapter<AdsItem> {

    public AdsAdapter(Context context, int resource, List<AdsItem> objects) {
        super(context, resource, objects);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no recycled view; a recycled view already
        // carries its holder as a tag from its first inflation.
        if (view == null) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ads, parent, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        AdsItem ads = getItem(position);
        // A null item leaves the recycled row showing whatever it displayed before.
        if (ads != null) {
            holder.name.setText(ads.appName);
            // Glide loads the URL in the background and puts the image into the icon view once it
            // arrives.
            Glide.with(getContext()).asDrawable()
                    .load(ads.imageUrl)
                    .into(holder.icon);
        }

        return view;
    }


    public class ViewHolder {
        public ImageView icon;
        public TextView name;

        public ViewHolder(View v) {
            icon = (ImageView) v.findViewById(R.id.im_md_ads);
            name = (TextView) v.findViewById(R.id.tv_md_ads);
        }
    }
}
