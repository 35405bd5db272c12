package helper;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * Loads a drawable resource tinted with a colour, for toolbar and menu icons.
 */
public final class IconTinter {

    private IconTinter() {
    }

    public static Drawable tint(Activity activity, int drawableId, int color) {
        Drawable drawable = ContextCompat.getDrawable(activity, drawableId);
        ViewUtils.tint(drawable, color);
        return drawable;
    }
}
