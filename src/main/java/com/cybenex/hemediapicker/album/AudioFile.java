package com.cybenex.hemediapicker.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A parcelable audio entry carrying path, tags, duration and a selection flag.
 */
public class AudioFile implements Parcelable, Comparable<AudioFile>, Cloneable {
    public String path;
    public String title;
    public String album;
    public long duration;
    public String displayName;
    public String artist;
    public boolean selected;

    public AudioFile() {
    }

    /**
     * Getter method for property <tt>album</tt>.
     *
     * @return property value of album
     */
    public String getAlbum() {
        return album;
    }

    /**
     * Setter method for property <tt>album</tt>.
     *
     * @param album value to be assigned to property album
     */
    public void setAlbum(String album) {
        this.album = album;
    }



    /**
     * Getter method for property <tt>title</tt>.
     *
     * @return property value of title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Setter method for property <tt>title</tt>.
     *
     * @param title value to be assigned to property title
     */
    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * Getter method for property <tt>displayName</tt>.
     *
     * @return property value of displayName
     */
    public String getDisplayName() {
        return displayName;
    }

    /**
     * Setter method for property <tt>displayName</tt>.
     *
     * @param displayName value to be assigned to property displayName
     */
    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }


    /**
     * Getter method for property <tt>duration</tt>.
     *
     * @return property value of duration
     */
    public long getDuration() {
        return duration;
    }

    /**
     * Setter method for property <tt>duration</tt>.
     *
     * @param duration value to be assigned to property duration
     */
    public void setDuration(long duration) {
        this.duration = duration;
    }



    /**
     * Getter method for property <tt>artist</tt>.
     *
     * @return property value of artist
     */
    public String getArtist() {
        return artist;
    }

    /**
     * Setter method for property <tt>artist</tt>.
     *
     * @param artist value to be assigned to property artist
     */
    public void setArtist(String artist) {
        this.artist = artist;
    }


    /**
     * Getter method for property <tt>path</tt>.
     *
     * @return property value of path
     */
    public String getPath() {
        return path;
    }

    /**
     * Setter method for property <tt>path</tt>.
     *
     * @param path value to be assigned to property path
     */
    public void setPath(String path) {
        this.path = path;
    }


    /**
     * Fields are read in the same order writeToParcel writes them. Both methods must change
     * together.
     */
    public AudioFile(Parcel in) {
        path = in.readString();
        title = in.readString();
        album = in.readString();
        duration = in.readLong();
        displayName = in.readString();
        artist = in.readString();
        selected = in.readByte() != 0;
    }

    public static final Creator<AudioFile> CREATOR = new Creator<AudioFile>() {
        @Override
        public AudioFile createFromParcel(Parcel in) {
            return new AudioFile(in);
        }

        @Override
        public AudioFile[] newArray(int size) {
            return new AudioFile[size];
        }
    };

    /**
     * Always returns 0, so sorting keeps the existing order and sorted sets treat every entry as a
     * duplicate.
     */
    @Override
    public int compareTo(AudioFile audioFile) {
        return 0;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * Setter method for property <tt>selected</tt>.
     *
     * @param selected value to be assigned to property selected
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A shallow copy. Every field is immutable or primitive, so the clone is independent.
        return super.clone();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(title);
        dest.writeString(album);
        dest.writeLong(duration);
        dest.writeString(displayName);
        dest.writeString(artist);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    /**
     * Two audio files are equal when all their fields are equal.
     */
    @Override
    public boolean equals(Object o) {

        if (o == this) { return true; }

        if (!(o instanceof AudioFile)) {
            return false;
        }

        AudioFile audioObj = (AudioFile) o;

        // Includes selected, so toggling selection changes equality and hashCode. An entry stored
        // in a HashSet or used as a map key must not be toggled while stored there.
        return duration == audioObj.duration &&
                selected == audioObj.selected &&
                Objects.equals(path, audioObj.path) &&
                Objects.equals(title, audioObj.title) &&
                Objects.equals(album, audioObj.album) &&
                Objects.equals(displayName, audioObj.displayName) &&
                Objects.equals(artist, audioObj.artist);
    }

    @Override
    public int hashCode() {
        // Hashes the same fields equals compares, which keeps the two consistent.
        return Objects.hash(path, title, album, duration, displayName, selected, artist);
    }

    /**
     * Copies the other audio file, except its selection state.
     */
    public AudioFile(AudioFile audio) {
        // Selection is left false, so the copy equals the source only when the source is
        // unselected.
        this.setAlbum(audio.getAlbum());
        this.setTitle(audio.getTitle());
        this.setDisplayName(audio.getDisplayName());
        this.setDuration(audio.getDuration());
        this.setArtist(audio.getArtist());
        this.setPath(audio.getPath());
    }
}
