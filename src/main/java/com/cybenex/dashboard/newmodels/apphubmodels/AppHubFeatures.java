/*
 * Sixteen module switches for a hub, surveys through smsCampaign, filled by Gson and carried
 * inside AppHub's parcel. Each flag travels as one byte. The Parcel constructor and writeToParcel
 * list the flags in the same declaration order, and that order is the only thing tying a byte to
 * its flag.
 */
package com.cybenex.dashboard.newmodels.apphubmodels;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class AppHubFeatures implements Parcelable {
	
	@SerializedName("surveys")
	private boolean surveys;

	@SerializedName("forms")
	private boolean forms;

	@SerializedName("quizzes")
	private boolean quizzes;

	@SerializedName("whatami")
	private boolean whatami;

	@SerializedName("rewards")
	private boolean rewards;

	@SerializedName("tango")
	private boolean tango;

	@SerializedName("leaderboard")
	private boolean leaderboard;

	@SerializedName("posts")
	private boolean posts;

	@SerializedName("events")
	private boolean events;

	@SerializedName("products")
	private boolean products;

	@SerializedName("social")
	private boolean social;

	@SerializedName("recognitions")
	private boolean recognitions;

	@SerializedName("chat")
	private boolean chat;

	@SerializedName("webApp")
	private boolean webApp;

	@SerializedName("milestones")
	private boolean milestones;

	@SerializedName("smsCampaign")
	private boolean smsCampaign;


	/**
	 * Reads sixteen bytes in declaration order. For example, bytes 1 then 0 give surveys true and
	 * forms false, since each nonzero byte becomes true.
	 */
	public AppHubFeatures(Parcel in) {
		surveys = in.readByte() != 0;
		forms = in.readByte() != 0;
		quizzes = in.readByte() != 0;
		whatami = in.readByte() != 0;
		rewards = in.readByte() != 0;
		tango = in.readByte() != 0;
		leaderboard = in.readByte() != 0;
		posts = in.readByte() != 0;
		events = in.readByte() != 0;
		products = in.readByte() != 0;
		social = in.readByte() != 0;
		recognitions = in.readByte() != 0;
		chat = in.readByte() != 0;
		webApp = in.readByte() != 0;
		milestones = in.readByte() != 0;
		smsCampaign = in.readByte() != 0;
	}


	/**
	 * Each getter returns the flag as parsed or unparcelled. A key absent from the JSON reads
	 * false, because the boolean field keeps its default.
	 */
	public boolean isChat() {
		return chat;
	}

	public boolean isEvents() {
		return events;
	}

	public boolean isForms() {
		return forms;
	}

	public boolean isMilestones() {
		return milestones;
	}

	public boolean isPosts() {
		return posts;
	}

	public boolean isProducts() {
		return products;
	}

	public boolean isQuizzes() {
		return quizzes;
	}

	public boolean isRecognitions() {
		return recognitions;
	}

	public boolean isRewards() {
		return rewards;
	}

	public boolean isSmsCampaign() {
		return smsCampaign;
	}

	public boolean isSocial() {
		return social;
	}

	public boolean isSurveys() {
		return surveys;
	}

	/**
	 * Android rebuilds single items and arrays through this, and a single item always comes from
	 * the Parcel constructor.
	 */
	public static final Creator<AppHubFeatures> CREATOR = new Creator<AppHubFeatures>() {
		@Override
		public AppHubFeatures createFromParcel(Parcel in) {
			return new AppHubFeatures(in);
		}

		@Override
		public AppHubFeatures[] newArray(int size) {
			return new AppHubFeatures[size];
		}
	};
	@Override
	public int describeContents() {
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Sixteen byte writes, in the same order the constructor reads them. AppHub embeds this
		// block through writeParcelable. A mismatch between this list and the constructor
		// therefore also shifts the AppHub fields read after it: the referral flag, the signup
		// type, the website and the support email.
		dest.writeByte((byte) (surveys ? 1 : 0));
		dest.writeByte((byte) (forms ? 1 : 0));
		dest.writeByte((byte) (quizzes ? 1 : 0));
		dest.writeByte((byte) (whatami ? 1 : 0));
		dest.writeByte((byte) (rewards ? 1 : 0));
		dest.writeByte((byte) (tango ? 1 : 0));
		dest.writeByte((byte) (leaderboard ? 1 : 0));
		dest.writeByte((byte) (posts ? 1 : 0));
		dest.writeByte((byte) (events ? 1 : 0));
		dest.writeByte((byte) (products ? 1 : 0));
		dest.writeByte((byte) (social ? 1 : 0));
		dest.writeByte((byte) (recognitions ? 1 : 0));
		dest.writeByte((byte) (chat ? 1 : 0));
		dest.writeByte((byte) (webApp ? 1 : 0));
		dest.writeByte((byte) (milestones ? 1 : 0));
		dest.writeByte((byte) (smsCampaign ? 1 : 0));
	}
}
