/*
 * Draws a scrolling bar waveform. Each stored amplitude becomes a vertical line centred on the
 * view's middle row, placed 2 pixels to the right of the previous one. onSizeChanged creates the
 * list, so addAmplitude needs the view to have been laid out first. addAmplitude drops the oldest
 * value once the bars would fill the width, and it does not request a redraw itself.
 */
package app.recorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.cybenex.hemediapicker.album.api.widget.Widget;

import java.util.ArrayList;
import java.util.List;

public class WaveformView extends View {
    public Paint paint;
    public List<Float> amplitudes;
    public int width;
    public int height;

    /**
     * Bars take the widget's icon colour and a 2-pixel stroke, which matches the 2-pixel step
     * between bars in onDraw.
     */
    public WaveformView(Context context, Widget widget, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint();
        paint.setColor(widget.getIconColor());
        paint.setStrokeWidth(2f);
    }

    public void addAmplitude(float amplitude) {
        amplitudes.add(amplitude);
        // if there are too many amplitudes to fit on the screen, start removing the oldest ones
        if (amplitudes.size() * 2 >= width) {
            amplitudes.remove(0);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        int centerY = height / 2;
        float currentXPosition = 0;
        for (float amplitude : amplitudes) {
            // Example: an amplitude of 800 scales to 20, so its bar runs from centerY-10 to
            // centerY+10.
            float normalizedAmplitude = amplitude / 40;
            // x is advanced before drawing, so the first bar sits at x=2, not at 0.
            currentXPosition = currentXPosition + 2;
            canvas.drawLine(currentXPosition, centerY + normalizedAmplitude / 2, currentXPosition,
                    centerY - normalizedAmplitude / 2, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        width = w;
        height = h;
        // Each resize replaces the list and discards every earlier amplitude; the capacity is only
        // an initial size hint.
        amplitudes = new ArrayList<>(width / 2);
    }
}
