package com.eltavik.filemanager.bean;

/**
 * A video from the media store. dateModified is in seconds since the epoch, as MediaStore gives it.
 */
public class Video {
    public boolean isEditState = false;
    public boolean isSelected = false;
    private String path;
    private String name;
    private long size;
    private long dateModified;

    public Video(String path, String name, long size, long dateModified) {
        this.path = path;
        this.name = name;
        this.size = size;
        this.dateModified = dateModified;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
