package albezo.myvideos3dplus;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar drawn and dragged vertically: the maximum is at the top. Touch changes go to the
 * listener set with setOnSeekBarChangeListener(VerticalSeekBar.OnSeekBarChangeListener); progress
 * set from code is not reported.
 */
public class VerticalSeekBar extends SeekBar {

    /**
     * Same calls as SeekBar.OnSeekBarChangeListener, with this bar as the source.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(VerticalSeekBar seekBar, int progress, boolean fromUser);

        void onStartTrackingTouch(VerticalSeekBar seekBar);

        void onStopTrackingTouch(VerticalSeekBar seekBar);
    }

    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnSeekBarChangeListener(VerticalSeekBar.OnSeekBarChangeListener l) {
        listener = l;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Width and height are swapped, so SeekBar lays its track along the view's height.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The view is measured with its specs swapped, then the result is swapped back. For
        // example, a 300x40 horizontal bar becomes 40x300.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting by the height brings the track into view, with
        // progress growing upward.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    /**
     * Also moves the drawn thumb, which the rotated layout does not do by itself.
     */
    @Override
    public synchronized void setProgress(int progress) {
        super.setProgress(progress);
        // Rerunning the size change at the same size places the thumb for the new progress.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
    }

    /**
     * The y of the touch sets the progress: the top is max and the bottom 0.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                trackTouch(event);
                break;
            case MotionEvent.ACTION_MOVE:
                trackTouch(event);
                break;
            case MotionEvent.ACTION_UP:
                trackTouch(event);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
            // A cancel ends tracking without changing the progress.
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                break;
        }
        // Every event is consumed and SeekBar's own touch handling never runs, so the base
        // listener is never called.
        return true;
    }

    private void trackTouch(MotionEvent event) {
        int max = getMax();
        // Example: max 100, height 400 and a touch at y = 100 give 100 - 25 = 75. Touches above or
        // below the view are clamped on the next line.
        int progress = max - (int) (max * event.getY() / getHeight());
        progress = Math.max(0, Math.min(max, progress));
        setProgress(progress);
        if (listener != null) {
            listener.onProgressChanged(this, progress, true);
        }
    }
}
