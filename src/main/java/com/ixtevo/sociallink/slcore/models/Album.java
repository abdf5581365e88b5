package com.ixtevo.sociallink.slcore.models;

/**
 * A device photo album in the album picker: its name, a cover image path, or the camera entry.
 */
public class Album {
    public String name;
    public String cover;
    /**
     * True makes this entry the camera item rather than an album.
     */
    public boolean isCameraBtn;
}
