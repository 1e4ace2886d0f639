package app.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.iphone.ios15.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Calendar-style icon drawn at the current date: the weekday name across the top and the day of
 * the month large below it.
 */
public class DateIconDrawable extends Drawable {

    public RectF rect;

    public int width;

    public int height;

    public int cornerRadius;

    public Paint backgroundPaint;

    public Paint weekdayPaint;

    public Paint dayPaint;

    public boolean initialized;

    public SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.UK);

    public Rect textBounds = new Rect();

    /**
     * A cornerRadius of -1 means use the icon_round_corner dimension.
     */
    public DateIconDrawable(Context context, int dateIconWidth, int dateHeight, int cornerRadius) {
        this.width = dateIconWidth;
        this.height = dateHeight;
        if (cornerRadius == -1) {
            this.cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.icon_round_corner);
        } else {
            this.cornerRadius = cornerRadius;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        // Replaces the UK-locale formatter from the field initializer so the weekday is spelled in
        // the device's language.
        this.weekdayFormat = new SimpleDateFormat("EEEE", locale);
        Paint paint = new Paint();
        this.backgroundPaint = paint;
        paint.setAntiAlias(true);
        // Colors as signed ARGB ints: -1 is opaque white, -65536 opaque red, -16777216 opaque
        // black.
        this.backgroundPaint.setColor(-1);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        Typeface font = ResourcesCompat.getFont(context, R.font.sm);
        Paint paint2 = new Paint();
        this.weekdayPaint = paint2;
        paint2.setColor(-65536);
        this.weekdayPaint.setStyle(Paint.Style.FILL);
        this.weekdayPaint.setAntiAlias(true);
        this.weekdayPaint.setTypeface(font);
        this.weekdayPaint.setTextAlign(Paint.Align.CENTER);
        Typeface font2 = ResourcesCompat.getFont(context, R.font.sl);
        Paint paint3 = new Paint();
        this.dayPaint = paint3;
        paint3.setColor(-16777216);
        this.dayPaint.setStyle(Paint.Style.FILL);
        this.dayPaint.setAntiAlias(true);
        this.dayPaint.setTypeface(font2);
        this.dayPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!this.initialized) {
            // The rect is built once from the constructor size and is not updated from setBounds.
            this.rect = new RectF(0.0f, 0.0f, (float) this.width, (float) this.height);
            this.initialized = true;
        }
        RectF rectF = this.rect;
        int i = this.cornerRadius;
        canvas.drawRoundRect(rectF, (float) i, (float) i, this.backgroundPaint);
        // The date is read on each draw, so the icon shows the current day whenever it is redrawn.
        Calendar c = Calendar.getInstance();
        String d = this.weekdayFormat.format(c.getTime());
        this.textBounds.setEmpty();
        // Field 5 is Calendar.DAY_OF_MONTH.
        String day = String.valueOf(c.get(5));
        this.dayPaint.setTextSize(((float) this.height) / 1.5f);
        this.dayPaint.getTextBounds(day, 0, day.length(), this.textBounds);
        float x = (float) (this.width / 2);
        // The day's baseline sits 15% of the height above the bottom; for a height of 100 that is
        // y = 85.
        float y = ((float) this.height) - ((((float) 1) * 0.15f) * ((float) this.height));
        canvas.drawText(day, x, y, this.dayPaint);
        this.textBounds.setEmpty();
        float f = ((float) this.height) / 6.0f;
        this.weekdayPaint.setTextSize(f);
        this.weekdayPaint.getTextBounds(d, 0, d.length(), this.textBounds);
        // shrink the weekday so it fits within 90% of the icon width
        this.weekdayPaint.setTextSize(Math.min(((((float) this.width) * 0.9f) * f) / ((float) this.textBounds.width()), f));
        this.weekdayPaint.getTextBounds(d, 0, d.length(), this.textBounds);
        canvas.drawText(d, x, ((float) this.height) * 0.26f, this.weekdayPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // -2 is PixelFormat.TRANSLUCENT, as the rounded corners leave transparent pixels.
        return -2;
    }
}
