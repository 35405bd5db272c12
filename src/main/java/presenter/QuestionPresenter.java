package presenter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.app.ActivityOptionsCompat;
import androidx.core.content.ContextCompat;

import com.cybenex.common.activities.VideoPlayerActivity;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.interactions.NewInteraction.view.InteractionQuestionView;
import com.cybenex.users.activities.UserProfileImageViewActivity;
import com.cybenex.util.Utilities;

import app.resources3.StringResources;

/**
 * Binds one question to its header view and opens the question's media when it is tapped: the
 * image full screen, the video in the player, a document in a browser or viewer app.
 * questionNumber is the number the header shows.
 */
public class QuestionPresenter {

    public final InteractionQuestionView view;
    public final QuestionModel question;
    public int questionNumber;

    public QuestionPresenter(InteractionQuestionView view, QuestionModel question, int questionNumber) {
        this.view = view;
        this.question = question;
        this.questionNumber = questionNumber;
    }

    /** Binds every part of the header. */
    public void start() {
        view.bindQuestion(question);
        view.bindMedia(question);
        view.bindExpandIcon(question);
        view.bindOptions(question);
        view.bindAnswer(question);
        view.bindExtras(question);
    }

    /** The image, its expand icon or the video's play button was tapped. */
    public void onMediaClick(View clicked) {
        Activity activity = view.getCurrentActivity();
        if (activity == null) {
            return;
        }
        try {
            if (question.getImage() != null && !TextUtils.isEmpty(question.getImage().getImageUrl())) {
                Intent intent = new Intent(activity, UserProfileImageViewActivity.class);
                intent.putExtra("extra_image_url", question.getImage().getImageUrl());
                ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(activity,
                        clicked, activity.getString(StringResources.transition));
                ContextCompat.startActivity(activity, intent, options.toBundle());
            } else if (question.getVideo() != null && !TextUtils.isEmpty(question.getVideo().getVideoUrl())) {
                VideoPlayerActivity.start(activity, question.getVideo().getVideoUrl());
            }
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }

    /** The attached document was tapped: it opens in an app that can show it. */
    public void onAttachmentClick() {
        Activity activity = view.getCurrentActivity();
        if (activity == null || question.getDocument() == null || TextUtils.isEmpty(question.getDocument().getUrl())) {
            return;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(question.getDocument().getUrl()));
            activity.startActivity(intent);
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }
}
