/*
 * Shows one survey question as a custom LinearLayout. The constructors inflate a shared layout and
 * look up its child views. initPresenter then creates a QuestionPresenter that is given this view
 * as its QuestionListener and starts it. The bind methods fill in the number, text, hint,
 * mandatory marker and media. bindMedia picks one media kind per question, checked in the order
 * image, video, audio, document, and shows only that kind's widgets. It loads pictures through
 * ImageLoader into Glide targets that toggle the loader. Clicks on the media and attachment
 * widgets go back to the presenter, so initPresenter must run before bindQuestion or any click,
 * since both read questionPresenter.
 */
package com.cybenex.interactions.NewInteraction.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.image.BitmapHelper;
import app.image.ImageLoader;
import app.interaction.QuestionListener;
import app.listeners.ThrottledClickListener;
import app.resources4.DrawableIds;
import app.resources4.LayoutRes;
import app.resources4.ViewIds;

import background.BackgroundHelper;

import com.cybenex.base.BaseActivity;
import com.cybenex.customview.ListAspectRatioImageViewWithFixedWidth;
import com.cybenex.customview.SquareTextView;
import com.cybenex.dashboard.activities.DashboardActivity;
import com.cybenex.hemediapicker.audioplayer.AudioPlayer;
import com.cybenex.interactions.NewInteraction.SurveyActivity;
import com.cybenex.interactions.NewInteraction.models.QuestionModel;
import com.cybenex.util.Utilities;

import androidx.core.content.ContextCompat;

import presenter.QuestionPresenter;

import com.bumptech.glide.request.target.CustomTarget;

import com.bumptech.glide.request.transition.Transition;

/**
 * Acts as its own View.OnClickListener so that one onClick serves every clickable child; each
 * child's listener is wrapped in a ThrottledClickListener.
 */
public class InteractionQuestionView extends LinearLayout implements QuestionListener, View.OnClickListener {


    public TextView questionNumber, questionText, questionHint;
    public SquareTextView mandatoryMarker;
    public ProgressBar loader;
    public ListAspectRatioImageViewWithFixedWidth questionImage;
    public ImageView expandButton;
    public ImageView playButton;
    public AudioPlayer audioPlayer;
    public LinearLayout attachmentLayout;
    public ImageView attachmentIcon;
    public FrameLayout questionFrame;

    /**
     * The context passed to the constructor; bindMedia uses it to load the attachment icons.
     */
    public Context context;
    /**
     * Set as a side effect of getCurrentActivity to the class name of the matched activity. It
     * stays null until that method finds a DashboardActivity or SurveyActivity.
     */
    public String currentActivityName;

    /**
     * Created by initPresenter and read by bindQuestion and onClick, so neither may run before
     * initPresenter.
     */
    public QuestionPresenter questionPresenter;

    /**
     * Static accessors that the anonymous Glide targets below use to reach this view's widgets
     * through InteractionQuestionView.this.
     */
    public static ProgressBar getLoader(InteractionQuestionView interactionQuestionView) {
        return interactionQuestionView.loader;
    }

    public static ListAspectRatioImageViewWithFixedWidth getQuestionImage(InteractionQuestionView interactionQuestionView) {
        return interactionQuestionView.questionImage;
    }

    public static ImageView getExpandButton(InteractionQuestionView interactionQuestionView) {
        return interactionQuestionView.expandButton;
    }

    @Override
    public void bindExpandIcon(QuestionModel questionModel) {
        // The model supplies the int passed to setVisibility, so it must be one of the View
        // visibility constants.
        expandButton.setVisibility(questionModel.getMediaVisibility());
    }


    @Override
    public void bindMedia(QuestionModel questionModel) {
        // The branches are tested in order, so a question with an image URL gets the image
        // treatment even if it also has a video. Each branch sets all five media widgets, so
        // nothing shown by an earlier bind stays visible.
        if (questionModel.getImage() != null && !TextUtils.isEmpty(questionModel.getImage().getImageUrl())) {
            questionImage.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
            audioPlayer.setVisibility(View.GONE);
            attachmentLayout.setVisibility(View.GONE);
            // Both the expand icon and the image itself open the media through onClick.
            expandButton.setOnClickListener(new ThrottledClickListener(this::onClick));
            questionImage.setOnClickListener(new ThrottledClickListener(this::onClick));

            // Glide target that receives the downloaded bitmap. The loader's visibility follows
            // its start, success and failure callbacks.
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable drawable) {

                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                    if (resource != null) {
                        try {
                            getQuestionImage(InteractionQuestionView.this).setImageBitmap(resource);
                            getExpandButton(InteractionQuestionView.this).setVisibility(questionModel.getMediaVisibility());
                            getLoader(InteractionQuestionView.this).setVisibility(GONE);
                            // After the raw bitmap is set, a background built from the prepared
                            // bitmap with radius 10 and sampling 8 is applied asynchronously to
                            // the same image view. Any exception here is logged and leaves the
                            // plain bitmap showing.
                            BackgroundHelper.newBuilder(getContext()).enableAsync().radius(10).sampling(8)
                                    .build(BitmapHelper.prepareBitmap(resource)).applyTo(getQuestionImage(InteractionQuestionView.this));
                        } catch (Exception e) {
                            Utilities.Log(e);
                        }
                    }
                }

                @Override
                public void onLoadFailed(Drawable placeholder) {
                    super.onLoadFailed(placeholder);
                    getLoader(InteractionQuestionView.this).setVisibility(GONE);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    getLoader(InteractionQuestionView.this).setVisibility(VISIBLE);
                }
            };
            // The activity passed here comes from getCurrentActivity, which is null for any host
            // context other than the two activity types it checks.
            ImageLoader.getInstance().loadBitmap(getCurrentActivity(), questionModel.getImage().getImageUrl(), target);

        } else if (questionModel.getVideo() != null && (!TextUtils.isEmpty(questionModel.getVideo().getThumbnailUrl()) ||
                !TextUtils.isEmpty(questionModel.getVideo().getVideoUrl()))) {
            // The video branch runs when either a thumbnail URL or a video URL is present. It
            // shows the image with a play button instead of the expand icon.
            questionImage.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
            expandButton.setVisibility(View.GONE);
            audioPlayer.setVisibility(View.GONE);
            attachmentLayout.setVisibility(View.GONE);
            questionImage.setOnClickListener(new ThrottledClickListener(this::onClick));
            playButton.setOnClickListener(new ThrottledClickListener(this::onClick));
            CustomTarget<Bitmap> target = new CustomTarget<Bitmap>() {
                @Override
                public void onLoadCleared(Drawable drawable) {

                }

                @Override
                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                    if (resource != null) {
                        // Unlike the image branch, this shows the prepared bitmap directly and
                        // builds no background.
                        getQuestionImage(InteractionQuestionView.this).setImageBitmap(BitmapHelper.prepareBitmap(resource));
                        getExpandButton(InteractionQuestionView.this).setVisibility(questionModel.getMediaVisibility());
                        getLoader(InteractionQuestionView.this).setVisibility(GONE);
                    }
                }

                @Override
                public void onLoadFailed(Drawable placeholder) {
                    super.onLoadFailed(placeholder);
                    getLoader(InteractionQuestionView.this).setVisibility(GONE);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    getLoader(InteractionQuestionView.this).setVisibility(VISIBLE);
                }
            };
            // The thumbnail is preferred. For example, with an empty thumbnail and a non-empty
            // video URL, the video URL itself is passed to the loader.
            ImageLoader.getInstance().loadBitmap(getCurrentActivity(), !TextUtils.isEmpty
                    (questionModel.getVideo().getThumbnailUrl()) ? questionModel.getVideo().getThumbnailUrl() : questionModel.getVideo().getVideoUrl(), target);
        } else if (questionModel.getAudio() != null && (!TextUtils.isEmpty(questionModel.getAudio().getUrl()))) {
            // Audio needs no image load: the player is shown and given the URL directly.
            questionImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            audioPlayer.setVisibility(View.VISIBLE);
            attachmentLayout.setVisibility(View.GONE);
            audioPlayer.setUrl(questionModel.getAudio().getUrl());
        } else if (questionModel.getDocument() != null && (!TextUtils.isEmpty(questionModel.getDocument().getUrl()))) {
            questionImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            audioPlayer.setVisibility(View.GONE);
            attachmentLayout.setVisibility(View.VISIBLE);
            attachmentLayout.setOnClickListener(new ThrottledClickListener(this::onClick));

            // Starts with the generic document icon so that it stays in place if parsing the
            // extension throws.
            Drawable drawable = ContextCompat.getDrawable(context, DrawableIds.ic_doc);
            try {
                String ext = Utilities.getFileExtension(Utilities.getFileUrl(questionModel.getDocument().getUrl()));
                // Extensions are matched ignoring case. For example, PDF gets the PDF icon, JPG or
                // png gets the image icon, and any other extension gets the document icon.
                if (ext.equalsIgnoreCase("pdf")) {
                    drawable = ContextCompat.getDrawable(context, DrawableIds.ic_pdf);
                } else if (ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("jpeg")) {
                    drawable = ContextCompat.getDrawable(context, DrawableIds.ic_image);
                } else {
                    drawable = ContextCompat.getDrawable(context, DrawableIds.ic_doc);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            attachmentIcon.setImageDrawable(drawable);
        } else {
            // No usable media, so every media widget is removed from the layout.
            questionImage.setVisibility(View.GONE);
            playButton.setVisibility(View.GONE);
            expandButton.setVisibility(View.GONE);
            audioPlayer.setVisibility(View.GONE);
            attachmentLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void bindOptions(QuestionModel questionModel) {

    }

    @Override
    public void bindAnswer(QuestionModel questionModel) {

    }

    @Override
    public void bindExtras(QuestionModel questionModel) {

    }

    @Override
    public void bindQuestion(QuestionModel questionModel) {
        // The number comes from the presenter rather than the model and is turned into text by
        // concatenation.
        questionNumber.setText(questionPresenter.questionNumber + "");
        questionText.setVisibility(questionModel.getQuestionTextVisibility());
        questionText.setText(questionModel.getQuestionText());
        questionHint.setVisibility(questionModel.getHintVisibility());
        questionHint.setText(questionModel.getHint());
        // The marker is shown only for mandatory questions; otherwise it is removed from the
        // layout.
        mandatoryMarker.setVisibility(questionModel.isMandatory() ? VISIBLE : GONE);
    }

    /**
     * The two shorter constructors chain down to the four-argument one, so initViews runs exactly
     * once whichever constructor is used.
     */
    public InteractionQuestionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InteractionQuestionView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public InteractionQuestionView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Stored for the icon lookups that bindMedia makes later.
        this.context = context;
        initViews(context);
    }

    public AudioPlayer getAudioPlayer() {
        return audioPlayer;
    }

    /**
     * Replaces the reference that bindMedia and stopAudio use from then on.
     */
    public void setAudioPlayer(AudioPlayer audioPlayer) {
        this.audioPlayer = audioPlayer;
    }


    @Override
    public Activity getCurrentActivity() {
        // Returns the context cast to the matched activity type and records that type's class
        // name. For any other context it returns null and leaves currentActivityName unchanged.
        BaseActivity currentActivity = null;
        if (getContext() instanceof DashboardActivity) {
            currentActivity = (DashboardActivity) getContext();
            currentActivityName = DashboardActivity.class.getName();
        } else if (getContext() instanceof SurveyActivity) {
            currentActivity = (SurveyActivity) getContext();
            currentActivityName = SurveyActivity.class.getName();
        }
        return currentActivity;
    }

    public String getCurrentActivityName() {
        return currentActivityName;
    }

    /**
     * GONE removes the frame from the layout entirely, rather than leaving an invisible gap.
     */
    public void hideQuestionFrame() {
        questionFrame.setVisibility(GONE);
    }

    /**
     * Being final, this cannot be overridden, which matters because the constructor calls it
     * before any subclass fields are set up.
     */
    public final void initViews(Context context) {

        try {
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating with this view as the root attaches the layout's children to this
            // LinearLayout, so the later findViewById calls made on this view find them as well.
            View view = inflater.inflate(LayoutRes.layout_interaction_base_question, this);

            LinearLayout baseLayout = (LinearLayout) view.findViewById(ViewIds.llInteractionBaseView);
            loader = (ProgressBar) view.findViewById(ViewIds.pbLoader);
            // Tint the loader spinner red
            loader.getIndeterminateDrawable().setColorFilter(-3407872, android.graphics.PorterDuff.Mode.MULTIPLY);
            questionFrame = (FrameLayout) view.findViewById(ViewIds.flQuestion);
            questionNumber = (TextView) view.findViewById(ViewIds.tvQuestionNumber);
            mandatoryMarker = (SquareTextView) view.findViewById(ViewIds.tvMandatoryQuestion);
            questionText = (TextView) view.findViewById(ViewIds.tvQuestion);
            questionHint = (TextView) view.findViewById(ViewIds.tvQuestionHint);
            // Lifts any line cap set in the layout so that long hints show in full.
            questionHint.setMaxLines(Integer.MAX_VALUE);

            RelativeLayout imageLayout = (RelativeLayout) findViewById(ViewIds.rlQuestionMedia);

            questionImage = (ListAspectRatioImageViewWithFixedWidth) findViewById(ViewIds.ivQueImage);
            expandButton = (ImageView) findViewById(ViewIds.ivExpand);
            expandButton.setVisibility(View.GONE);
            playButton = (ImageView) findViewById(ViewIds.playButton);
            audioPlayer = (AudioPlayer) findViewById(ViewIds.audioPlayer);
            attachmentLayout = (LinearLayout) findViewById(ViewIds.llAttachment);
            attachmentIcon = (ImageView) findViewById(ViewIds.ivAttachment);
            TextView attachmentText = (TextView) findViewById(ViewIds.tvAttachment);


            questionText.setMaxLines(Integer.MAX_VALUE);

        } catch (Exception e) {
            e.printStackTrace();
            // If any lookup or cast throws, the exception is printed and logged, and the fields
            // not yet assigned stay null.
            Utilities.Log(e);
        }
    }

    /**
     * Call after construction and before any bind or click. The view passes itself to the
     * presenter as its listener, along with the question and its display number.
     */
    public void initPresenter(QuestionModel questionModel, int number) {
        questionPresenter = new QuestionPresenter(this, questionModel, number);
        questionPresenter.start();
    }


    /**
     * Pauses playback rather than releasing the player; a null player is skipped, and an exception
     * from the player is logged and swallowed.
     */
    public void stopAudio() {
        try {
            if (getAudioPlayer() != null)
                getAudioPlayer().pausePlayback();
        } catch (Exception e) {
            Utilities.Log(e);
        }
    }


    @Override
    public void onClick(View view) {
        // Media views go to onMediaClick along with the clicked view so the presenter can tell
        // them apart; the attachment goes to onAttachmentClick; any other view is ignored.
        if (view == expandButton || view == questionImage || view == playButton)
            questionPresenter.onMediaClick(view);
        else if (view == attachmentLayout)
            questionPresenter.onAttachmentClick();

    }

}
