package com.eltavik.filemanager.bean;

/**
 * A document from the media store, with the icon drawn for its type.
 */
public class FileBean {
    public boolean isEditState = false;
    public boolean isSelected = false;
    private String path;
    private int icon;
    private long size;

    public FileBean(String path, int icon, long size) {
        this.path = path;
        this.icon = icon;
        this.size = size;
    }

    public String getPath() {
        return path;
    }

    public long getSize() {
        return size;
    }
}
