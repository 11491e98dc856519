package albezo.myvideos3dplus.visualizer.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import albezo.myvideos3dplus.visualizer.AudioData;
import albezo.myvideos3dplus.visualizer.FFTData;

/**
 * Draws the FFT magnitude in dB as vertical bars, one for every divisions-th bin, rising from the
 * bottom of the rect, or hanging from its top when top is true.
 */
public class BarGraphRenderer {
    /**
     * dB of the largest magnitude the signed FFT bytes can hold, hypot(128, 128).
     */
    private static final double MAX_DB = 20 * Math.log10(Math.hypot(128, 128));

    private int divisions;
    private Paint paint;
    private boolean top;

    public BarGraphRenderer(int divisions, Paint paint, boolean top) {
        this.divisions = divisions;
        this.paint = paint;
        this.top = top;
    }

    /**
     * The waveform is not drawn by this renderer.
     */
    public void render(Canvas canvas, AudioData data, Rect rect) {
    }

    /**
     * Bin k's real and imaginary parts are bytes[2k] and bytes[2k + 1] for k from 1; bytes 0
     * and 1 hold the DC and Nyquist values and are skipped.
     */
    public void render(Canvas canvas, FFTData data, Rect rect) {
        int bins = data.bytes.length / 2;
        // divisions must be at least 1. With 4, bins 1, 5, 9 and so on are drawn.
        for (int k = 1; k < bins; k += divisions) {
            double magnitude = Math.hypot(data.bytes[2 * k], data.bytes[2 * k + 1]);
            // Magnitudes of 1 or less count as 0 dB, so log10 never gives minus infinity.
            double db = magnitude > 1 ? 20 * Math.log10(magnitude) : 0;
            // Example: magnitude 100 is 40 dB, drawn at about 0.89 of the height; min keeps bars
            // inside the rect.
            float length = (float) Math.min(rect.height(), rect.height() * db / MAX_DB);
            // Bins spread evenly across the width; bin k sits at k / bins of it.
            float x = rect.left + (float) rect.width() * k / bins;
            if (top) {
                canvas.drawLine(x, rect.top, x, rect.top + length, paint);
            } else {
                canvas.drawLine(x, rect.bottom, x, rect.bottom - length, paint);
            }
        }
    }
}
