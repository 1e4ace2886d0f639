/* Stand-in for TextDrawable (com.amulyakhare:textdrawable, not served here): a rounded box of one colour with centred text. */
package com.amulyakhare.textdrawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import java.util.Locale;

/**
 * A letter avatar: text drawn centred on a rounded rectangle.
 */
public class TextDrawable extends Drawable {
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final String text;
    private final float radius;
    private final int fontSize;

    private TextDrawable(Builder builder, String text, int color, float radius) {
        this.text = builder.toUpperCase ? text.toUpperCase(Locale.ROOT) : text;
        this.radius = radius;
        this.fontSize = builder.fontSize;
        boxPaint.setColor(color);
        textPaint.setColor(builder.textColor);
        textPaint.setTypeface(builder.font);
        textPaint.setFakeBoldText(builder.bold);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect box = getBounds();
        canvas.drawRoundRect(box.left, box.top, box.right, box.bottom, radius, radius, boxPaint);
        // With no font size set, this stub sizes the text at half the box height, while the
        // library's TextDrawable uses half the smaller of width and height; the two differ only
        // for boxes taller than wide.
        textPaint.setTextSize(fontSize > 0 ? fontSize : box.height() / 2f);
        float y = box.exactCenterY() - (textPaint.descent() + textPaint.ascent()) / 2;
        canvas.drawText(text, box.exactCenterX(), y, textPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        boxPaint.setAlpha(alpha);
        textPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        boxPaint.setColorFilter(colorFilter);
        textPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Text colour, font, size and case, then the shape.
     */
    public static class Builder {
        private int textColor = 0xFFFFFFFF;
        private Typeface font = Typeface.DEFAULT;
        private int fontSize = -1;
        private boolean bold;
        private boolean toUpperCase;

        public Builder beginConfig() {
            return this;
        }

        public Builder endConfig() {
            return this;
        }

        public Builder textColor(int color) {
            textColor = color;
            return this;
        }

        public Builder useFont(Typeface typeface) {
            font = typeface;
            return this;
        }

        public Builder fontSize(int size) {
            fontSize = size;
            return this;
        }

        public Builder bold() {
            bold = true;
            return this;
        }

        public Builder toUpperCase() {
            toUpperCase = true;
            return this;
        }

        public TextDrawable buildRoundRect(String text, int color, int radius) {
            return new TextDrawable(this, text, color, radius);
        }
    }
}
