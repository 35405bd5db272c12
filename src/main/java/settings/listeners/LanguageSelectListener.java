/*
 * Callback reporting the chosen Language along with an integer position.
 */
package settings.listeners;

import com.cybenex.settings.models.Language;

public interface LanguageSelectListener {

    void onLanguageChanged(Language language, int position);
}
