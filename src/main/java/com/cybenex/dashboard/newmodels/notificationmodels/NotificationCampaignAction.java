/*
 * Models one action attached to a notification campaign: a type string chooses which of the typed
 * payloads (video, scan, web link, referral, menu) applies, and Gson fills them from matching JSON
 * keys. populateDisplay turns a given action's type and payload into display values stored on this
 * instance: title, subtitle, detail, and icon and background drawable ids. The Parcel writer and
 * constructor carry the type, the five payloads and the display values in one shared order, so
 * display values set before parcelling survive the trip. refresh does nothing.
 */
package com.cybenex.dashboard.newmodels.notificationmodels;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.cybenex.app.model.AppReferral;
import com.cybenex.dashboard.newmodels.menumodels.AppMenu;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.socialfeed.models.FeedVideoItem;

import app.resources4.DrawableIds;
import app.resources4.StringIds;

import com.google.gson.annotations.SerializedName;

public class NotificationCampaignAction implements Parcelable, Refreshable {

	@SerializedName("type")
	private String type;

	@SerializedName("object")
	private Object object;

	@SerializedName("video")
	private FeedVideoItem video;

	@SerializedName("scan")
	private ARScan scan;

	@SerializedName("web-link")
	private Weblink webLink;

	@SerializedName("app-referral")
	private AppReferral appReferral;

	@SerializedName("app-menu")
	private AppMenu appMenu;

	/**
	 * Display values set by populateDisplay and carried through the Parcel; iconRes and
	 * backgroundRes hold drawable ids.
	 */
	public String title;
	public String subtitle;

	public int iconRes;
	public String detail;

	public int backgroundRes;

	public void setWebLink(Weblink webLink) {
		this.webLink = webLink;
	}

	public AppMenu getAppMenu() {
		return appMenu;
	}

	public AppReferral getAppReferral() {
		return appReferral;
	}

	public String getDetail() {
		return detail;
	}

	public int getBackgroundRes() {
		return backgroundRes;
	}

	public int getIconRes() {
		return iconRes;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public Object getObject() {
		return object;
	}

	public ARScan getScan() {
		return scan;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public FeedVideoItem getVideo() {
		return video;
	}

	public Weblink getWebLink() {
		return webLink;
	}

	@Override
	public void refresh() {

	}

	/**
	 * Reads type and payload from nca, not from this, and writes the display values into this. An
	 * empty or null type, or a type matching no case, leaves every display value as it was. Each
	 * matched case sets detail to "". It also sets subtitle to "", except app-menu, which may put
	 * the menu's icon URL there.
	 */
	public void populateDisplay(Context activity, NotificationCampaignAction nca) {
		if (!TextUtils.isEmpty(nca.getType()))
			switch (nca.getType()) {
				// The title is the campaign_video string whether or not a video payload exists;
				// only the icon and green circle set this case apart.
				case "video":
					if (nca.getVideo() != null) {
						this.title = activity.getString(StringIds.campaign_video);
						this.subtitle = "";
						this.detail = "";
					} else {
						this.title = activity.getString(StringIds.campaign_video);
						this.subtitle = "";
						this.detail = "";
					}
					this.iconRes = DrawableIds.ic_video_cap;
					this.backgroundRes = DrawableIds.circle_green;
					break;
				case "scan":
					// A scan with a nonempty title shows that title. An empty title, or no scan at
					// all, falls back to the campaign_scan string.
					if (nca.getScan() != null) {
						this.title = !TextUtils.isEmpty(
								nca.getScan().getTitle()) ?
								nca.getScan().getTitle()
								:
								activity.getString(StringIds.campaign_scan);
						this.subtitle = "";
						this.detail = "";
					} else {
						this.title = activity.getString(StringIds.campaign_scan);
						this.subtitle = "";
						this.detail = "";
					}
					this.iconRes = DrawableIds.ic_scanner_cap;
					this.backgroundRes = DrawableIds.circle_red;
					break;
				case "web-link":
					// Same fallback rule as scan, using the web link's title and the
					// campaign_weblink string.
					if (nca.getWebLink() != null) {
						this.title = !TextUtils.isEmpty(
								nca.getWebLink().getTitle()) ?
								nca.getWebLink().getTitle()
								:
								activity.getString(StringIds.campaign_weblink);
						this.subtitle = "";
						this.detail = "";
					} else {
						this.title = activity.getString(StringIds.campaign_weblink);
						this.subtitle = "";
						this.detail = "";
					}
					this.iconRes = DrawableIds.ic_weblink_cap;
					this.backgroundRes = DrawableIds.circular_bg;
					break;
				case "app-referral":
					// Uses the referral's own referral title when nonempty, otherwise the
					// campaign_referral string.
					if (nca.getAppReferral() != null) {
						this.title = !TextUtils.isEmpty(nca.getAppReferral().getReferralTitle()) ?
								nca.getAppReferral().getReferralTitle() :
								activity.getString(StringIds.campaign_referral);
						this.subtitle = "";
						this.detail = "";
					} else {
						this.title = activity.getString(StringIds.campaign_referral);
						this.subtitle = "";
						this.detail = "";
					}
					this.iconRes = DrawableIds.ic_referral_cap;
					this.backgroundRes = DrawableIds.circle_orange;
					break;
				case "app-menu":
					// With a menu present, the title is the open string, a space, then the menu
					// label, or campaign_menu when the label is empty. Without a menu, the title
					// is campaign_menu alone, with no open prefix.
					if (nca.getAppMenu() != null) {
						this.title = activity.getString(StringIds.open) + " " +
								(!TextUtils.isEmpty(
										nca.getAppMenu().getLabel()) ?
										nca.getAppMenu().getLabel()
										:
										activity.getString(StringIds.campaign_menu));
						this.subtitle = !TextUtils.isEmpty(
								nca.getAppMenu().getIconUrl()) ?
								nca.getAppMenu().getIconUrl()
								:
								"";
						this.detail = "";
					} else {
						this.title = activity.getString(StringIds.campaign_menu);
						this.subtitle = "";
						this.detail = "";
					}
					this.iconRes = DrawableIds.ic_menu_cap;
					this.backgroundRes = DrawableIds.circle_skyblue;
					break;
			}
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public void setAppMenu(AppMenu appMenu) {
		this.appMenu = appMenu;
	}

	public void setAppReferral(AppReferral appReferral) {
		this.appReferral = appReferral;
	}

	public void setScan(ARScan scan) {
		this.scan = scan;
	}

	/**
	 * Writes type, then five payloads through writeParcelable, then title, iconRes, subtitle,
	 * detail and backgroundRes. The Parcel constructor must read in exactly this order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.type);
		dest.writeParcelable(this.video, flags);
		dest.writeParcelable(this.scan, flags);
		dest.writeParcelable(this.webLink, flags);
		dest.writeParcelable(this.appReferral, flags);
		dest.writeParcelable(this.appMenu, flags);
		dest.writeString(this.title);
		dest.writeInt(this.iconRes);
		dest.writeString(this.subtitle);
		dest.writeString(this.detail);
		dest.writeInt(this.backgroundRes);
	}

	public void setVideo(FeedVideoItem video) {
		this.video = video;
	}

	/**
	 * Each readParcelable uses the payload class's loader so its CREATOR can be found; a payload
	 * written as null reads back as null.
	 */
	public NotificationCampaignAction(Parcel in) {
		this.type = in.readString();
		this.video = in.readParcelable(FeedVideoItem.class.getClassLoader());
		this.scan = in.readParcelable(ARScan.class.getClassLoader());
		this.webLink = in.readParcelable(Weblink.class.getClassLoader());
		this.appReferral = in.readParcelable(AppReferral.class.getClassLoader());
		this.appMenu = in.readParcelable(AppMenu.class.getClassLoader());
		this.title = in.readString();
		this.iconRes = in.readInt();
		this.subtitle = in.readString();
		this.detail = in.readString();
		this.backgroundRes = in.readInt();
	}

	public static final Parcelable.Creator<NotificationCampaignAction> CREATOR = new Parcelable.Creator<NotificationCampaignAction>() {
		@Override
		public NotificationCampaignAction createFromParcel(Parcel source) {
			return new NotificationCampaignAction(source);
		}

		@Override
		public NotificationCampaignAction[] newArray(int size) {
			return new NotificationCampaignAction[size];
		}
	};
}
