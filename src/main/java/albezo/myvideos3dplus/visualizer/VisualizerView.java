package albezo.myvideos3dplus.visualizer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.audiofx.Visualizer;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import albezo.myvideos3dplus.visualizer.renderer.BarGraphRenderer;

/**
 * Captures the waveform and FFT of a MediaPlayer's audio session with a Visualizer and hands the
 * latest of each to its renderers on every draw.
 */
public class VisualizerView extends View {
    private Visualizer visualizer;
    private AudioData audioData;
    private FFTData fftData;
    private final Rect rect = new Rect();
    private final List<BarGraphRenderer> renderers = new ArrayList<BarGraphRenderer>();

    public VisualizerView(Context context) {
        super(context);
    }

    /**
     * Starts capturing the player's audio session at the largest capture size and half the
     * maximum capture rate. The player's completion listener is left alone.
     */
    public void link(MediaPlayer player) {
        visualizer = new Visualizer(player.getAudioSessionId());
        int[] range = Visualizer.getCaptureSizeRange();
        // The range is null where the native effect is missing, as under Robolectric.
        if (range != null) {
            // range[1] is the largest capture size, giving the most FFT bins.
            visualizer.setCaptureSize(range[1]);
        }
        visualizer.setDataCaptureListener(new Visualizer.OnDataCaptureListener() {
            @Override
            public void onWaveFormDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                // Each capture replaces the whole object, so onDraw never sees half of one.
                // postInvalidate may be called from any thread.
                audioData = new AudioData(bytes);
                postInvalidate();
            }

            @Override
            public void onFftDataCapture(Visualizer v, byte[] bytes, int samplingRate) {
                fftData = new FFTData(bytes);
                postInvalidate();
            }
        }, Visualizer.getMaxCaptureRate() / 2, true, true);
        visualizer.setEnabled(true);
    }

    public void addRenderer(BarGraphRenderer renderer) {
        renderers.add(renderer);
    }

    public void clearRenderers() {
        renderers.clear();
    }

    /**
     * Releases the Visualizer; link must be called again before capturing.
     */
    public void release() {
        if (visualizer != null) {
            visualizer.release();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The rect is reset on every draw, so size changes apply.
        rect.set(0, 0, getWidth(), getHeight());
        for (BarGraphRenderer renderer : renderers) {
            // Before the first capture both fields are null and nothing is drawn.
            if (audioData != null) {
                renderer.render(canvas, audioData, rect);
            }
            if (fftData != null) {
                renderer.render(canvas, fftData, rect);
            }
        }
    }
}
