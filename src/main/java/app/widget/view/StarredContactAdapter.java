/*
 * Lists starred contacts as rows with an oval avatar and a name; tapping a row opens the dialer
 * pre-filled with that contact's number through a dial intent, which does not place the call. The
 * contact list is held by reference and read for both binding and clicks, and the stored context
 * is what starts the dialer.
 */
package app.widget.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;
import com.makeramen.roundedimageview.RoundedImageView;

import app.launcher.item.StarredContact;

import java.util.ArrayList;

public class StarredContactAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public Context context;

    public LayoutInflater inflater;

    public ArrayList<StarredContact> contacts;

    /**
     * Registers itself as the row's click listener, so each tap resolves the contact from the
     * holder's current adapter position.
     */
    public class ContactViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public RoundedImageView avatar;

        public TextView nameView;

        public ContactViewHolder(View v) {
            super(v);
            this.avatar = v.findViewById(R.id.contact_avatar);
            this.nameView = v.findViewById(R.id.contact_name);
            v.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            try {
                // The position is read at tap time so it follows moves. During a layout change it
                // can be NO_POSITION (-1), in which case get throws and the catch below makes the
                // tap do nothing, as it also does when no activity handles the intent.
                int i = getAdapterPosition();
                String num = StarredContactAdapter.this.contacts.get(i).number;
                Intent intent = new Intent("android.intent.action.DIAL");
                intent.setData(Uri.parse("tel:" + num));
                StarredContactAdapter.this.context.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }

    public StarredContactAdapter(Context context, ArrayList<StarredContact> starredContacts) {
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.contacts = starredContacts;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ContactViewHolder viewHolder = (ContactViewHolder) holder;
        StarredContact contact = this.contacts.get(position);
        // The image is cropped to fill the view and then drawn as an oval inside it.
        viewHolder.avatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        viewHolder.avatar.setCornerRadius(2.0f);
        // let the rounding apply to the background as well
        viewHolder.avatar.mutateBackground(true);
        viewHolder.avatar.setBackground(contact.avatar);
        viewHolder.avatar.setOval(true);
        viewHolder.avatar.setTileModeX(Shader.TileMode.REPEAT);
        viewHolder.avatar.setTileModeY(Shader.TileMode.REPEAT);
        viewHolder.nameView.setText(contact.name);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.inflater.inflate(R.layout.recycler_starred_contact_item, parent, false);
        return new ContactViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.contacts.size();
    }
}
