package locale;

import android.content.Context;
import android.text.TextUtils;

import com.cybenex.util.UiHelper;

/**
 * Holds the language the app shows (a language code such as "en"), mirroring
 * HubPrefs.currentLanguage, and applies it to a screen's resources.
 */
public class LocaleHolder {

    public static String language;

    /**
     * Applies the held language to the given context's configuration; nothing happens while no
     * language is held.
     */
    public static void applyLocale(Context context) {
        if (context != null && !TextUtils.isEmpty(language)) {
            UiHelper.setAppLanguage(context, language);
        }
    }
}
