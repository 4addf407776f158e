/*
 * Draws a movable time cursor: a tinted bitmap centered on (xBase + offset, yBase), with the
 * formatted time written centered on the same point inside a rounded border. setTimes places the
 * cursor horizontally and shows or hides it, setYBase places it vertically, setOffset shifts it
 * without touching xBase, and setAlternate swaps in the secondary bitmap. contains hit-tests the
 * area the bitmap covers, and only while the cursor is enabled.
 */
package android.modernrecforge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import app.recorder.RecorderUtils;

class TimeCursor {
    private final Bitmap primaryBitmap;
    private final Bitmap secondaryBitmap;
    private final Paint textPaint;
    private final Paint borderPaint;
    private final Paint bitmapPaint;
    private final Rect textBounds;
    private final float density;

    /**
     * Added to xBase for both drawing and hit testing, so the cursor can be shifted while xBase
     * keeps its value.
     */
    private long offset;
    private long xBase;
    private long timeMillis;
    private long yBase;
    private boolean enabled;
    private boolean alternate;

    TimeCursor(Bitmap primaryBitmap, Bitmap secondaryBitmap, float density,
               int tintColor, int textColor, int borderColor) {
        // -1 marks position and time as unset; the cursor stays disabled until setTimes gives a
        // real position.
        this.xBase = -1;
        this.timeMillis = -1;
        this.yBase = -1;
        this.enabled = false;
        this.alternate = false;
        this.primaryBitmap = primaryBitmap;
        this.secondaryBitmap = secondaryBitmap;
        this.density = density;
        this.textPaint = new Paint();
        this.textPaint.setColor(textColor);
        this.textPaint.setTextSize(7.0f * density);
        this.textPaint.setAntiAlias(true);
        this.borderPaint = new Paint();
        this.borderPaint.setColor(borderColor);
        this.borderPaint.setStrokeWidth(2.0f);
        this.borderPaint.setAntiAlias(true);
        this.bitmapPaint = new Paint();
        // SRC_ATOP recolors the bitmap's opaque pixels with tintColor and keeps its transparency.
        this.bitmapPaint.setColorFilter(new PorterDuffColorFilter(tintColor,
                PorterDuff.Mode.SRC_ATOP));
        this.textBounds = new Rect();
    }

    public void draw(Canvas canvas) {
        if (this.enabled) {
            // Both bitmaps are placed using the primary bitmap's size.
            if (this.alternate) {
                canvas.drawBitmap(this.secondaryBitmap, this.xBase + this.offset -
                                (this.primaryBitmap.getWidth() / 2),
                        this.yBase - (this.primaryBitmap.getHeight() / 2), this.bitmapPaint);
            } else {
                canvas.drawBitmap(this.primaryBitmap, this.xBase + this.offset -
                                (this.primaryBitmap.getWidth() / 2),
                        this.yBase - (this.primaryBitmap.getHeight() / 2), this.bitmapPaint);
            }
            String text = RecorderUtils.formatDurationWithMillis(this.timeMillis);
            this.textPaint.getTextBounds(text, 0, text.length(), this.textBounds);
            // Pads the text by 6 px on each side: with center 100, measured width 40, bounds 40 by
            // 10 and yBase 50, the box runs left 74, top 34, right 126, bottom 56.
            this.textBounds.set((int) ((this.xBase + this.offset) -
                    (this.textPaint.measureText(text) / 2.0f)) - 6,
                    (int) (this.yBase - this.textBounds.height() - 6L),
                    (int) ((this.xBase + this.offset) -
                            (this.textPaint.measureText(text) / 2.0f) +
                            this.textBounds.width() + 6.0f),
                    (int) (this.yBase + 6L));
            canvas.drawRoundRect(new RectF(this.textBounds), 6.0f, 6.0f, this.borderPaint);
            // The baseline sits at yBase, so the text lines up with the bitmap's center.
            canvas.drawText(text, this.xBase + this.offset -
                    (this.textPaint.measureText(text) / 2.0f), this.yBase, this.textPaint);
        }
    }

    public Bitmap getPrimaryBitmap() {
        return this.primaryBitmap;
    }

    public long getTimeMillis() {
        return this.timeMillis;
    }

    public long getYBase() {
        return this.yBase;
    }

    public boolean contains(float x, float y) {
        // Strict comparisons leave the edge pixels outside; half sizes use integer division, so a
        // 31 px wide bitmap counts 15 px each way.
        return this.enabled && x > (this.xBase + this.offset) -
                (this.primaryBitmap.getWidth() / 2) &&
               x < (this.xBase + this.offset) +
                (this.primaryBitmap.getWidth() / 2) && y > this.yBase -
                (this.primaryBitmap.getHeight() / 2) && y < this.yBase +
                (this.primaryBitmap.getHeight() / 2);
    }

    public void setOffset(long offset) {
        this.offset = offset;
    }

    public void setAlternate(boolean alternate) {
        this.alternate = alternate;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    // A position of -1 hides the cursor.
    public void setTimes(long xBase, long timeMillis) {
        this.xBase = xBase;
        this.timeMillis = timeMillis;
        // Any position other than -1 enables the cursor, even after an earlier setEnabled(false).
        setEnabled(xBase != -1L);
    }

    public void setYBase(long yBase) {
        this.yBase = yBase;
    }
}
