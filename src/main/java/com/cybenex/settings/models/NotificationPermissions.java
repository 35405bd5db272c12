/*
 * Holds seventeen on/off notification preferences covering email, push for content and social
 * comments, likes and replies, instant messages and SMS. Gson maps them to JSON keys, and they
 * pass between components as a Parcelable. Each flag has its own getter and setter, and no logic
 * ties flags together, so setting one never changes another. writeToParcel and the Parcel
 * constructor move all seventeen as one byte each, in declaration order, which differs from the
 * alphabetical order of the accessors.
 */
package com.cybenex.settings.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class NotificationPermissions implements Parcelable {

  /**
   * Every flag is a primitive boolean, so a key absent from the JSON leaves it false after Gson
   * builds the object through the no-argument constructor.
   */
  @SerializedName("receiveEmailAutomated")
  private boolean receiveEmailAutomated;

  @SerializedName("receiveEmailFlag") private boolean receiveEmailFlag;

  @SerializedName("receivePushContentComments")
  private boolean receivePushContentComments;

  /**
   * The AfterYou variants sit next to their base flags but are stored independently; enabling
   * receivePushContentComments does not touch this one.
   */
  @SerializedName("receivePushContentCommentsAfterYou")
  private boolean receivePushContentCommentsAfterYou;

  @SerializedName("receivePushContentLikes")
  private boolean receivePushContentLikes;

  @SerializedName("receivePushContentLikesAfterYou")
  private boolean receivePushContentLikesAfterYou;

  /**
   * The email and push Flag fields are separate from each other and from the finer-grained push
   * flags; nothing here makes one override another.
   */
  @SerializedName("receivePushFlag") private boolean receivePushFlag;

  @SerializedName("receivePushIM") private boolean receivePushIM;

  /**
   * The social flags pair one for one with the six content flags by suffix, and each flag in a
   * pair is stored and parceled separately.
   */
  @SerializedName("receivePushSocialComments")
  private boolean receivePushSocialComments;

  @SerializedName("receivePushSocialCommentsAfterYou")
  private boolean receivePushSocialCommentsAfterYou;

  @SerializedName("receivePushSocialLikes")
  private boolean receivePushSocialLikes;

  @SerializedName("receivePushSocialLikesAfterYou")
  private boolean receivePushSocialLikesAfterYou;

  /**
   * These four reply and like flags follow the AfterYou fields in both declaration and parcel
   * order, so their bytes are the thirteenth to sixteenth.
   */
  @SerializedName("receivePushContentCommentReply")
  private boolean receivePushContentCommentReply;

  @SerializedName("receivePushContentCommentLike")
  private boolean receivePushContentCommentLike;

  @SerializedName("receivePushSocialCommentReply")
  private boolean receivePushSocialCommentReply;

  @SerializedName("receivePushSocialCommentLike")
  private boolean receivePushSocialCommentLike;

  /**
   * Last of the seventeen, so it is the final byte in the parcel.
   */
  @SerializedName("receiveSMS") private boolean receiveSMS;

  /**
   * Gson uses this constructor, which leaves all flags false before the JSON values are applied.
   */
  public NotificationPermissions() {
  }

  /**
   * Accessors run in alphabetical order by flag name, not in field or parcel order, so find a
   * flag's parcel slot from the field list, not from here.
   */
  public boolean isReceiveEmailAutomated() {
    return receiveEmailAutomated;
  }

  public boolean isReceiveEmailFlag() {
    return receiveEmailFlag;
  }

  public boolean isReceivePushContentCommentLike() {
    return receivePushContentCommentLike;
  }

  public boolean isReceivePushContentCommentReply() {
    return receivePushContentCommentReply;
  }

  public boolean isReceivePushContentComments() {
    return receivePushContentComments;
  }

  public boolean isReceivePushContentCommentsAfterYou() {
    return receivePushContentCommentsAfterYou;
  }

  public boolean isReceivePushContentLikes() {
    return receivePushContentLikes;
  }

  public boolean isReceivePushContentLikesAfterYou() {
    return receivePushContentLikesAfterYou;
  }

  public boolean isReceivePushFlag() {
    return receivePushFlag;
  }

  public boolean isReceivePushIM() {
    return receivePushIM;
  }

  public boolean isReceivePushSocialCommentLike() {
    return receivePushSocialCommentLike;
  }

  public boolean isReceivePushSocialCommentReply() {
    return receivePushSocialCommentReply;
  }

  public boolean isReceivePushSocialComments() {
    return receivePushSocialComments;
  }

  public boolean isReceivePushSocialCommentsAfterYou() {
    return receivePushSocialCommentsAfterYou;
  }

  public boolean isReceivePushSocialLikes() {
    return receivePushSocialLikes;
  }

  public boolean isReceivePushSocialLikesAfterYou() {
    return receivePushSocialLikesAfterYou;
  }

  public boolean isReceiveSMS() {
    return receiveSMS;
  }

  /**
   * Setters only assign; they never validate or notify, so a change is seen only by code that
   * later reads or serializes this object.
   */
  public void setReceiveEmailAutomated(boolean receiveEmailAutomated) {
    this.receiveEmailAutomated = receiveEmailAutomated;
  }

  public void setReceiveEmailFlag(boolean receiveEmailFlag) {
    this.receiveEmailFlag = receiveEmailFlag;
  }

  public void setReceivePushContentCommentLike(boolean receivePushContentCommentLike) {
    this.receivePushContentCommentLike = receivePushContentCommentLike;
  }

  public void setReceivePushContentCommentReply(boolean receivePushContentCommentReply) {
    this.receivePushContentCommentReply = receivePushContentCommentReply;
  }

  public void setReceivePushContentComments(boolean receivePushContentComments) {
    this.receivePushContentComments = receivePushContentComments;
  }

  public void setReceivePushContentCommentsAfterYou(boolean receivePushContentCommentsAfterYou) {
    this.receivePushContentCommentsAfterYou = receivePushContentCommentsAfterYou;
  }

  public void setReceivePushContentLikes(boolean receivePushContentLikes) {
    this.receivePushContentLikes = receivePushContentLikes;
  }

  public void setReceivePushContentLikesAfterYou(boolean receivePushContentLikesAfterYou) {
    this.receivePushContentLikesAfterYou = receivePushContentLikesAfterYou;
  }

  public void setReceivePushFlag(boolean receivePushFlag) {
    this.receivePushFlag = receivePushFlag;
  }

  public void setReceivePushIM(boolean receivePushIM) {
    this.receivePushIM = receivePushIM;
  }

  public void setReceivePushSocialCommentLike(boolean receivePushSocialCommentLike) {
    this.receivePushSocialCommentLike = receivePushSocialCommentLike;
  }

  public void setReceivePushSocialCommentReply(boolean receivePushSocialCommentReply) {
    this.receivePushSocialCommentReply = receivePushSocialCommentReply;
  }

  public void setReceivePushSocialComments(boolean receivePushSocialComments) {
    this.receivePushSocialComments = receivePushSocialComments;
  }

  public void setReceivePushSocialCommentsAfterYou(boolean receivePushSocialCommentsAfterYou) {
    this.receivePushSocialCommentsAfterYou = receivePushSocialCommentsAfterYou;
  }

  public void setReceivePushSocialLikes(boolean receivePushSocialLikes) {
    this.receivePushSocialLikes = receivePushSocialLikes;
  }

  public void setReceivePushSocialLikesAfterYou(boolean receivePushSocialLikesAfterYou) {
    this.receivePushSocialLikesAfterYou = receivePushSocialLikesAfterYou;
  }

  public void setReceiveSMS(boolean receiveSMS) {
    this.receiveSMS = receiveSMS;
  }

  @Override public int describeContents() {
    return 0;
  }

  /**
   * Writes one byte per flag, 1 for true and 0 for false, seventeen bytes in declaration order.
   * Adding a flag means adding a write here and a read at the same position in the Parcel
   * constructor.
   */
  @Override public void writeToParcel(Parcel dest, int flags) {
    dest.writeByte((byte) (this.receiveEmailAutomated ? 1 : 0));
    dest.writeByte((byte) (this.receiveEmailFlag ? 1 : 0));
    dest.writeByte((byte) (this.receivePushContentComments ? 1 : 0));
    dest.writeByte((byte) (this.receivePushContentCommentsAfterYou ? 1 : 0));
    dest.writeByte((byte) (this.receivePushContentLikes ? 1 : 0));
    dest.writeByte((byte) (this.receivePushContentLikesAfterYou ? 1 : 0));
    dest.writeByte((byte) (this.receivePushFlag ? 1 : 0));
    dest.writeByte((byte) (this.receivePushIM ? 1 : 0));
    dest.writeByte((byte) (this.receivePushSocialComments ? 1 : 0));
    dest.writeByte((byte) (this.receivePushSocialCommentsAfterYou ? 1 : 0));
    dest.writeByte((byte) (this.receivePushSocialLikes ? 1 : 0));
    dest.writeByte((byte) (this.receivePushSocialLikesAfterYou ? 1 : 0));
    dest.writeByte((byte) (this.receivePushContentCommentReply ? 1 : 0));
    dest.writeByte((byte) (this.receivePushContentCommentLike ? 1 : 0));
    dest.writeByte((byte) (this.receivePushSocialCommentReply ? 1 : 0));
    dest.writeByte((byte) (this.receivePushSocialCommentLike ? 1 : 0));
    dest.writeByte((byte) (this.receiveSMS ? 1 : 0));
  }

  /**
   * Reads the seventeen bytes in the order writeToParcel wrote them and treats any nonzero byte as
   * true. For example, a parcel starting 1, 0 restores receiveEmailAutomated as true and
   * receiveEmailFlag as false.
   */
  public NotificationPermissions(Parcel in) {
    this.receiveEmailAutomated = in.readByte() != 0;
    this.receiveEmailFlag = in.readByte() != 0;
    this.receivePushContentComments = in.readByte() != 0;
    this.receivePushContentCommentsAfterYou = in.readByte() != 0;
    this.receivePushContentLikes = in.readByte() != 0;
    this.receivePushContentLikesAfterYou = in.readByte() != 0;
    this.receivePushFlag = in.readByte() != 0;
    this.receivePushIM = in.readByte() != 0;
    this.receivePushSocialComments = in.readByte() != 0;
    this.receivePushSocialCommentsAfterYou = in.readByte() != 0;
    this.receivePushSocialLikes = in.readByte() != 0;
    this.receivePushSocialLikesAfterYou = in.readByte() != 0;
    this.receivePushContentCommentReply = in.readByte() != 0;
    this.receivePushContentCommentLike = in.readByte() != 0;
    this.receivePushSocialCommentReply = in.readByte() != 0;
    this.receivePushSocialCommentLike = in.readByte() != 0;
    this.receiveSMS = in.readByte() != 0;
  }

  /**
   * Android uses this CREATOR to rebuild instances, including when
   * NotificationPermissionRequestModel reads its nested permissions through readParcelable.
   */
  public static final Parcelable.Creator<NotificationPermissions> CREATOR =
      new Parcelable.Creator<NotificationPermissions>() {
        @Override public NotificationPermissions createFromParcel(Parcel source) {
          return new NotificationPermissions(source);
        }

        @Override public NotificationPermissions[] newArray(int size) {
          return new NotificationPermissions[size];
        }
      };
}
