/*
 * Carries a song's fields and turns them to and from a Parcel: writeToParcel writes them, and
 * CREATOR rebuilds a Music through the Parcel constructor.
 */
package com.eltavik.filemanager.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A song. Parcelable, so a list of songs can go into MusicPlayFragment's arguments; the edit flags
 * belong to the list screen and are not parcelled.
 */
public class Music implements Parcelable {
    public boolean isEditState = false;
    public boolean isSelected = false;
    private String name;
    private String path;
    private String artist;
    private int duration;
    private long size;

    public Music(String name, String path, String artist, int duration, long size) {
        this.name = name;
        this.path = path;
        this.artist = artist;
        this.duration = duration;
        this.size = size;
    }

    protected Music(Parcel in) {
        // Reads in exactly the order writeToParcel writes: name, path, artist, duration as an int,
        // size as a long. Changing one side alone misreads every later field. The edit flags come
        // back false.
        this(in.readString(), in.readString(), in.readString(), in.readInt(), in.readLong());
    }

    public static final Creator<Music> CREATOR = new Creator<Music>() {
        @Override
        public Music createFromParcel(Parcel in) {
            return new Music(in);
        }

        @Override
        public Music[] newArray(int size) {
            // Used when a Parcel rebuilds an array of songs; the slots start null.
            return new Music[size];
        }
    };

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public String getArtist() {
        return artist;
    }

    public int getDuration() {
        return duration;
    }

    public long getSize() {
        return size;
    }

    @Override
    public int describeContents() {
        // 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(artist);
        dest.writeInt(duration);
        dest.writeLong(size);
    }
}
