/*
 * Holds one user's profile as Gson fills it from JSON through the @SerializedName keys, and lets
 * Android pass it between components as a Parcelable. refresh() derives state from the raw fields:
 * it turns recognizedDate into milestoneDate through formatRecognizedDate() and overwrites the
 * first, last and preferred names from matching entries in attributes. Equality and hashing depend
 * on id alone, so two copies of a user with the same id match in collections. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order. The three image identifier
 * getters all pick profileImageUrl first and imageUrl second.
 */
package com.cybenex.base.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.resources2.StringResources;

import com.cybenex.dashboard.newmodels.apppermissionmodels.UserProfilePermissions;
import com.cybenex.location.new_models.Location;
import com.cybenex.network.processapi.Refreshable;
import com.cybenex.users.newmodels.UserProfileAttribute;
import com.cybenex.util.AppContextHolder;
import com.cybenex.util.DateTimeUtils;
import com.cybenex.util.Utilities;

import app.prefs.HubPrefs;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
/**
 * Model holding user information
 */
public class UserData implements Parcelable,Refreshable,Cloneable{

    /**
     * Android calls createFromParcel to rebuild a user through the Parcel constructor below;
     * newArray only allocates a typed array whose slots are all null.
     */
    public static final Parcelable.Creator<UserData> CREATOR = new Parcelable.Creator<UserData>() {
        @Override
        public UserData createFromParcel(Parcel source) {
            return new UserData(source);
        }

        @Override
        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };
    public boolean isDisabled;
    @SerializedName("id")
    private Integer id;
    @SerializedName("firstName")
    private String firstName;
    @SerializedName("lastName")
    private String lastName;
    @SerializedName("email")
    private String email;
    @SerializedName("phone")
    private String phone;
    @SerializedName("title")
    private String title;
    @SerializedName("taggedType")
    private Integer taggedType;
    @SerializedName("bio")
    private String bio;
    @SerializedName("gender")
    private String gender;
    @SerializedName("employeedId")
    private String employeeId;
    @SerializedName("locations")
    private ArrayList<Location> locations;
    @SerializedName("departments")
    private ArrayList<Department> departments;
    @SerializedName("birthDate")
    private String birthDate;
    @SerializedName("zipCode")
    private String zipCode;
    @SerializedName("stats")
    private Stats stats;
    @Expose
    @SerializedName("isOwner")
    private boolean isOwner;
    @SerializedName("status")
    private Integer status;
    public boolean isSelected;
    @SerializedName("pointsEarned")
    private int pointsEarned;
    @SerializedName("pointsBalance")
    private int pointsBalance;
    @SerializedName("pointsRedeemed")
    private int pointsRedeemed;
    @SerializedName("preferredname")
    private String preferredName;
    @SerializedName("imageUrl")
    private String imageUrl;
    public boolean isHeader;
    public boolean isGroup;
    @SerializedName("roomId")
    private String roomId;
    @SerializedName("groupName")
    private String groupName;
    @SerializedName("attributes")
    private ArrayList<UserProfileAttribute> attributes;
    @SerializedName("langCode")
    private String langCode;
    @SerializedName("permissions")
    private UserProfilePermissions permissions;
    /**
     * The JSON key and the field name differ, so Gson reads this flag only from the long key.
     * hasAttributesLoadError() returns it.
     */
    @SerializedName("isErrorOccuredWhileLoadingAttributes")
    private boolean attributesLoadError;
    @SerializedName("referralCode")
    private String referralCode;
    @SerializedName("url")
    private String url;
    @SerializedName("uniqueId")
    private String uniqueId;
    @SerializedName("anniversaryYear")
    private int anniversaryYear;
    @Expose
    @SerializedName("flagged")
    private boolean flagged;
    @SerializedName("profileImageUrl")
    private String profileImageUrl;
    @SerializedName("tangoLink")
    private String tangoLink;
    @SerializedName("currencyValue")
    private String currencyValue;
    @Expose
    @SerializedName("isAdmin")
    private boolean isAdmin;
    /**
     * Raw timestamp text that formatRecognizedDate() parses. It must keep the ISO layout expected
     * there, or the derived date comes out null.
     */
    @SerializedName("recognizedDate")
    private String recognizedDate;
    /**
     * refresh() overwrites this with the output of formatRecognizedDate(). Any value Gson read for
     * it is replaced, by null if recognizedDate is empty or fails to parse.
     */
    @SerializedName("milestoneDate")
    private String milestoneDate;


    public String getLangCode() {
        return langCode;
    }

    public void setDisabled(boolean disabled) {
        isDisabled = disabled;
    }

    public String getLastName() {
        return lastName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns profileImageUrl if it is non-empty, otherwise imageUrl if that is non-empty,
     * otherwise null. An empty string counts as absent, so it never comes back as "".
     */
    public String getPreferredIdentifier() {
        String uri = null;
        if(!TextUtils.isEmpty(this.getProfileImageUrl())){
            uri = this.getProfileImageUrl();
        }else if(!TextUtils.isEmpty(this.imageUrl)) {
            uri = this.imageUrl;
        }
        return uri;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public void setAttributesLoadError(boolean attributesLoadError) {
        this.attributesLoadError = attributesLoadError;
    }

    public String getMilestoneDate() {
        return milestoneDate;
    }

    /**
     * Returns "today", "yesterday" or "tomorrow" from the app's strings when recognizedDate falls
     * on one of those days. Otherwise it returns the formatted date with an ordinal suffix after
     * the day number. It returns null when the input is empty, and also when parsing fails before
     * any formatting.
     */
    public String formatRecognizedDate() {
        String dateToReturn = null;
        SimpleDateFormat simpleDateFormat;
        Calendar calendar = Calendar.getInstance();
        // Null and "" both end here before any parsing, so refresh() sets milestoneDate to null
        // for them.
        if(TextUtils.isEmpty(recognizedDate))
            return null;
        try {


            // A trailing Z becomes an explicit +00:00 offset so the text can be rewritten into the
            // numeric form the Z pattern letter accepts.
            String parsableDate = recognizedDate.replace("Z", "+00:00");
            // If the text is longer than the fixed prefix plus the millisecond digits, the one
            // character at offset 23 + MILLIS_DIGITS is dropped and the rest is kept. Shorter text
            // passes through unchanged.
            if (parsableDate.length() > 23 + DateTimeUtils.MILLIS_DIGITS) {
                parsableDate = parsableDate.substring(0, 23 + DateTimeUtils.MILLIS_DIGITS) +
                        parsableDate.substring(23 + DateTimeUtils.MILLIS_DIGITS + 1);
            }
            SimpleDateFormat sdf;

            // HubPrefs.currentLanguage is dereferenced here. If it is null, the exception is
            // caught below and the method returns null.
            if (HubPrefs.currentLanguage.equalsIgnoreCase("zh-CN") || HubPrefs.currentLanguage.equalsIgnoreCase("zh-TW")) {
                 sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            }else {
                 sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
            }
            // Parsing in UTC, with an explicit offset in the text, fixes the instant whatever the
            // device zone is.
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            Date dob = sdf.parse(parsableDate);
            Date currentDate = new Date();
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            calendar.setTime(dob);
            // The day of month is taken in UTC as a plain string, such as "4". It is used later to
            // find the day in the formatted text.
            String forInt = calendar.get(Calendar.DAY_OF_MONTH)+"";
            
            // The localized pattern starts with a space, so dates from another year begin with a
            // leading blank, for example " 4 May, 2022" in an English locale.
            simpleDateFormat = new SimpleDateFormat("d MMM, yyyy");
            simpleDateFormat.applyLocalizedPattern(" d MMM, yyyy");
            simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));


            // The same-year form drops the year and spells the month in full, for example "4 May".
            // It is also rendered in UTC so the day matches forInt.
            SimpleDateFormat sameYearFormat = new SimpleDateFormat("d MMMM");
            sameYearFormat.applyLocalizedPattern("d MMMM");
            sameYearFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            // Date.getYear() gives years since 1900 in the device's default zone, so this compares
            // the calendar years of now and of the date as the device sees them.
            if (currentDate.getYear() == dob.getYear()) {
                dateToReturn=sameYearFormat.format(dob);
            } else {
                dateToReturn=simpleDateFormat.format(dob);
            }

            Utilities.e("Birthday",dateToReturn);
            // The calendar kept its UTC zone from the earlier setTimeZone, so YEAR and DAY_OF_YEAR
            // below are read in UTC. today, yesterday and tomorrow use the device's default zone.
            calendar.setTime(dob);
            calendar.setTimeZone(TimeZone.getTimeZone("UTC"));
            Calendar today = Calendar.getInstance();
            Calendar yesterday = Calendar.getInstance();
            // Calendar.add rolls across month and year ends. On 1 January, yesterday is 31
            // December of the prior year with its own YEAR, which the checks below compare.
            yesterday.add(Calendar.DATE, -1);
            Calendar tomorrow = Calendar.getInstance();
            tomorrow.add(Calendar.DATE, 1);

            // A day only matches when both the year and the day of year are equal. That stops the
            // same date in a different year from being reported as today.
            if (calendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR)) {
                // The app's strings come from the application that AppContextHolder holds.
                return AppContextHolder.application.getString(StringResources.today);
            } else if (calendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR)) {
                return AppContextHolder.application.getString(StringResources.yesterday);
            } else if (calendar.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR) && calendar.get(Calendar.DAY_OF_YEAR) == tomorrow.get(Calendar.DAY_OF_YEAR)) {
                return AppContextHolder.application.getString(StringResources.tomorrow);
            } else {
                // replaceFirst treats forInt as a regex, and the day is the first number in both
                // patterns. For day 21, "21 June" becomes "21" followed by whatever
                // DateTimeUtils.getOrdinalSuffix(21) returns, then " June".
                dateToReturn = dateToReturn.replaceFirst(forInt,forInt +DateTimeUtils.getOrdinalSuffix(calendar.get(Calendar.DAY_OF_MONTH)));
            }


        } catch (ParseException e) {
            // A parse error or any other failure is printed and swallowed. The method then returns
            // whatever dateToReturn held, which is null if formatting had not been reached.
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dateToReturn;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    /**
     * Gson uses this no-argument constructor, so every field starts at its Java default until Gson
     * sets the ones present in the JSON.
     */
    public UserData() {

    }

    public String getPhone() {
        return phone;
    }

    public void setFlagged(boolean flagged) {
        this.flagged = flagged;
    }

    public int getPointsBalance() {
        return pointsBalance;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getPointsEarned() {
        return pointsEarned;
    }

    public int getPointsRedeemed() {
        return pointsRedeemed;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getPreferredName() {
        return preferredName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getProfileImageUrl() {
        return profileImageUrl;
    }

    public String getRecognizedDate() {
        return recognizedDate;
    }

    public void setLangCode(String langCode) {
        this.langCode = langCode;
    }

    public String getReferralCode() {
        return referralCode;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setMilestoneDate(String milestoneDate) {
        this.milestoneDate = milestoneDate;
    }

    public Integer getStatus() {
        return status;
    }

    public void setOwner(boolean owner) {
        isOwner = owner;
    }

    public String getTangoLink() {
        return tangoLink;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getTitle() {
        return title;
    }

    public void setPointsBalance(int pointsBalance) {
        this.pointsBalance = pointsBalance;
    }

    public Integer getTaggedType() {
        return taggedType;
    }

    public void setPointsEarned(int pointsEarned) {
        this.pointsEarned = pointsEarned;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setPointsRedeemed(int pointsRedeemed) {
        this.pointsRedeemed = pointsRedeemed;
    }

    public String getUrl() {
        return url;
    }

    public void setPreferredName(String preferredName) {
        this.preferredName = preferredName;
    }

    public String getZipCode() {
        return zipCode;
    }

    /**
     * Refresh derived fields after a change in data fields
     */
    @Override
    public void refresh() {
        // formatRecognizedDate already catches its own exceptions. This guard is an extra layer,
        // so a failure leaves the attribute loop below still running.
        try {
            this.milestoneDate = formatRecognizedDate();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Name fields are only touched when attributes is non-null and non-empty. Otherwise the
        // names from JSON or the setters stay as they are.
        if (this.attributes != null && !this.attributes.isEmpty()) {
            // Attribute names are matched ignoring case, so "FirstName" and "firstname" both
            // count. If the list holds several matches for one name, the last one wins, and a null
            // display value is copied over the existing name.
            for (UserProfileAttribute a : this.attributes) {
                if (!TextUtils.isEmpty(a.getAttributeName()) && a.getAttributeName().equalsIgnoreCase("firstname"))
                    this.setFirstName(a.getDisplayValue());
                if (!TextUtils.isEmpty(a.getAttributeName()) && a.getAttributeName().equalsIgnoreCase("lastname"))
                    this.setLastName(a.getDisplayValue());
                if (!TextUtils.isEmpty(a.getAttributeName()) && a.getAttributeName().equalsIgnoreCase("preferredname"))
                    this.setPreferredName(a.getDisplayValue());
            }
        }
    }

    public int getAnniversaryYear() {
        return anniversaryYear;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
      // Object.clone makes a shallow copy. The lists, stats and permissions stay shared with the
      // source, so changing one of them changes it in both. Because the class implements
      // Cloneable, super.clone() does not throw here.
      try {
          return (UserData)super.clone();
      }catch (CloneNotSupportedException e){
          throw new CloneNotSupportedException("CloneNotSupportedException");
      }


    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public UserProfilePermissions getPermissions() {

        return permissions;
    }

    public boolean isDisabled() {
        return isDisabled;
    }

    public void setProfileImageUrl(String profileImageUrl) {
        this.profileImageUrl = profileImageUrl;
    }

    /**
     * Two users are equal only when both have a non-null id with the same value, and every other
     * field is ignored. If the other object's id is null, the result is false even when it is
     * compared with itself.
     */
    @Override
    public boolean equals(Object obj) {


        if (null == obj) {
            return false;
        }
        if (!(obj instanceof UserData)) {
            return false;
        }
        UserData otherUser = (UserData) obj;
        if (otherUser.getId() == null)
            return false;
        if (otherUser.getId().equals(this.getId())) {
            return true;
        } else {
            return false;
        }
    }

    public ArrayList<UserProfileAttribute> getAttributes() {
        return attributes;
    }

    public boolean hasAttributesLoadError() {
        return attributesLoadError;
    }

    public String getBio() {
        return bio;
    }

    public boolean isFlagged() {
        return flagged;
    }

    /**
     * Hashes the id's text form, so every null-id user shares the hash of "null". This still
     * agrees with equals, which never calls a null-id user equal to anything.
     */
    @Override
    public int hashCode() {
        return String.valueOf(id).hashCode();
    }

    public boolean isHeader() {
        return isHeader;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public boolean isOwner() {
        return isOwner;
    }

    public void setRecognizedDate(String recognizedDate) {
        this.recognizedDate = recognizedDate;
    }

    public String getCurrencyValue() {
        return currencyValue;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Uses the same profileImageUrl-then-imageUrl choice as getPreferredIdentifier and returns
     * null when both are empty.
     */
    public String getFallbackIdentifier() {

        String uri = null;
        if(!TextUtils.isEmpty(this.getProfileImageUrl())){
            uri =  this.getProfileImageUrl();
        }else if(!TextUtils.isEmpty(this.imageUrl)) {
            uri = this.imageUrl;
        }

        return uri;
    }

    public void setTangoLink(String tangoLink) {
        this.tangoLink = tangoLink;
    }

    public String getEmail() {
        return email;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setAnniversaryYear(int anniversaryYear) {
        this.anniversaryYear = anniversaryYear;
    }

    public void setTaggedType(Integer taggedType) {
        this.taggedType = taggedType;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setPermissions(UserProfilePermissions permissions) {
        this.permissions = permissions;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setAttributes(ArrayList<UserProfileAttribute> attributes) {
        this.attributes = attributes;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    @Override
    public String toString() {
        return "UserData{" +
                "id=" + id +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", email='" + email + '\'' +
                ", phone='" + phone + '\'' +
                ", title='" + title + '\'' +
                ", type=" + taggedType +
                ", bio='" + bio + '\'' +
                ", gender='" + gender + '\'' +
                ", employeeId='" + employeeId + '\'' +
                ", locations=" + locations +
                ", departments=" + departments +
                ", birthDate='" + birthDate + '\'' +
                ", zipCode='" + zipCode + '\'' +
                ", stats=" + stats +
                ", isOwner=" + isOwner +
                ", status=" + status +
                ", isSelected=" + isSelected +
                ", isDisable=" + isDisabled +
                ", pointsEarned=" + pointsEarned +
                ", pointsBalance=" + pointsBalance +
                ", pointsRedeemed=" + pointsRedeemed +
                ", imageUrl='" + imageUrl + '\'' +
                ", isHeader=" + isHeader +
                ", isGroup=" + isGroup +
                ", roomId='" + roomId + '\'' +
                ", attributes=" + attributes +
                ", langCode='" + langCode + '\'' +
                ", appPermissions=" + permissions +
                ", currencyValue=" + currencyValue +
                ", tangoLink=" + tangoLink +
                '}';
    }

    /**
     * Gives the same result as getPreferredIdentifier and getFallbackIdentifier, so a change to
     * the choice of image source has to be made in all three.
     */
    public String getDisplayIdentifier() {

        String uri = null;
        if(!TextUtils.isEmpty(this.getProfileImageUrl())){
            uri = this.getProfileImageUrl();
        }else if(!TextUtils.isEmpty(this.imageUrl)) {
            uri = this.imageUrl;
        }
        return uri;
    }

    public String getGender() {
        return gender;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    /**
     * The write order here is the read order in UserData(Parcel). Adding, removing or reordering a
     * field on one side only shifts every later read and corrupts the rebuilt object.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A nullable Integer is written as a presence byte, 0 for null and 1 followed by the int.
        // For example, id 42 becomes bytes 1 then 42, and a null id becomes just 0.
        if (this.id == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.id);
        }
        dest.writeString(this.firstName);
        dest.writeString(this.lastName);
        dest.writeString(this.email);
        dest.writeString(this.phone);
        dest.writeString(this.title);
        if (this.taggedType == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.taggedType);
        }
        dest.writeString(this.bio);
        dest.writeString(this.gender);
        dest.writeString(this.employeeId);
        // A typed list may be null. The matching createTypedArrayList then gives back null, so the
        // null is preserved.
        dest.writeTypedList(this.locations);
        dest.writeTypedList(this.departments);
        dest.writeString(this.birthDate);
        dest.writeString(this.zipCode);
        // stats and permissions are written with their class name, so the reader needs a class
        // loader that can find those types.
        dest.writeParcelable(this.stats, flags);
        // Fields marked @Expose, such as isOwner, flagged and isAdmin, are still carried
        // across the parcel, so they survive passing between components.
        dest.writeByte(this.isOwner ? (byte) 1 : (byte) 0);
        if (this.status == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(this.status);
        }
        dest.writeByte(this.isSelected ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDisabled ? (byte) 1 : (byte) 0);
        dest.writeInt(this.pointsEarned);
        dest.writeInt(this.pointsBalance);
        dest.writeInt(this.pointsRedeemed);
        dest.writeString(this.preferredName);
        dest.writeString(this.imageUrl);
        dest.writeString(this.profileImageUrl);
        dest.writeByte(this.isHeader ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isGroup ? (byte) 1 : (byte) 0);
        dest.writeString(this.roomId);
        dest.writeString(this.groupName);
        dest.writeTypedList(this.attributes);
        dest.writeString(this.langCode);
        dest.writeParcelable(this.permissions, flags);
        dest.writeByte(this.attributesLoadError ? (byte) 1 : (byte) 0);
        dest.writeString(this.referralCode);
        dest.writeString(this.url);
        dest.writeString(this.uniqueId);
        // Primitive ints and booleans have no null case: ints are written as they are, and
        // booleans as a byte 1 or 0.
        dest.writeInt(this.anniversaryYear);
        dest.writeByte(this.flagged ? (byte) 1 : (byte) 0);
        dest.writeString(this.tangoLink);
        dest.writeString(this.currencyValue);
        dest.writeByte(this.isAdmin ? (byte) 1 : (byte) 0);
        dest.writeString(this.recognizedDate);
        dest.writeString(this.milestoneDate);
    }

    public String getGroupName() {
        return groupName;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public Integer getId() {
        return id;
    }

    public void setCurrencyValue(String currencyValue) {
        this.currencyValue = currencyValue;
    }

    /**
     * Delegates to getPreferredIdentifier, so it returns the profile image URL, then imageUrl,
     * then null.
     */
    public String getIdentifier() {
        return getPreferredIdentifier();
    }

    /**
     * Reads fields in exactly the sequence writeToParcel wrote them. Each presence byte is read
     * before its Integer, so a 0 byte means no int follows.
     */
    public UserData(Parcel in) {
        if (in.readByte() == 0) {
            this.id = null;
        } else {
            this.id = in.readInt();
        }
        this.firstName = in.readString();
        this.lastName = in.readString();
        this.email = in.readString();
        this.phone = in.readString();
        this.title = in.readString();
        if (in.readByte() == 0) {
            this.taggedType = null;
        } else {
            this.taggedType = in.readInt();
        }
        this.bio = in.readString();
        this.gender = in.readString();
        this.employeeId = in.readString();
        // The Location, Department and UserProfileAttribute creators must match the types written
        // with writeTypedList. Otherwise their bytes would be misread.
        this.locations = in.createTypedArrayList(Location.CREATOR);
        this.departments = in.createTypedArrayList(Department.CREATOR);
        this.birthDate = in.readString();
        this.zipCode = in.readString();
        // The class loader of the declared type lets readParcelable resolve the class name written
        // by writeParcelable.
        this.stats = in.readParcelable(Stats.class.getClassLoader());
        this.isOwner = in.readByte() != 0;
        if (in.readByte() == 0) {
            this.status = null;
        } else {
            this.status = in.readInt();
        }
        this.isSelected = in.readByte() != 0;
        this.isDisabled = in.readByte() != 0;
        this.pointsEarned = in.readInt();
        this.pointsBalance = in.readInt();
        this.pointsRedeemed = in.readInt();
        this.preferredName = in.readString();
        this.imageUrl = in.readString();
        this.profileImageUrl = in.readString();
        this.isHeader = in.readByte() != 0;
        this.isGroup = in.readByte() != 0;
        this.roomId = in.readString();
        this.groupName = in.readString();
        this.attributes = in.createTypedArrayList(UserProfileAttribute.CREATOR);
        this.langCode = in.readString();
        this.permissions = in.readParcelable(UserProfilePermissions.class.getClassLoader());
        this.attributesLoadError = in.readByte() != 0;
        this.referralCode = in.readString();
        this.url = in.readString();
        this.uniqueId = in.readString();
        this.anniversaryYear = in.readInt();
        this.flagged = in.readByte() != 0;
        this.tangoLink = in.readString();
        this.currencyValue = in.readString();
        this.isAdmin = in.readByte() != 0;
        this.recognizedDate = in.readString();
        this.milestoneDate = in.readString();
    }

    /**
     * Zero means the parcel holds no file descriptors, which is true because only strings, numbers
     * and nested parcelables are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
