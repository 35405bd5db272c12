/*
 * Callback that receives the list of RecognitionTemplet objects once loaded.
 */
package app.callback;

import com.cybenex.content.new_models.RecognitionTemplet;

import java.util.List;

public interface TemplateListener {
    void onTemplatesLoaded(List<RecognitionTemplet> templates);
}
