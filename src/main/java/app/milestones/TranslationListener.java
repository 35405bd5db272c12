/*
 * Callbacks for translation results: a cleared state, a translated response for a list position,
 * and a translated comment at a position.
 */
package app.milestones;

import com.cybenex.base.BaseModel;
import com.cybenex.content.new_models.Comment;
import com.cybenex.socialfeed.models.Translation;

public interface TranslationListener {

    void onTranslationCleared();

    void onTranslated(BaseModel<Translation> translationResponse, int position);

    void onCommentTranslated(Comment commentData, int position);
}
