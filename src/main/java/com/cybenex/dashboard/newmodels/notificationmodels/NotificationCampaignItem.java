/*
 * Holds one item of a notification campaign: an id, a type string, and typed payloads that Gson
 * reads from JSON (content, social feed post, interaction, user, reward, social channel).
 * setContentItem also prepares the content's comments for display, updating each comment's text
 * and translation with the given Activity. The Parcel writer and constructor use the same order:
 * id, type, then the six payloads, each rebuilt through its class loader.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.app.Activity;
import android.os.Parcel;
import android.os.Parcelable;

import com.cybenex.base.model.SocialChannelModel;
import com.cybenex.base.model.UserData;
import com.cybenex.content.new_models.Content;
import com.cybenex.interactions.NewInteraction.models.InteractionDetailsModel;
import com.cybenex.rewards.new_models.RewardClaim;
import com.cybenex.socialfeed.models.socialfeeddetails.SocialFeedDataModel;

import com.google.gson.annotations.SerializedName;

public class NotificationCampaignItem implements Parcelable 
{
	@SerializedName("id")
	private int id;
	@SerializedName("type")
	private String type;
	@SerializedName("object")
	private Object object;
	@SerializedName("contentItem")
	private Content contentItem;
	@SerializedName("socialFeedPostData")
	private SocialFeedDataModel socialFeedPostData;
	@SerializedName("interaction")
	private InteractionDetailsModel interaction;
	@SerializedName("user")
	private UserData user;
	@SerializedName("reward")
	private RewardClaim reward;
	@SerializedName("social-channel")
	private SocialChannelModel socialChannel;

	public NotificationCampaignItem()
	{
	}

	public Content getContentItem()
	{
		return contentItem;
	}

	public InteractionDetailsModel getInteraction()
	{
		return interaction;
	}

	public int getId()
	{
		return id;
	}

	public Object getObject()
	{
		return object;
	}

	public RewardClaim getReward()
	{
		return reward;
	}

	public SocialChannelModel getSocialChannel()
	{
		return socialChannel;
	}

	public SocialFeedDataModel getSocialFeedPostData()
	{
		return socialFeedPostData;
	}

	public String getType()
	{
		return type;
	}

	/**
	 * ci must not be null, because its comments are read right after it is stored. For each
	 * non-null comment, updateText is given that comment's own text, then refreshTranslated is
	 * called with true. Null entries, and a null or empty comment list, are skipped.
	 */
	public void setContentItem(Content ci, Activity activity)
	{
		this.contentItem = ci;
		if (contentItem.getComments() != null)
			if (contentItem.getComments().size() > 0)
				for (int i = 0; i < contentItem.getComments().size(); i++) {
					if (contentItem.getComments().get(i) != null) {
						contentItem.getComments().get(i).updateText(activity, this.contentItem.getComments().get(i).getComment());
						contentItem.getComments().get(i).refreshTranslated(activity, true);
					}
				}
	}

	public void setInteraction(InteractionDetailsModel interaction)
	{
		this.interaction = interaction;
	}

	public void setId(int id)
	{
		this.id = id;
	}

	public void setReward(RewardClaim reward)
	{
		this.reward = reward;
	}

	public void setSocialChannel(SocialChannelModel socialChannel)
	{
		this.socialChannel = socialChannel;
	}

	public void setSocialFeedPostData(SocialFeedDataModel socialFeedPostData)
	{
		this.socialFeedPostData = socialFeedPostData;
	}

	public void setUser(UserData user)
	{
		this.user = user;
	}

	@Override
	public int describeContents()
	{
		return 0;
	}

	/**
	 * Each payload goes through writeParcelable, which lets readParcelable find the matching
	 * CREATOR; a null payload is written as null and reads back as null.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(this.id);
		dest.writeString(this.type);
		dest.writeParcelable(this.contentItem, flags);
		dest.writeParcelable(this.socialFeedPostData, flags);
		dest.writeParcelable(this.interaction, flags);
		dest.writeParcelable(this.user, flags);
		dest.writeParcelable(this.reward, flags);
		dest.writeParcelable(this.socialChannel, flags);
	}

	/**
	 * Reads in the same order as writeToParcel; swapping two payload lines would hand one
	 * payload's bytes to another class.
	 */
	public NotificationCampaignItem(Parcel in)
	{
		this.id = in.readInt();
		this.type = in.readString();
		this.contentItem = in.readParcelable(Content.class.getClassLoader());
		this.socialFeedPostData = in.readParcelable(SocialFeedDataModel.class.getClassLoader());
		this.interaction = in.readParcelable(InteractionDetailsModel.class.getClassLoader());
		this.user = in.readParcelable(UserData.class.getClassLoader());
		this.reward = in.readParcelable(RewardClaim.class.getClassLoader());
		this.socialChannel = in.readParcelable(SocialChannelModel.class.getClassLoader());
	}

	public static final Creator<NotificationCampaignItem> CREATOR = new Creator<NotificationCampaignItem>()
	{
		@Override
		public NotificationCampaignItem createFromParcel(Parcel source)
		{
			return new NotificationCampaignItem(source);
		}

		@Override
		public NotificationCampaignItem[] newArray(int size)
		{
			return new NotificationCampaignItem[size];
		}
	};
}
