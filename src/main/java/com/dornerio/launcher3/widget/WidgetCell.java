package com.dornerio.launcher3.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iphone.ios15.launcher.R;

import app.IconCache;
import app.widget.model.WidgetItem;

/**
 * One widget in the widget sheet: its preview, name and size in cells. Tapping or long-pressing it
 * adds the widget to a home page.
 */
public class WidgetCell extends LinearLayout {
    public WidgetImageView previewImage;
    public TextView nameText;
    public TextView dimensionsText;
    /** Cancels a preview load still running; null when none is. */
    public CancellationSignal previewLoadSignal;
    public WidgetItem item;
    public boolean applyBitmapDeferred;
    public Bitmap deferredBitmap;

    public WidgetCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        previewImage = findViewById(R.id.widget_preview);
        nameText = findViewById(R.id.widget_name);
        dimensionsText = findViewById(R.id.widget_dims);
    }

    public void applyItem(WidgetItem item, IconCache iconCache) {
        this.item = item;
        nameText.setText(item.label);
        dimensionsText.setText(getContext().getString(R.string.widget_dims_format, item.widgetInfo.spanX, item.widgetInfo.spanY));
        setTag(item);
    }

    /** While deferred (the sheet is animating), a loaded preview waits until deferral ends. */
    public void setApplyBitmapDeferred(boolean deferred) {
        applyBitmapDeferred = deferred;
        if (!deferred && deferredBitmap != null) {
            previewImage.setBitmap(deferredBitmap, null);
            deferredBitmap = null;
        }
    }

    /** Loads the provider's preview image, or its icon when it has none. */
    public void ensurePreview() {
        // A preview already shown is kept, so a cell loads its preview at most once while its
        // bitmap is set.
        if (item == null || previewImage.bitmap != null) {
            return;
        }
        Drawable d = null;
        try {
            d = item.widgetInfo.loadPreviewImage(getContext(), 0);
            if (d == null) {
                d = item.widgetInfo.loadIcon(getContext(), 0);
            }
        } catch (RuntimeException e) {
            d = null;
        }
        if (d == null) {
            d = getContext().getResources().getDrawable(R.mipmap.ic_launcher);
        }
        Bitmap bitmap = toBitmap(d);
        // While deferred, the bitmap is held until setApplyBitmapDeferred(false) applies it.
        if (applyBitmapDeferred) {
            deferredBitmap = bitmap;
        } else {
            previewImage.setBitmap(bitmap, null);
        }
    }

    public static Bitmap toBitmap(Drawable d) {
        // A BitmapDrawable's own bitmap is returned as is.
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            return ((BitmapDrawable) d).getBitmap();
        }
        // A drawable with no intrinsic size (-1) is drawn into a 1x1 bitmap.
        int w = Math.max(1, d.getIntrinsicWidth()), h = Math.max(1, d.getIntrinsicHeight());
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        d.setBounds(0, 0, w, h);
        d.draw(new Canvas(b));
        return b;
    }
}
