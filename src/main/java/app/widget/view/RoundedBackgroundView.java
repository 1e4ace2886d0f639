/*
 * View group that paints a rounded-rectangle backdrop in a styled colour and opacity behind its
 * children, then fills the same rounded path over them with a shadow paint. Both passes go through
 * drawRoundedPath, which scales a 14dp corner by the styled factor and caches the screen density
 * on first use.
 */
package app.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.ViewGroup;

import com.iphone.ios15.launcher.R;

import app.launcher.util.DisplayUtils;
import app.theme.ActionUtils;

public class RoundedBackgroundView extends ViewGroup {
    public float alpha = 1.0f;
    public int backgroundColor;
    public Paint backgroundPaint;
    /**
     * Either 1 or 2: the constructor folds any styled value other than 1 into 2, and mode 2 is
     * passed to the path builder as true.
     */
    public int cornerMode = 1;
    public float cornerScale = 0.0f;
    /**
     * 0 means not yet read; drawRoundedPath fills it on its first call.
     */
    public float density = 0.0f;
    public Paint shadowPaint;

    public RoundedBackgroundView(Context context) {
        super(context);
        // A view group skips onDraw unless told it draws, and onDraw paints the backdrop.
        setWillNotDraw(false);
        // Each value falls back to the default given in its getter when none is supplied; the
        // colour default -1 is opaque white in ARGB.
        TypedArray attrArray = getContext().obtainStyledAttributes(null, R.styleable.RoundedBackgroundView);
        this.backgroundColor = attrArray.getColor(R.styleable.RoundedBackgroundView_rbColor, -1);
        this.cornerMode = attrArray.getInt(R.styleable.RoundedBackgroundView_rbCornerType, 1) == 1 ? 1 : 2;
        this.cornerScale = attrArray.getFloat(R.styleable.RoundedBackgroundView_rbCornerScale, 0.0f);
        this.alpha = attrArray.getFloat(R.styleable.RoundedBackgroundView_rbAlpha, 1.0f);
        this.shadowPaint = new Paint();
        this.shadowPaint.setStyle(Paint.Style.FILL);
        this.shadowPaint.setAntiAlias(true);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        this.backgroundPaint.setAntiAlias(true);
        attrArray.recycle();
    }

    public float getDarken() {
        return 0.0f;
    }

    public final void drawRoundedPath(Canvas canvas, Paint paint) {
        if (this.density == 0.0f) {
            this.density = DisplayUtils.getDensity(getContext());
        }
        // Example: density 3 and a corner scale of 0.5 give a 21px radius.
        float w = getWidth();
        float h = getHeight();
        // corner radius of 14dp scaled by the styled factor
        float r = (this.density * 14.0f) * this.cornerScale;
        canvas.drawPath(ActionUtils.roundedRect(0.0f, 0.0f, w, h, r, r, this.cornerMode == 2), paint);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int i = (int) 0.0f;
        if (i > 255) {
            i = 255;
        }
        // The clamped value is shifted into the alpha byte of an otherwise black colour; with 0
        // the fill is fully transparent.
        this.shadowPaint.setColor(i << 24);
        drawRoundedPath(canvas, this.shadowPaint);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.backgroundPaint.setColor(this.backgroundColor);
        // Alpha is set after setColor because setColor replaces the paint's alpha; an alpha of 0.5
        // becomes 127.
        this.backgroundPaint.setAlpha((int) (this.alpha * 255.0f));
        drawRoundedPath(canvas, this.backgroundPaint);
    }

    public void setAlphaBackground(float alpha) {
        this.alpha = alpha;
    }

    public void setBackGroundColor(int color) {
        this.backgroundColor = color;
    }
}
