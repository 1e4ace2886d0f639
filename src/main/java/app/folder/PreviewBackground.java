/*
 * Works out and draws the rounded square behind a folder preview, which grows about its centre as
 * scale changes. setup must be called first to fix the base size and offsets. The offset getters
 * then shift the square up and left by as much as the scaled radius exceeds the base radius.
 */
package app.folder;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * The rounded square behind a folder icon's preview, of side previewSize, centred in the icon's
 * width at topPadding.
 */
public class PreviewBackground {
    public int previewSize;
    public int basePreviewOffsetX;
    public int basePreviewOffsetY;
    public float scale = 1f;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public PreviewBackground(int color) {
        paint.setColor(color);
    }

    public void setup(int availableWidth, int iconSize, int topPadding) {
        previewSize = iconSize;
        basePreviewOffsetX = (availableWidth - previewSize) / 2;
        basePreviewOffsetY = topPadding;
    }

    public int getRadius() {
        return previewSize / 2;
    }

    public int getScaledRadius() {
        return (int) (scale * getRadius());
    }

    public int getOffsetX() {
        // For example, previewSize 100 at scale 1.2 gives radius 50 and scaled radius 60. The 120
        // px square therefore starts 10 px left of the base offset and keeps the same centre.
        return basePreviewOffsetX - (getScaledRadius() - getRadius());
    }

    public int getOffsetY() {
        return basePreviewOffsetY - (getScaledRadius() - getRadius());
    }

    public void drawBackground(Canvas canvas) {
        int size = getScaledRadius() * 2;
        rect.set(getOffsetX(), getOffsetY(), getOffsetX() + size, getOffsetY() + size);
        float corner = size * 0.22f;
        canvas.drawRoundRect(rect, corner, corner, paint);
    }
}
