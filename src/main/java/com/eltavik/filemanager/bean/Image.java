package com.eltavik.filemanager.bean;

/**
 * A picture from the media store. isEditState shows its checkbox and isSelected ticks it.
 */
public class Image {
    public boolean isEditState = false;
    public boolean isSelected = false;
    private String path;
    private long size;

    public Image(String path, long size) {
        this.path = path;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
