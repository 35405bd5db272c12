/*
 * Describes one question of an interaction, with its text, hint, answer options, scale bounds and
 * attached image, video, audio or document, all mapped by Gson. The refresh method turns these
 * into View visibility constants plus two boolean mirrors for image and video. Media visibility
 * depends on the image and video results, so it must be computed after them, and that order is set
 * inside refresh. The object is Parcelable, and both directions use one fixed field order that
 * includes the derived state, so a rebuilt copy keeps what the last refresh computed.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.cybenex.content.new_models.Attachment;
import com.cybenex.content.new_models.AudioFileData;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

public class QuestionModel implements Parcelable, Refreshable {

    /**
     * Derived view states holding View.VISIBLE or View.GONE. Only the update methods called by
     * refresh, or the matching setters, change them.
     */
    public int imageVisibility = View.GONE;
    public int mediaVisibility = View.GONE;
    public int questionTextVisibility = View.GONE;
    public int audioVisibility = View.GONE;
    public int attachmentVisibility = View.GONE;
    public int hintVisibility = View.GONE;
    public int videoVisibility = View.GONE;
    /**
     * Boolean copies of the image and video decisions, set together with imageVisibility and
     * videoVisibility so callers can test them without comparing View constants.
     */
    public boolean imageVisible, videoVisible;

    @SerializedName("id")
    private int identifier;
    @SerializedName("questionText")
    private String questionText;
    @SerializedName("hint")
    private String hint;
    @SerializedName("questionType")
    private int questionType;
    @SerializedName("position")
    private int position;
    @SerializedName("mandatory")
    private boolean mandatory;
    @SerializedName("includeOther")
    private boolean includeOther;
    @SerializedName("includeComment")
    private boolean includeComment;
    @SerializedName("totalNumberOfItemPick")
    private int totalNumberOfItemPick;
    @SerializedName("numberOfItemsPick")
    private int numberOfItemsPick;
    @SerializedName("questionSubType")
    private int questionSubType;
    @SerializedName("scaleMax")
    private int scaleMax;
    @SerializedName("scaleMin")
    private int scaleMin;
    @SerializedName("minLabel")
    private String minLabel;
    @SerializedName("maxLabel")
    private String maxLabel;
    @SerializedName("image")
    private MediaData image;
    @SerializedName("video")
    private MediaData video;
    @SerializedName("audio")
    private AudioFileData audio;
    @SerializedName("document")
    private Attachment document;
    @SerializedName("answers")
    private ArrayList<AnswerModel> answers;
    @SerializedName("questionNumber")
    private int questionNumber;
    /**
     * Carries no SerializedName and is set through setAnswerSubmission. It is read back through
     * getAnswer, not through a getter named after the field.
     */
    public AnswerSubmissionModel answerSubmission;
    @SerializedName("isCorrect")
    private boolean isCorrect;
    @SerializedName("submittedAnswers")
    private ArrayList<AnswerModel> submittedAnswers;
    @SerializedName("correctAnswers")
    private ArrayList<AnswerModel> correctAnswers;


    /**
     * Reads fields in exactly the order writeToParcel writes them, including the three typed
     * answer lists and the derived view state at the end. Any change must be made in both places.
     */
    public QuestionModel(Parcel in) {
        identifier = in.readInt();
        questionText = in.readString();
        hint = in.readString();
        questionType = in.readInt();
        position = in.readInt();
        mandatory = in.readByte() != 0;
        includeOther = in.readByte() != 0;
        includeComment = in.readByte() != 0;
        totalNumberOfItemPick = in.readInt();
        numberOfItemsPick = in.readInt();
        questionSubType = in.readInt();
        scaleMax = in.readInt();
        scaleMin = in.readInt();
        minLabel = in.readString();
        maxLabel = in.readString();
        image = in.readParcelable(MediaData.class.getClassLoader());
        video = in.readParcelable(MediaData.class.getClassLoader());
        audio = in.readParcelable(AudioFileData.class.getClassLoader());
        document = in.readParcelable(Attachment.class.getClassLoader());
        // Each typed list is rebuilt with AnswerModel.CREATOR and must match a writeTypedList call
        // at the same position in writeToParcel.
        answers = in.createTypedArrayList(AnswerModel.CREATOR);
        questionNumber = in.readInt();
        answerSubmission = in.readParcelable(AnswerSubmissionModel.class.getClassLoader());
        isCorrect = in.readByte() != 0;
        submittedAnswers = in.createTypedArrayList(AnswerModel.CREATOR);
        correctAnswers = in.createTypedArrayList(AnswerModel.CREATOR);
        imageVisibility = in.readInt();
        mediaVisibility = in.readInt();
        questionTextVisibility = in.readInt();
        audioVisibility = in.readInt();
        attachmentVisibility = in.readInt();
        hintVisibility = in.readInt();
        videoVisibility = in.readInt();
        imageVisible = in.readByte() != 0;
        videoVisible = in.readByte() != 0;
    }

    public static final Creator<QuestionModel> CREATOR = new Creator<QuestionModel>() {
        @Override
        public QuestionModel createFromParcel(Parcel in) {
            return new QuestionModel(in);
        }

        @Override
        public QuestionModel[] newArray(int size) {
            return new QuestionModel[size];
        }
    };

    public int getScaleMax() {
        return scaleMax;
    }

    public int getScaleMin() {
        return scaleMin;
    }

    public AnswerSubmissionModel getAnswer() {
        return answerSubmission;
    }

    public ArrayList<AnswerModel> getSubmittedAnswers() {
        return submittedAnswers;
    }

    public int getTotalNumberOfItemPick() {
        return totalNumberOfItemPick;
    }

    public int getQuestionType() {
        return questionType;
    }

    public MediaData getVideo() {
        return video;
    }

    public int getVideoVisibility() {
        return videoVisibility;
    }

    public boolean isCorrect() {
        return isCorrect;
    }

    public boolean isImageVisible() {
        return imageVisible;
    }

    public boolean isIncludeComment() {
        return includeComment;
    }

    public boolean isIncludeOther() {
        return includeOther;
    }

    public boolean isMandatory() {
        return mandatory;
    }

    public boolean isVideoVisible() {
        return videoVisible;
    }

    public void setAttachmentVisibility(int attachmentVisibility) {
        this.attachmentVisibility = attachmentVisibility;
    }

    public void setAudioVisibility(int audioVisibility) {
        this.audioVisibility = audioVisibility;
    }

    public void setHintVisibility(int hintVisibility) {
        this.hintVisibility = hintVisibility;
    }

    public void setMediaVisibility(int mediaVisibility) {
        this.mediaVisibility = mediaVisibility;
    }

    public void setImageVisible(boolean imageVisible) {
        this.imageVisible = imageVisible;
    }

    public void setImageVisibility(int imageVisibility) {
        this.imageVisibility = imageVisibility;
    }

    public void setQuestionNumber(int questionNumber) {
        this.questionNumber = questionNumber;
    }

    /**
     * updateMediaVisibility has to come last. It reads the image and video results, and
     * updateVideoVisibility resets mediaVisibility to GONE in both of its branches, so running
     * media before video would have its value erased.
     */
    @Override
    public void refresh() {
        updateQuestionTextVisibility();
        updateHintVisibility();
        updateVideoVisibility();
        updateImageVisibility();
        updateAudioVisibility();
        updateAttachmentVisibility();
        updateMediaVisibility();
    }

    public ArrayList<AnswerModel> getAnswers() {
        return answers;
    }

    public AudioFileData getAudio() {
        return audio;
    }

    public void setQuestionTextVisibility(int questionTextVisibility) {
        this.questionTextVisibility = questionTextVisibility;
    }

    public ArrayList<AnswerModel> getCorrectAnswers() {
        return correctAnswers;
    }

    public void setAnswerSubmission(AnswerSubmissionModel answerSubmission) {
        this.answerSubmission = answerSubmission;
    }

    public Attachment getDocument() {
        return document;
    }

    /**
     * A document counts only if it has a non-empty URL, so a document object with an empty URL
     * still hides the attachment block.
     */
    public final void updateAttachmentVisibility() {
        if (getDocument() == null || TextUtils.isEmpty(getDocument().getUrl())) {
            setAttachmentVisibility(View.GONE);
        } else {
            setAttachmentVisibility(View.VISIBLE);
        }
    }

    public String getHint() {
        return hint;
    }

    /**
     * Like the attachment rule: the audio block is shown only when audio data exists with a
     * non-empty audio URL.
     */
    public final void updateAudioVisibility() {
        if (getAudio() == null || TextUtils.isEmpty(getAudio().getAudioUrl())) {
            setAudioVisibility(View.GONE);
        } else {
            setAudioVisibility(View.VISIBLE);
        }
    }

    /**
     * A null hint and an empty hint both give GONE, because TextUtils.isEmpty treats them the
     * same.
     */
    public final void updateHintVisibility() {
        if (!TextUtils.isEmpty(getHint())) {
            setHintVisibility(View.VISIBLE);
        } else {
            setHintVisibility(View.GONE);
        }
    }

    public int getHintVisibility() {
        return hintVisibility;
    }

    /**
     * Visible only when the image is visible and the video is not. For example, an image with type
     * 0 and a video with a non-empty URL give imageVisibility VISIBLE and videoVisibility VISIBLE,
     * which yields GONE here. Only the image alone gives VISIBLE.
     */
    public final void updateMediaVisibility() {
        if (getImageVisibility() == View.VISIBLE || getVideoVisibility() == View.VISIBLE) {
            if (getVideoVisibility() == View.VISIBLE) {
                setMediaVisibility(View.GONE);
            } else {
                setMediaVisibility(View.VISIBLE);
            }
        } else {
            setMediaVisibility(View.GONE);
        }
    }

    public int getIdentifier() {
        return identifier;
    }

    /**
     * The same rule as the interaction image: only media type 0 shows. imageVisible is kept in
     * step with imageVisibility in both branches.
     */
    public final void updateImageVisibility() {
        if (getImage() != null && getImage().getMediaType() == 0) {
            setImageVisible(true);
            setImageVisibility(View.VISIBLE);
        } else {
            setImageVisibility(View.GONE);
            setImageVisible(false);
        }
    }

    public MediaData getImage() {
        return image;
    }

    public int getMediaVisibility() {
        return mediaVisibility;
    }

    public int getImageVisibility() {
        return imageVisibility;
    }

    /**
     * Unlike the interaction title, an empty question text is not replaced by "", so
     * getQuestionText may still return null after refresh.
     */
    public final void updateQuestionTextVisibility() {
        if (!TextUtils.isEmpty(getQuestionText())) {
            setQuestionTextVisibility(View.VISIBLE);
        } else setQuestionTextVisibility(View.GONE);
    }

    /**
     * A video object with an empty URL counts as no video. Both branches reset mediaVisibility to
     * GONE, and updateMediaVisibility then sets the final value from the image and video results.
     */
    public final void updateVideoVisibility() {
        if (getVideo() != null && !TextUtils.isEmpty(getVideo().getVideoUrl())) {
            setVideoVisibility(View.VISIBLE);
            setMediaVisibility(View.GONE);
            setVideoVisible(true);
        } else {
            setVideoVisibility(View.GONE);
            setMediaVisibility(View.GONE);
            setVideoVisible(false);
        }
    }

    public String getMaxLabel() {
        return maxLabel;
    }

    public void setVideoVisible(boolean videoVisible) {
        this.videoVisible = videoVisible;
    }

    public String getMinLabel() {
        return minLabel;
    }

    public void setVideoVisibility(int videoVisibility) {
        this.videoVisibility = videoVisibility;
    }

    public int getNumberOfItemsPick() {
        return numberOfItemsPick;
    }

    public String getQuestionText() {
        return questionText;
    }

    public int getQuestionNumber() {
        return questionNumber;
    }

    public int getQuestionSubType() {
        return questionSubType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here is the contract the Parcel constructor relies on. Booleans become one
     * byte each, 1 or 0, and are read back as not-zero.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(identifier);
        dest.writeString(questionText);
        dest.writeString(hint);
        dest.writeInt(questionType);
        dest.writeInt(position);
        dest.writeByte((byte) (mandatory ? 1 : 0));
        dest.writeByte((byte) (includeOther ? 1 : 0));
        dest.writeByte((byte) (includeComment ? 1 : 0));
        dest.writeInt(totalNumberOfItemPick);
        dest.writeInt(numberOfItemsPick);
        dest.writeInt(questionSubType);
        dest.writeInt(scaleMax);
        dest.writeInt(scaleMin);
        dest.writeString(minLabel);
        dest.writeString(maxLabel);
        dest.writeParcelable(image, flags);
        dest.writeParcelable(video, flags);
        dest.writeParcelable(audio, flags);
        dest.writeParcelable(document, flags);
        dest.writeTypedList(answers);
        dest.writeInt(questionNumber);
        dest.writeParcelable(answerSubmission, flags);
        dest.writeByte((byte) (isCorrect ? 1 : 0));
        dest.writeTypedList(submittedAnswers);
        dest.writeTypedList(correctAnswers);
        dest.writeInt(imageVisibility);
        dest.writeInt(mediaVisibility);
        dest.writeInt(questionTextVisibility);
        dest.writeInt(audioVisibility);
        dest.writeInt(attachmentVisibility);
        dest.writeInt(hintVisibility);
        dest.writeInt(videoVisibility);
        dest.writeByte((byte) (imageVisible ? 1 : 0));
        dest.writeByte((byte) (videoVisible ? 1 : 0));
    }

    public int getQuestionTextVisibility() {
        return questionTextVisibility;
    }
}
