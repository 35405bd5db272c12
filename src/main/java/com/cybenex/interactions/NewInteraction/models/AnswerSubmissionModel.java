/*
 * Carries one question's answer: the ids, text and media id sent to the server, plus picked image,
 * video, audio and document files and a title kept locally for upload. The JSON fields carry
 * @Expose, so a Gson instance set to exclude unannotated fields leaves out the file lists and the
 * title. The Parcelable form holds only comment, mediaId, other, questionId, sectionId, value, the
 * four file lists and title. The six id lists aren't written, so a copy rebuilt from a Parcel has
 * them null.
 */
package com.cybenex.interactions.NewInteraction.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.cybenex.hemediapicker.album.AlbumFile;
import com.cybenex.hemediapicker.album.AudioFile;
import com.cybenex.hemediapicker.album.DocFile;

import java.util.ArrayList;
import java.util.List;

public class AnswerSubmissionModel implements Parcelable {
    public final static Parcelable.Creator<AnswerSubmissionModel> CREATOR = new Creator<AnswerSubmissionModel>() {


        @SuppressWarnings({
                "unchecked"
        })
        public AnswerSubmissionModel createFromParcel(Parcel in) {
            return new AnswerSubmissionModel(in);
        }

        public AnswerSubmissionModel[] newArray(int size) {
            return (new AnswerSubmissionModel[size]);
        }

    };
    @Expose
    @SerializedName("answerIds")
    private List<Integer> answerIds = null;
    @Expose
    @SerializedName("comment")
    private String comment;
    @Expose
    @SerializedName("departmentIds")
    private List<Integer> departmentIds = null;
    @Expose
    @SerializedName("locationIds")
    private List<Integer> locationIds = null;
    /**
     * Starts at 0, not null, so unless setMediaId changes it the payload carries a media id of 0.
     */
    @Expose
    @SerializedName("mediaId")
    private Integer mediaId = 0;
    @Expose
    @SerializedName("other")
    private String other;
    @Expose
    @SerializedName("questionId")
    private Integer questionId;
    @Expose
    @SerializedName("sectionId")
    private Integer sectionId;
    @Expose
    @SerializedName("userIds")
    private List<Integer> userIds = null;
    @Expose
    @SerializedName("value")
    private String value;
    @Expose
    @SerializedName("matrixAnswers")
    private List<Integer> matrixAnswers = null;
    @Expose
    @SerializedName("gridAnswers")
    private List<Integer> gridAnswers = null;
    /**
     * Both lists hold AlbumFile items; getFilePath checks albumFiles before pickedAlbumFiles.
     */
    public ArrayList<AlbumFile> albumFiles, pickedAlbumFiles;
    public ArrayList<DocFile> docFiles;

    public ArrayList<AudioFile> audioFiles;

    public String title;

    /**
     * Leaves every id list null; callers set only what the question needs.
     */
    public AnswerSubmissionModel() {
    }

    public void setQuestionId(Integer questionId) {
        this.questionId = questionId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUserIds(List<Integer> userIds) {
        this.userIds = userIds;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public void setAlbumFiles(ArrayList<AlbumFile> albumFiles) {
        this.albumFiles = albumFiles;
    }

    public List<Integer> getAnswerIds() {
        return this.answerIds;
    }

    public String getComment() {
        return comment;
    }

    public List<Integer> getDepartmentIds() {
        return departmentIds;
    }

    public List<Integer> getLocationIds() {
        return locationIds;
    }

    public Integer getMediaId() {
        return mediaId;
    }

    public String getOther() {
        return other;
    }

    public String getTitle() {
        return title;
    }

    public List<Integer> getMatrixAnswers() {
        return matrixAnswers;
    }

    public void setMatrixAnswers(List<Integer> matrixAnswers) {
        this.matrixAnswers = matrixAnswers;
    }

    public List<Integer> getGridAnswers() {
        return gridAnswers;
    }

    /**
     * Local path of the file this answer uploads: the first picked image or video, audio clip or
     * document, else the title, which holds the saved file's path for a signature.
     */
    public String getFilePath() {
        // Example: with no album files, two audio clips and one document, the first clip's path is
        // returned. With every list null or empty, the title is returned.
        if (albumFiles != null && !albumFiles.isEmpty()) return albumFiles.get(0).getFileId();
        if (pickedAlbumFiles != null && !pickedAlbumFiles.isEmpty()) return pickedAlbumFiles.get(0).getFileId();
        if (audioFiles != null && !audioFiles.isEmpty()) return audioFiles.get(0).getPath();
        if (docFiles != null && !docFiles.isEmpty()) return docFiles.get(0).getPath();
        return title;
    }

    public List<Integer> getUserIds() {
        return userIds;
    }

    public String getValue() {
        return value;
    }

    public void setAnswerIds(List<Integer> answerIds) {
        this.answerIds = answerIds;
    }

    public void setAudioFiles(ArrayList<AudioFile> audioFiles) {
        this.audioFiles = audioFiles;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setDepartmentIds(List<Integer> departmentIds) {
        this.departmentIds = departmentIds;
    }

    public void setDocFiles(ArrayList<DocFile> docFiles) {
        this.docFiles = docFiles;
    }

    public void setPickedAlbumFiles(ArrayList<AlbumFile> pickedAlbumFiles) {
        this.pickedAlbumFiles = pickedAlbumFiles;
    }

    /**
     * The order here must match the Parcel constructor exactly.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(comment);
        // A nullable Integer is written as a presence byte: 0 for null, or 1 followed by the int.
        // A questionId of 42 gives 1 then 42, and null gives a single 0.
        if (mediaId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(mediaId);
        }
        parcel.writeString(other);
        if (questionId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(questionId);
        }

        if (sectionId == null) {
            parcel.writeByte((byte) 0);
        } else {
            parcel.writeByte((byte) 1);
            parcel.writeInt(sectionId);
        }

        parcel.writeString(value);
        // Four typed lists follow in this order. pickedAlbumFiles comes after docFiles even though
        // it is declared next to albumFiles.
        parcel.writeTypedList(albumFiles);
        parcel.writeTypedList(audioFiles);
        parcel.writeTypedList(docFiles);
        parcel.writeTypedList(pickedAlbumFiles);
        parcel.writeString(title);
    }

    public void setLocationIds(List<Integer> locationIds) {
        this.locationIds = locationIds;
    }

    public void setMediaId(Integer mediaId) {
        this.mediaId = mediaId;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public int describeContents() {
        return 0;
    }

    public AnswerSubmissionModel(Parcel in) {
        this.comment = in.readString();
        // Reads the presence byte first, because only a 1 is followed by an int; reading the int
        // unconditionally would shift every later field.
        if (in.readByte() == 0)
            this.mediaId = null;
        else
            this.mediaId = in.readInt();

        this.other = in.readString();
        if (in.readByte() == 0)
            this.questionId = null;
        else
            this.questionId = in.readInt();

        if (in.readByte() == 0)
            this.sectionId = null;
        else
            this.sectionId = in.readInt();

        this.value = in.readString();
        // Both album lists are rebuilt with AlbumFile.CREATOR, and a list written as null comes
        // back null.
        this.albumFiles = in.createTypedArrayList(AlbumFile.CREATOR);
        this.audioFiles = in.createTypedArrayList(AudioFile.CREATOR);
        this.docFiles = in.createTypedArrayList(DocFile.CREATOR);
        this.pickedAlbumFiles = in.createTypedArrayList(AlbumFile.CREATOR);
        this.title = in.readString();
    }
}
