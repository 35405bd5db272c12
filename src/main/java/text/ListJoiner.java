package text;

import android.text.TextUtils;

import java.util.List;

/**
 * Joins list items into one string with a separator ("1,2,3").
 */
public class ListJoiner {
    public static String join(List<?> items, String separator) {
        return items == null ? "" : TextUtils.join(separator, items);
    }
}
