package com.dornerio.launcher3.widget.custom;

import android.content.Context;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.launcher.util.DisplayUtils;

/**
 * A home-widget panel: its children over a rounded, translucent white backdrop whose edge is
 * softened by a blur.
 */
public class BlurConstraintLayout extends ConstraintLayout {
    public final Paint backdropPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public float alphaBackground = 1f;
    public float blurRadius;
    public float cornerRadius;
    public float inset;

    public BlurConstraintLayout(Context context) {
        this(context, null);
    }

    public BlurConstraintLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 14dp corners, in pixels.
        cornerRadius = 14f * DisplayUtils.getDensity(context);
        backdropPaint.setColor(Color.WHITE);
        // Without this a ViewGroup skips onDraw and the backdrop would never show.
        setWillNotDraw(false);
    }

    /** Opacity of the white backdrop, 0 (none) to 1 (opaque). */
    public void setAlphaBackground(float alpha) {
        alphaBackground = alpha;
        invalidate();
    }

    /**
     * Softens the backdrop's edge by radius dp; with inset the backdrop is drawn inside the blur so
     * the blur stays within the view.
     */
    public void applyBlur(float radius, boolean inset) {
        blurRadius = radius * DisplayUtils.getDensity(getContext());
        // A radius of 0 removes the filter; BlurMaskFilter needs a positive radius.
        backdropPaint.setMaskFilter(blurRadius > 0 ? new BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL) : null);
        // 8dp at density 2 gives a 16px blur and, with inset, a 16px margin on each side.
        this.inset = inset ? blurRadius : 0;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float in = inset;
        // 0.5 becomes alpha 127.
        backdropPaint.setAlpha((int) (alphaBackground * 255));
        canvas.drawRoundRect(in, in, getWidth() - in, getHeight() - in, cornerRadius, cornerRadius, backdropPaint);
        // The backdrop is drawn before the children, so they sit on top of it.
        super.onDraw(canvas);
    }
}
