/*
 * Holds the details of one interaction, filled from a Gson-mapped response and passed between
 * Android components as a Parcelable. The refresh method turns the raw data into View visibility
 * constants that views can read through the getters. It also copies publishedOn into
 * publishedDate. The sections carry the questions, and getQuestions flattens them into one list in
 * section order. Parcel reading and writing share a fixed field order, so any field added must go
 * into both methods at the same position. The derived visibilities are parceled too, so a rebuilt
 * copy keeps its view state without another refresh.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.cybenex.base.model.UserData;
import com.cybenex.deeplinking.DeepLinkData;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.models.MediaData;

import java.util.ArrayList;

import com.google.gson.annotations.SerializedName;

/**
 * Model for one interaction's details. Serialized fields come from the response keys given in each
 * SerializedName annotation; the *Visibility fields are derived view states holding View constants and stay
 * GONE until refreshDerivedFields runs.
 */
public class InteractionDetailsModel implements Parcelable, Refreshable {

    /**
     * Each holds View.VISIBLE or View.GONE and is overwritten only by its matching update method
     * or setter. The GONE defaults hide every block until data has been checked.
     */
    public int titleVisibility = View.GONE;
    public int descriptionVisibility = View.GONE;
    public int imageVisibility = View.GONE;
    public int submissionVisibility = View.GONE;
    public int gamificationVisibility = View.GONE;
    public int incentivesVisibility = View.GONE;
    public int incentiveTypeVisibility = View.GONE;
    public int resultVisibility = View.GONE;
    public int individualResultVisibility = View.GONE;

    public UserData user;
    @SerializedName("message")
    private String message;
    public DeepLinkData deepLink;
    public String slug;
    public boolean completed;
    @SerializedName("uniqueId")
    private String uniqueId;
    @SerializedName("id")
    private int identifier;
    @SerializedName("title")
    private String title;
    @SerializedName("publishedOn")
    private String publishedOn;
    @SerializedName("description")
    private String description;
    @SerializedName("image")
    private MediaData image;
    @SerializedName("section")
    private ArrayList<SectionModel> sections;
    @SerializedName("type")
    private int type;
    @SerializedName("gamification")
    private Gamification gamification;
    @SerializedName("incentives")
    private Incentives incentives;
    @SerializedName("submissions")
    private Submission submissions;
    @SerializedName("submissionAnalytics")
    private SubmissionModel submissionAnalytics;
    @SerializedName("showResultToUser")
    private ShowResultToUser showResultToUser;
    @SerializedName("url")
    private String url;
    @SerializedName("featured")
    private Boolean featured;
    @SerializedName("isBookmark")
    private Boolean bookmark;

    /**
     * Not tied to a response key. refresh fills it from publishedOn, so it stays null until then
     * unless it is assigned directly.
     */
    public String publishedDate;

    public InteractionDetailsModel() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel has no keys, so a
     * mismatch shifts every later value and the object is rebuilt wrongly.
     */
    public InteractionDetailsModel(Parcel in) {
        user = in.readParcelable(UserData.class.getClassLoader());
        message = in.readString();
        deepLink = in.readParcelable(DeepLinkData.class.getClassLoader());
        slug = in.readString();
        completed = in.readByte() != 0;
        uniqueId = in.readString();
        identifier = in.readInt();
        title = in.readString();
        publishedOn = in.readString();
        description = in.readString();
        image = in.readParcelable(MediaData.class.getClassLoader());
        sections = in.createTypedArrayList(SectionModel.CREATOR);
        type = in.readInt();
        gamification = in.readParcelable(Gamification.class.getClassLoader());
        incentives = in.readParcelable(Incentives.class.getClassLoader());
        submissions = in.readParcelable(Submission.class.getClassLoader());
        submissionAnalytics = in.readParcelable(SubmissionModel.class.getClassLoader());
        showResultToUser = in.readParcelable(ShowResultToUser.class.getClassLoader());
        url = in.readString();
        // The nullable Boolean comes back from one byte: 0 gives null, 1 gives true, and any other
        // value gives false. A written 2, for example, reads back as false.
        byte tmpFeatured = in.readByte();
        featured = tmpFeatured == 0 ? null : tmpFeatured == 1;
        byte tmpBookmark = in.readByte();
        bookmark = tmpBookmark == 0 ? null : tmpBookmark == 1;
        publishedDate = in.readString();
        titleVisibility = in.readInt();
        descriptionVisibility = in.readInt();
        imageVisibility = in.readInt();
        submissionVisibility = in.readInt();
        gamificationVisibility = in.readInt();
        incentivesVisibility = in.readInt();
        incentiveTypeVisibility = in.readInt();
        resultVisibility = in.readInt();
        individualResultVisibility = in.readInt();
    }

    /**
     * Used by Android and by readParcelable or createTypedArrayList callers to rebuild instances
     * through the Parcel constructor.
     */
    public static final Creator<InteractionDetailsModel> CREATOR = new Creator<InteractionDetailsModel>() {
        @Override
        public InteractionDetailsModel createFromParcel(Parcel in) {
            return new InteractionDetailsModel(in);
        }

        @Override
        public InteractionDetailsModel[] newArray(int size) {
            return new InteractionDetailsModel[size];
        }
    };

    public int getIncentiveTypeVisibility() {
        return incentiveTypeVisibility;
    }

    /**
     * Shown only when incentives exist and their type is 2 or 3. Incentives of type 1 are covered
     * by updateIncentivesVisibility, so for any single type at most one of the two incentive
     * blocks becomes visible.
     */
    public final void updateIncentiveTypeVisibility() {
        if (getIncentives() != null && (getIncentives().getType() == 2 || getIncentives().getType() == 3))
            setIncentiveTypeVisibility(View.VISIBLE);
        else setIncentiveTypeVisibility(View.GONE);
    }

    public void setIncentiveTypeVisibility(int incentiveTypeVisibility) {
        this.incentiveTypeVisibility = incentiveTypeVisibility;
    }

    /**
     * Null showResultToUser counts as not allowed, so the block is hidden rather than failing on
     * null.
     */
    public final void updateIndividualResultVisibility() {
        if (getShowResultToUser() != null && getShowResultToUser().isIndividualSubmissions())
            setIndividualResultVisibility(View.VISIBLE);
        else setIndividualResultVisibility(View.GONE);
    }

    public ArrayList<SectionModel> getSections() {
        return sections;
    }

    public void setIndividualResultVisibility(int individualResultVisibility) {
        this.individualResultVisibility = individualResultVisibility;
    }

    public String getSlug() {
        return slug;
    }

    public void setSubmission(Submission submission) {
        this.submissions = submission;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ShowResultToUser getShowResultToUser() {
        return showResultToUser;
    }

    public int getIndividualResultVisibility() {
        return individualResultVisibility;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Submission getSubmission() {
        return submissions;
    }

    /**
     * An empty or null title is replaced by "". After this runs getTitle never returns null, and
     * callers can bind it without a null check.
     */
    public final void updateTitleVisibility() {
        if (!TextUtils.isEmpty(title)) {
            setTitleVisibility(View.VISIBLE);
        } else {
            title = "";
            setTitleVisibility(View.GONE);
        }
    }

    public String getUrl() {
        return url;
    }

    public void setTitleVisibility(int titleVisibility) {
        this.titleVisibility = titleVisibility;
    }

    public SubmissionModel getSubmissionAnalytics() {
        return submissionAnalytics;
    }

    public int getType() {
        return type;
    }

    public void setUser(UserData user) {
        this.user = user;
    }

    public String getTitle() {
        return title;
    }

    public int getTitleVisibility() {
        return titleVisibility;
    }

    public UserData getUser() {
        return user;
    }

    public boolean isCompleted() {
        return completed;
    }

    /**
     * The block is visible only when a submission config exists and its anonymousSubmission flag
     * is true. A missing config hides it.
     */
    public final void updateSubmissionVisibility() {
        if (getSubmission() != null && getSubmission().isAnonymousSubmission()) {
            setSubmissionVisibility(View.VISIBLE);
        } else setSubmissionVisibility(View.GONE);
    }

    public void setSubmissionVisibility(int submissionVisibility) {
        this.submissionVisibility = submissionVisibility;
    }

    public void setBookmark(Boolean bookmark) {
        this.bookmark = bookmark;
    }

    public void setDeepLink(DeepLinkData deepLink) {
        this.deepLink = deepLink;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Same rule as the title: null becomes "", so getDescription is non-null once refresh has run.
     */
    public final void updateDescriptionVisibility() {
        if (!TextUtils.isEmpty(description)) {
            setDescriptionVisibility(View.VISIBLE);
        } else {
            description = "";
            setDescriptionVisibility(View.GONE);
        }
    }

    public void setDescriptionVisibility(int descriptionVisibility) {
        this.descriptionVisibility = descriptionVisibility;
    }

    public void setFeatured(Boolean featured) {
        this.featured = featured;
    }

    public int getSubmissionVisibility() {
        return submissionVisibility;
    }

    public Boolean getBookmark() {
        return bookmark;
    }

    public void setIdentifier(int identifier) {
        this.identifier = identifier;
    }

    public DeepLinkData getDeepLink() {
        return deepLink;
    }

    public void setImage(MediaData image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    /**
     * Only media with type 0 shows the image block. An image with any other media type, or no
     * image at all, leaves it GONE.
     */
    public final void updateImageVisibility() {
        if (getImage() != null && getImage().getMediaType() == 0) {
            setImageVisibility(View.VISIBLE);
        } else setImageVisibility(View.GONE);
    }

    public int getDescriptionVisibility() {
        return descriptionVisibility;
    }

    public void setImageVisibility(int imageVisibility) {
        this.imageVisibility = imageVisibility;
    }

    /**
     * Follows the leaderboard flag of the gamification settings and hides the block when those
     * settings are absent.
     */
    public final void updateGamificationVisibility() {
        if (getGamification() != null && getGamification().isShowLeaderBoard()) {
            setGamificationVisibility(View.VISIBLE);
        } else setGamificationVisibility(View.GONE);
    }

    public Boolean getFeatured() {
        return featured;
    }

    public void setGamificationVisibility(int gamificationVisibility) {
        this.gamificationVisibility = gamificationVisibility;
    }

    public Gamification getGamification() {
        return gamification;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    public int getIdentifier() {
        return identifier;
    }

    public MediaData getImage() {
        return image;
    }

    public int getImageVisibility() {
        return imageVisibility;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * All three conditions must hold. For example, type 1 with 0 points stays GONE, and type 1
     * with 10 points becomes VISIBLE.
     */
    public final void updateIncentivesVisibility() {
        if (getIncentives() != null && getIncentives().getType() == 1 && getIncentives().getPoints() > 0) {
            setIncentivesVisibility(View.VISIBLE);
        } else setIncentivesVisibility(View.GONE);
    }

    public Incentives getIncentives() {
        return incentives;
    }

    public void setIncentivesVisibility(int incentivesVisibility) {
        this.incentivesVisibility = incentivesVisibility;
    }

    public int getGamificationVisibility() {
        return gamificationVisibility;
    }

    /**
     * Mirrors updateIndividualResultVisibility but reads the consolidated flag, so the two result
     * blocks can be shown independently or together.
     */
    public final void updateResultVisibility() {
        if (getShowResultToUser() != null && getShowResultToUser().isConsolidatedSubmissions())
            setResultVisibility(View.VISIBLE);
        else setResultVisibility(View.GONE);
    }

    public void setResultVisibility(int resultVisibility) {
        this.resultVisibility = resultVisibility;
    }

    public String getMessage() {
        return message;
    }

    public int getIncentivesVisibility() {
        return incentivesVisibility;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Nested parcelables are written with the same flags, and the sections list is written typed
     * so that createTypedArrayList with SectionModel.CREATOR can read it back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(user, flags);
        dest.writeString(message);
        dest.writeParcelable(deepLink, flags);
        dest.writeString(slug);
        dest.writeByte((byte) (completed ? 1 : 0));
        dest.writeString(uniqueId);
        dest.writeInt(identifier);
        dest.writeString(title);
        dest.writeString(publishedOn);
        dest.writeString(description);
        dest.writeParcelable(image, flags);
        dest.writeTypedList(sections);
        dest.writeInt(type);
        dest.writeParcelable(gamification, flags);
        dest.writeParcelable(incentives, flags);
        dest.writeParcelable(submissions, flags);
        dest.writeParcelable(submissionAnalytics, flags);
        dest.writeParcelable(showResultToUser, flags);
        dest.writeString(url);
        // Encodes the nullable Boolean as 0 for null, 1 for true and 2 for false, so null survives
        // the round trip instead of collapsing into false.
        dest.writeByte((byte) (featured == null ? 0 : featured ? 1 : 2));
        dest.writeByte((byte) (bookmark == null ? 0 : bookmark ? 1 : 2));
        dest.writeString(publishedDate);
        // The derived view state is written after the data in the declared order, so the reading
        // constructor restores it without a refresh.
        dest.writeInt(titleVisibility);
        dest.writeInt(descriptionVisibility);
        dest.writeInt(imageVisibility);
        dest.writeInt(submissionVisibility);
        dest.writeInt(gamificationVisibility);
        dest.writeInt(incentivesVisibility);
        dest.writeInt(incentiveTypeVisibility);
        dest.writeInt(resultVisibility);
        dest.writeInt(individualResultVisibility);
    }

    public String getPublishedDate() {
        return publishedDate;
    }

    /**
     * Recomputes all derived state from the current fields. Call it again after changing title,
     * description, image, submission, gamification, incentives or showResultToUser through
     * setters, or the visibilities stay stale. Each update method reads only its own source
     * fields, so the order here does not matter.
     */
    @Override
    public void refresh() {
        publishedDate = publishedOn;
        updateTitleVisibility();
        updateDescriptionVisibility();
        updateImageVisibility();
        updateSubmissionVisibility();
        updateGamificationVisibility();
        updateIncentivesVisibility();
        updateResultVisibility();
        updateIndividualResultVisibility();
        updateIncentiveTypeVisibility();
    }

    /**
     * Always returns a new list and never null: it is empty when sections is null or empty. Null
     * sections and sections without questions are skipped. For example, sections holding [q1, q2],
     * null and [q3] give [q1, q2, q3]. The list is new, but the QuestionModel objects are the same
     * instances held by the sections.
     */
    public ArrayList<QuestionModel> getQuestions() {
        ArrayList<QuestionModel> questions = new ArrayList<>();
        if (getSections() != null && getSections().size() > 0) {
            for (SectionModel section : getSections()) {
                if (section != null && section.getQuestions() != null && section.getQuestions().size() > 0) {
                    questions.addAll(section.getQuestions());
                }
            }
        }
        return questions;
    }

    public void setSections(ArrayList<SectionModel> sections) {
        this.sections = sections;
    }

    public int getResultVisibility() {
        return resultVisibility;
    }

    public void setSlug(String slug) {
        this.slug = slug;
    }
}
