/*
 * Groups a named bucket's entries into three separate lists, for images and videos, audio and
 * documents, together with a selected flag, and parcels them all at once. The add methods append
 * without checking for duplicates, and the getters hand out the live lists, so changes made
 * through them show up in the folder.
 */
package com.cybenex.hemediapicker.album;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * <p>The bucket that contains the images and videos.</p>
 */
public class AlbumFolder implements Parcelable {

    public ArrayList<AlbumFile> files = new ArrayList<>();
    public ArrayList<AudioFile> audioFiles = new ArrayList<>();
    public ArrayList<DocFile> docFiles = new ArrayList<>();
    public String name;
    public boolean selected;

    public AlbumFolder() {
    }

    /**
     * Reads name, the three lists and the flag in the same order writeToParcel writes them; each
     * list is rebuilt with its element type's CREATOR.
     */
    public AlbumFolder(Parcel in) {
        name = in.readString();
        files = in.createTypedArrayList(AlbumFile.CREATOR);
        audioFiles = in.createTypedArrayList(AudioFile.CREATOR);
        docFiles = in.createTypedArrayList(DocFile.CREATOR);
        selected = in.readByte() != 0;
    }

    public static final Creator<AlbumFolder> CREATOR = new Creator<AlbumFolder>() {
        @Override
        public AlbumFolder createFromParcel(Parcel in) {
            return new AlbumFolder(in);
        }

        @Override
        public AlbumFolder[] newArray(int size) {
            return new AlbumFolder[size];
        }
    };

    public void addFile(AlbumFile file) {
        files.add(file);
    }

    public void addAudioFile(AudioFile file) {
        audioFiles.add(file);
    }

    public void addDocFile(DocFile file) { docFiles.add(file); }

    public ArrayList<AlbumFile> getFiles() {
        return files;
    }

    public ArrayList<AudioFile> getAudioFiles() {
        return audioFiles;
    }

    public String getName() {
        return name;
    }

    public ArrayList<DocFile> getDocFiles() { return docFiles; }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeTypedList(files);
        dest.writeTypedList(audioFiles);
        dest.writeTypedList(docFiles);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
