/*
 * Draws a calendar-style icon: a white rounded rectangle, the day of the month in large black
 * centred text near the bottom and the weekday name in smaller red text near the top. The date is
 * read on every draw, and the width and height given to the constructor, not the drawable bounds,
 * fix the layout.
 */
package app.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import androidx.core.content.res.ResourcesCompat;

import com.iphone.ios15.launcher.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DateIconDrawable extends Drawable {

    public RectF rect;

    public int width;

    public int height;

    public int cornerRadius;

    public Paint backgroundPaint;

    public Paint weekdayPaint;

    public Paint dayPaint;

    public boolean initialized;

    /**
     * Replaced in the constructor by a formatter for the configured locale, so weekday names
     * follow the device language.
     */
    public SimpleDateFormat weekdayFormat = new SimpleDateFormat("EEEE", Locale.UK);

    public Rect textBounds = new Rect();

    public DateIconDrawable(Context context, int width, int height, int cornerRadius) {
        this.width = width;
        this.height = height;
        // -1 asks for the icon corner radius from resources instead of a caller value.
        if (cornerRadius == -1) {
            this.cornerRadius = context.getResources().getDimensionPixelSize(R.dimen.icon_round_corner);
        } else {
            this.cornerRadius = cornerRadius;
        }
        Locale locale = context.getResources().getConfiguration().locale;
        this.weekdayFormat = new SimpleDateFormat("EEEE", locale);
        this.backgroundPaint = new Paint();
        this.backgroundPaint.setAntiAlias(true);
        this.backgroundPaint.setColor(Color.WHITE);
        this.backgroundPaint.setStyle(Paint.Style.FILL);
        Typeface weekdayFont = ResourcesCompat.getFont(context, R.font.sm);
        this.weekdayPaint = new Paint();
        this.weekdayPaint.setColor(Color.RED);
        this.weekdayPaint.setStyle(Paint.Style.FILL);
        this.weekdayPaint.setAntiAlias(true);
        this.weekdayPaint.setTypeface(weekdayFont);
        this.weekdayPaint.setTextAlign(Paint.Align.CENTER);
        Typeface dayFont = ResourcesCompat.getFont(context, R.font.sl);
        this.dayPaint = new Paint();
        this.dayPaint.setColor(Color.BLACK);
        this.dayPaint.setStyle(Paint.Style.FILL);
        this.dayPaint.setAntiAlias(true);
        this.dayPaint.setTypeface(dayFont);
        this.dayPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public void draw(Canvas canvas) {
        if (!this.initialized) {
            this.rect = new RectF(0.0f, 0.0f, this.width, this.height);
            this.initialized = true;
        }
        canvas.drawRoundRect(this.rect, this.cornerRadius, this.cornerRadius, this.backgroundPaint);
        Calendar c = Calendar.getInstance();
        String weekday = this.weekdayFormat.format(c.getTime());
        this.textBounds.setEmpty();
        String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
        // Day text is two thirds of the height with its baseline at 85% of it: a 150px icon gets
        // size 100 and baseline 127.5.
        this.dayPaint.setTextSize(this.height / 1.5f);
        this.dayPaint.getTextBounds(day, 0, day.length(), this.textBounds);
        float x = (float) (this.width / 2);
        float y = this.height - 0.15f * this.height;
        canvas.drawText(day, x, y, this.dayPaint);
        this.textBounds.setEmpty();
        // Measured at one sixth of the height, the weekday can only shrink: at 150px high it
        // starts at 25, and a name measuring 120px on a 100px-wide icon drops to 90 × 25 / 120 =
        // 18.75. An empty name measures 0 wide, the float division gives infinity and min keeps
        // 25.
        float weekdaySize = this.height / 6.0f;
        this.weekdayPaint.setTextSize(weekdaySize);
        this.weekdayPaint.getTextBounds(weekday, 0, weekday.length(), this.textBounds);
        // shrink the weekday so it fits within 90% of the icon width
        this.weekdayPaint.setTextSize(Math.min(((this.width * 0.9f) * weekdaySize) / this.textBounds.width(), weekdaySize));
        this.weekdayPaint.getTextBounds(weekday, 0, weekday.length(), this.textBounds);
        // The weekday baseline sits at 26% of the height, 39px on a 150px icon.
        canvas.drawText(weekday, x, this.height * 0.26f, this.weekdayPaint);
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Translucent, as the rounded corners leave transparent pixels.
        return PixelFormat.TRANSLUCENT;
    }
}
