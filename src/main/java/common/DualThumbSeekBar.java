/*
 * Draws a range selector and converts between values and pixels with valueToX and xToValue, both
 * leaving thumbRadius of margin at each end so whole thumbs stay inside the view. A gesture picks
 * one thumb on DOWN, moves it on DOWN and MOVE and lets go on UP or CANCEL, telling the listener
 * at each step. Drags keep selectedMin at or below selectedMax; the setters only clamp to the
 * absolute range.
 */
package common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A seek bar with two thumbs that select a range between min and max. The track is drawn in the
 * background colour, the selected range and the thumbs in the primary colour. Dragging moves the
 * thumb nearest to the touch; the min thumb cannot pass the max thumb.
 */
public class DualThumbSeekBar extends View {

    public interface OnRangeSeekBarChangeListener<T> {
        void onStartTrackingTouch(boolean minThumbPressed, boolean maxThumbPressed);

        void onStopTrackingTouch(boolean minThumbPressed, boolean maxThumbPressed);

        void onRangeSeekBarValuesChanged(DualThumbSeekBar bar, T minValue, T maxValue,
                                         boolean minThumbPressed, boolean maxThumbPressed);
    }

    private final long absoluteMin;
    private final long absoluteMax;
    private long selectedMin;
    private long selectedMax;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float thumbRadius;
    private final float lineHeight;
    private boolean minThumbPressed;
    private boolean maxThumbPressed;
    private OnRangeSeekBarChangeListener<Long> listener;

    public DualThumbSeekBar(long min, long max, Context context, int backgroundColor, int primaryColor) {
        super(context);
        absoluteMin = min;
        absoluteMax = max;
        selectedMin = min;
        selectedMax = max;
        backgroundPaint.setColor(backgroundColor);
        primaryPaint.setColor(primaryColor);
        float density = getResources().getDisplayMetrics().density;
        // Sizes are in dp: at density 2 the thumb radius is 16 px and the track 8 px thick.
        thumbRadius = 8 * density;
        lineHeight = 4 * density;
    }

    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<Long> listener) {
        this.listener = listener;
    }

    public void setSelectedMinValue(long value) {
        // Example with range 0 to 100: 150 becomes 100 and -5 becomes 0; the value isn't checked
        // against selectedMax.
        selectedMin = Math.max(absoluteMin, Math.min(absoluteMax, value));
        invalidate();
    }

    public void setSelectedMaxValue(long value) {
        selectedMax = Math.max(absoluteMin, Math.min(absoluteMax, value));
        invalidate();
    }

    private float valueToX(long value) {
        // Example: range 0 to 100, width 216 and radius 8 give a usable span of 200, so 25 maps to
        // 8 + 0.25 × 200 = 58.
        return thumbRadius + (float) (value - absoluteMin) / (absoluteMax - absoluteMin) * (getWidth() - 2 * thumbRadius);
    }

    private long xToValue(float x) {
        // Inverse of valueToX: x 58 in that example gives round(50 / 200 × 100) = 25; a touch at x
        // 0 gives -4, which is clamped to absoluteMin.
        long value = absoluteMin + Math.round((x - thumbRadius) / (getWidth() - 2 * thumbRadius) * (absoluteMax - absoluteMin));
        return Math.max(absoluteMin, Math.min(absoluteMax, value));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Width comes from the parent; height asks for one thumb diameter plus vertical padding,
        // 32 px plus padding at density 2.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize((int) (2 * thumbRadius) + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() / 2f;
        canvas.drawRect(thumbRadius, centerY - lineHeight / 2, getWidth() - thumbRadius, centerY + lineHeight / 2, backgroundPaint);
        float minX = valueToX(selectedMin);
        float maxX = valueToX(selectedMax);
        canvas.drawRect(minX, centerY - lineHeight / 2, maxX, centerY + lineHeight / 2, primaryPaint);
        canvas.drawCircle(minX, centerY, thumbRadius, primaryPaint);
        canvas.drawCircle(maxX, centerY, thumbRadius, primaryPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            // A disabled bar doesn't consume the touch, so its parent gets it.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The thumb nearest to the touch is taken; on a tie, the side of the touch decides.
                float minDistance = Math.abs(event.getX() - valueToX(selectedMin));
                float maxDistance = Math.abs(event.getX() - valueToX(selectedMax));
                // Example: with both thumbs at x 58, a touch at 50 picks the min thumb, while a
                // touch at 58 or 70 picks the max thumb.
                minThumbPressed = minDistance < maxDistance || (minDistance == maxDistance && event.getX() < valueToX(selectedMin));
                maxThumbPressed = !minThumbPressed;
                // Stops a scrolling parent from taking over the gesture while a thumb is dragged.
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(minThumbPressed, maxThumbPressed);
                }
                // falls through: the thumb jumps to the touch
            case MotionEvent.ACTION_MOVE:
                long value = xToValue(event.getX());
                if (minThumbPressed) {
                    // The min thumb stops at selectedMax and the max thumb at selectedMin, so a
                    // drag past the other thumb parks on it.
                    selectedMin = Math.min(value, selectedMax);
                } else {
                    selectedMax = Math.max(value, selectedMin);
                }
                invalidate();
                if (listener != null) {
                    listener.onRangeSeekBarValuesChanged(this, selectedMin, selectedMax, minThumbPressed, maxThumbPressed);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(minThumbPressed, maxThumbPressed);
                }
                // Cleared after the stop callback so the listener still learns which thumb was
                // released.
                minThumbPressed = false;
                maxThumbPressed = false;
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
            default:
                break;
        }
        // Consuming DOWN is what makes the view receive the following MOVE and UP events.
        return true;
    }
}
