/*
 * Draws one marker on a waveform view at (xPosition + xOffset, yPosition) and picks among three
 * tinted bitmaps by state. A highlighted marker shows only the active bitmap. A selected marker
 * shows the selected bitmap plus optional dashed guide lines, and any other marker uses the normal
 * bitmap; both of these also get a rounded label box below the point. Identity rests only on
 * markerId, so equals and hashCode match markers by id whatever their position or state. Hit
 * testing and label placement use the normal bitmap's size.
 */
package android.modernrecforge;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;

import app.recorder.RecorderUtils;

import java.util.UUID;

class WaveformMarker {
    private final Bitmap normalBitmap;
    private final Bitmap selectedBitmap;
    private final Bitmap activeBitmap;
    private final Paint bitmapPaint;
    private final Paint textPaint;
    private final Paint borderPaint;
    private final Paint dashPaint;
    private final Rect textBounds;
    /**
     * The only input to equals and hashCode.
     */
    private final UUID markerId;

    private boolean selected;
    private boolean highlighted;
    private boolean showGuides;
    private boolean visible;

    private long xPosition;
    private long timeMillis;
    /**
     * Added to xPosition in drawing and hit testing, shifting the marker without changing its
     * stored position.
     */
    private long xOffset;
    private long yPosition;

    /**
     * Empty means the formatted time is shown instead; any non-empty text replaces it.
     */
    private String customText;
    private String timeText;

    WaveformMarker(UUID markerId, Bitmap normalBitmap, Bitmap selectedBitmap,
                   Bitmap activeBitmap, float density, int tintColor) {
        this.markerId = markerId;
        this.normalBitmap = normalBitmap;
        this.selectedBitmap = selectedBitmap;
        this.activeBitmap = activeBitmap;
        this.bitmapPaint = new Paint();
        this.textPaint = new Paint();
        this.borderPaint = new Paint();
        this.dashPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.bitmapPaint.setColorFilter(new PorterDuffColorFilter(tintColor,
                PorterDuff.Mode.SRC_ATOP));
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(12.0f * density);
        this.textPaint.setAntiAlias(true);
        this.borderPaint.setColor(Color.RED);
        this.borderPaint.setStrokeWidth(2.0f);
        this.borderPaint.setAntiAlias(true);
        this.dashPaint.setAntiAlias(false);
        this.dashPaint.setStrokeWidth(1.0f);
        // Guide lines are dashed: 3 px drawn, then 2 px skipped.
        this.dashPaint.setPathEffect(new DashPathEffect(new float[]{3.0f, 2.0f}, 0.0f));
        this.dashPaint.setColor(Color.LTGRAY);
        this.selected = false;
        this.highlighted = false;
        this.showGuides = false;
        this.visible = true;
        this.timeMillis = 0L;
        this.xPosition = 0L;
        this.yPosition = 0L;
        this.xOffset = 0L;
        this.customText = "";
        this.timeText = RecorderUtils.formatDurationWithMillis(0L);
        this.textBounds = new Rect();
    }

    private boolean sameMarkerId(WaveformMarker other) {
        // UUID compareTo returns 0 only when both halves of the ids match.
        return this.markerId.compareTo(other.markerId) == 0;
    }

    public void draw(Canvas canvas, long top, long bottom, long left, long right) {
        // The label box is placed just below the marker's center; the custom text wins over the time text.
        this.textPaint.getTextBounds(this.customText.isEmpty()? this.timeText : this.customText, 0,
                (this.customText.isEmpty()? this.timeText : this.customText).length(), this.textBounds);
        // The box starts at the marker's x, just under the normal bitmap, and adds 16 px to the
        // text size: at x 100, y 50, normal height 40 and text 60 by 12 it spans 100,70 to 176,98.
        // It is computed before the highlight check, so getTextBounds is updated even when no
        // label is drawn.
        this.textBounds.set((int)(this.xPosition + this.xOffset),
                (int)(this.yPosition + normalBitmap.getHeight() * 0.5),
                (int)(this.xPosition + this.xOffset + this.textBounds.width() + 16L),
                (int)(this.yPosition + normalBitmap.getHeight() * 0.5 + this.textBounds.height() + 16.0));
        if (this.highlighted) {
            // A highlighted marker draws only its bitmap, without the label.
            canvas.drawBitmap(this.activeBitmap, this.xPosition + this.xOffset -
                            (activeBitmap.getWidth() >> 1),
                    this.yPosition - (activeBitmap.getHeight() >> 1), this.bitmapPaint);
            return;
        } else if (this.selected) {
            if (this.showGuides) {
                canvas.drawLine(this.xPosition + this.xOffset, top,
                        this.xPosition + this.xOffset, bottom, this.dashPaint);
                // The horizontal guide runs from left to right at the normal bitmap's bottom edge,
                // which is also the top of the label box.
                canvas.drawLine(left, this.yPosition + (normalBitmap.getHeight() >> 1),
                        right, this.yPosition + (normalBitmap.getHeight() >> 1),
                        this.dashPaint);
            }
            canvas.drawBitmap(this.selectedBitmap, this.xPosition + this.xOffset -
                            (selectedBitmap.getWidth() >> 1),
                    this.yPosition - (selectedBitmap.getHeight() >> 1), this.bitmapPaint);
        } else {
            canvas.drawBitmap(this.normalBitmap, this.xPosition + this.xOffset -
                            (normalBitmap.getWidth() >> 1),
                    this.yPosition - (normalBitmap.getHeight() >> 1), this.bitmapPaint);
        }
        canvas.drawRoundRect(new RectF(this.textBounds), 6.0f, 6.0f, this.borderPaint);
        // The text starts 8 px inside the box's left edge with its baseline 8 px above the bottom,
        // using half of the 16 px padding on each of those sides.
        canvas.drawText(this.customText.isEmpty()? this.timeText : this.customText,
                this.textBounds.left + 8,
                this.textBounds.bottom - 8, this.textPaint);
    }

    /**
     * Returns the live Rect that each draw overwrites, not a copy, so it reflects the last draw.
     */
    public Rect getTextBounds() {
        return this.textBounds;
    }

    public boolean contains(float x, float y) {
        // Uses the normal bitmap's size whichever bitmap is drawn, with strict bounds so edge
        // pixels miss.
        return x > this.xPosition + this.xOffset - (normalBitmap.getWidth() >> 1) &&
               x < this.xPosition + this.xOffset + (normalBitmap.getWidth() >> 1) &&
               y > this.yPosition - (normalBitmap.getHeight() >> 1) &&
               y < this.yPosition + (normalBitmap.getHeight() >> 1);
    }

    public boolean isShowGuides() {
        return this.showGuides;
    }

    @Override
    public boolean equals(Object obj) {
        // Requires an exact class match, so a subclass instance never equals a WaveformMarker.
        return obj != null && obj.getClass() == WaveformMarker.class &&
               sameMarkerId((WaveformMarker) obj);
    }

    @Override
    public int hashCode() {
        // Equal markers share their markerId, so they hash alike.
        return this.markerId.hashCode();
    }

    public boolean isVisible() {
        return this.visible;
    }

    public boolean isHighlighted() {
        return this.highlighted;
    }

    /**
     * Replaces the white text and red border set in the constructor.
     */
    public void setColors(int textColor, int borderColor) {
        this.textPaint.setColor(textColor);
        this.borderPaint.setColor(borderColor);
    }

    public void setXOffset(long offset) {
        this.xOffset = offset;
    }

    public void setShowGuides(boolean show) {
        this.showGuides = show;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setTimeMillis(long millis) {
        // Formatting happens only on change; a new marker's timeText already shows time 0.
        if (this.timeMillis != millis) {
            this.timeMillis = millis;
            this.timeText = RecorderUtils.formatDurationWithMillis(millis);
        }
    }

    public void setCustomText(String text) {
        this.customText = text;
    }

    /**
     * In draw, highlight outranks selection, so a marker that is both highlighted and selected
     * draws only the active bitmap.
     */
    public void setHighlighted(boolean highlighted) {
        this.highlighted = highlighted;
    }

    public void setXPosition(long xPosition) {
        this.xPosition = xPosition;
    }

    public void setYPosition(long yPosition) {
        this.yPosition = yPosition;
    }
}
