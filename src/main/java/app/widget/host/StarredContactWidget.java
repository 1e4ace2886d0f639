/*
 * Loads the device's starred phone entries, sorted by display name, into the contacts list that a
 * four-column grid adapter shows, each with name, number and a photo drawable or a placeholder.
 * The constructor gives that one list to the adapter, so load clears and refills it in place and
 * returns how many entries it now holds.
 */
package app.widget.host;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;

import androidx.recyclerview.widget.GridLayoutManager;

import com.iphone.ios15.launcher.R;

import app.launcher.item.StarredContact;
import app.widget.view.StarredContactAdapter;

import java.io.InputStream;
import java.util.ArrayList;

/**
 * Home widget of the starred contacts that have a phone number; tapping one dials it.
 */
public class StarredContactWidget extends ListWidget {
    /**
     * The adapter holds this same list object; because the field is final, the list is only ever
     * cleared and refilled, never replaced.
     */
    public final ArrayList<StarredContact> contacts = new ArrayList<>();

    public StarredContactWidget(Context context) {
        super(context, R.string.widget_contacts, R.string.widget_contacts_empty, Manifest.permission.READ_CONTACTS);
        listView.setLayoutManager(new GridLayoutManager(context, 4));
        listView.setAdapter(new StarredContactAdapter(context, contacts));
    }

    @Override
    public int load() {
        // Cleared first so that a second load does not add every contact again.
        contacts.clear();
        // The column order fixes the indices read below: 0 is the name, 1 the number and 2 the
        // photo URI.
        String[] projection = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER, ContactsContract.CommonDataKinds.Phone.PHOTO_URI};
        // Phone rows are one per number, so a starred contact with two numbers appears twice.
        try (Cursor c = getContext().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection,
                ContactsContract.CommonDataKinds.Phone.STARRED + "=?", new String[]{"1"},
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            // A null cursor skips the loop, leaving the list empty and the result 0.
            while (c != null && c.moveToNext()) {
                contacts.add(new StarredContact(c.getString(0), c.getString(1), avatar(c.getString(2))));
            }
        }
        return contacts.size();
    }

    /**
     * Returns the contact's photo, or the placeholder when the URI is null, the stream cannot be
     * opened or the image cannot be decoded.
     */
    public Drawable avatar(String photoUri) {
        if (photoUri != null) {
            try (InputStream in = getContext().getContentResolver().openInputStream(Uri.parse(photoUri))) {
                Drawable photo = Drawable.createFromStream(in, photoUri);
                if (photo != null) {
                    return photo;
                }
            } catch (Exception e) {
                // no photo: the placeholder below
            }
        }
        return getResources().getDrawable(R.drawable.contact_avatar);
    }
}
