/*
 * The constructor sets the colour and fill style once on a shared Paint, and onDraw reuses that
 * Paint on every frame.
 */
package decoration;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Paints the whole list area in one colour behind the rows.
 */
public class BackgroundColorDecoration extends RecyclerView.ItemDecoration {

    public final Paint paint = new Paint();

    public BackgroundColorDecoration(Activity activity, int color) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // onDraw runs before the rows are drawn, so this rectangle over the parent's whole bounds
        // stays underneath them.
        canvas.drawRect(0, 0, parent.getWidth(), parent.getHeight(), paint);
    }
}
