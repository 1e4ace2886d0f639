/*
 * Base for the list widgets: the subclass supplies load, and reload wraps it with a permission
 * check, an adapter refresh and the empty or permission message. It reloads on attach and each
 * time its window regains focus, which also picks up a grant made in the dialog opened from the
 * empty text.
 */
package app.widget.host;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.iphone.ios15.launcher.R;
import com.dornerio.launcher3.widget.custom.BlurConstraintLayout;

/**
 * A blurred home widget with a title over a list read from a content provider behind a permission;
 * it reloads when shown and, without the permission, asks for it when tapped.
 */
public abstract class ListWidget extends BlurConstraintLayout implements View.OnClickListener {
    public final String permission;
    public final RecyclerView listView;
    public final TextView emptyText;
    public final int emptyMessage;

    public ListWidget(Context context, int title, int emptyMessage, String permission) {
        super(context);
        this.permission = permission;
        this.emptyMessage = emptyMessage;
        // Inflated with this as parent so the title, list and empty text can be found below.
        LayoutInflater.from(context).inflate(R.layout.list_widget, this, true);
        ((TextView) findViewById(R.id.widget_title)).setText(title);
        listView = findViewById(R.id.widget_list);
        emptyText = findViewById(R.id.widget_empty);
        emptyText.setOnClickListener(this);
        setBackgroundColor(getResources().getColor(R.color.transparent));
        setAlphaBackground(0.5f);
        applyBlur(1f, true);
    }

    /** Reads the rows again into the adapter's list; returns how many there are. */
    public abstract int load();

    public void reload() {
        boolean allowed = ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED;
        // Without the permission, load is not called and the count is taken as 0.
        int count = allowed ? load() : 0;
        listView.getAdapter().notifyDataSetChanged();
        // One text view shows either the subclass's empty message or the permission prompt, and
        // only while there are no rows.
        emptyText.setText(allowed ? emptyMessage : R.string.widget_permission_needed);
        emptyText.setVisibility(count == 0 ? VISIBLE : GONE);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        reload();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Only an attached widget reloads; the first load comes from onAttachedToWindow.
        if (hasFocus && isAttachedToWindow()) {
            reload();
        }
    }

    @Override
    public void onClick(View v) {
        // Asks only from an Activity context and only while the permission is missing; the result
        // is not read here, since the regained focus reloads.
        if (getContext() instanceof Activity && ContextCompat.checkSelfPermission(getContext(), permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) getContext(), new String[]{permission}, 0);
        }
    }
}
