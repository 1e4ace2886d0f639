/*
 * Draws one bitmap scaled down to fit and centred in the view, plus an optional badge square in
 * the bottom-right corner; setBitmap stores both and requests a redraw.
 */
package com.dornerio.launcher3.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * A widget's preview in the widget sheet, scaled to fit and centred, with an optional badge in the
 * bottom corner.
 */
public class WidgetImageView extends View {
    public Bitmap bitmap;
    public Drawable badge;
    /**
     * Filtering smooths the bitmap when it is drawn scaled.
     */
    public final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    public final RectF dst = new RectF();

    public WidgetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBitmap(Bitmap bitmap, Drawable badge) {
        this.bitmap = bitmap;
        this.badge = badge;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap != null) {
            // Capped at 1, so a small bitmap is centred at its own size and never enlarged; a
            // 200x100 bitmap in a 100x100 view gets scale 0.5 and dst (0,25,100,75).
            float scale = Math.min(1f, Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight()));
            float w = bitmap.getWidth() * scale, h = bitmap.getHeight() * scale;
            dst.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
            canvas.drawBitmap(bitmap, null, dst, paint);
        }
        if (badge != null) {
            // The badge is a square a quarter of the view's height, flush with the right and
            // bottom edges.
            int size = getHeight() / 4;
            badge.setBounds(getWidth() - size, getHeight() - size, getWidth(), getHeight());
            badge.draw(canvas);
        }
    }
}
