/*
 * Models the original post inside a share, with the same post fields as FeedItem parsed by Gson,
 * so a reshare can show its source's author, text, photos and counters. It holds its own
 * PostContentData, which can contain another ShareData, so nesting can repeat. Its comments arrive
 * as CommentListItems rather than the WallPostComment used by FeedItem. Few fields have setters,
 * so most values stay as parsed.
 */
package com.ixtevo.sociallink.slcore.models.feed;

import com.google.gson.annotations.SerializedName;
import com.ixtevo.sociallink.slcore.models.CommentListItems;
import com.ixtevo.sociallink.slcore.models.PostHeadline;
import com.ixtevo.sociallink.slcore.utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ShareData implements Serializable {

    /**
     * id and authorId stay 0 when PostId or AuthorId is missing.
     */
    @SerializedName("PostId")
    private int id;
    @SerializedName("AuthorId")
    private int authorId;
    @SerializedName("PostContentData")
    private PostContentData postContentData;
    @SerializedName("PostHtml")
    private String postHTML;
    @SerializedName("PostHeadShotUrl")
    private String postHeadShotUrl;
    @SerializedName("PostText")
    private String post;
    @SerializedName("AuthorName")
    private String author;
    @SerializedName("PhotoGallery")
    private List<PhotoGallery> photoGallery;
    @SerializedName("LikedPost")
    private boolean liked;
    @SerializedName("CommentCount")
    private int cmntCount;
    @SerializedName("LikesCount")
    private int likes;
    @SerializedName("PostDate")
    private String date;
    @SerializedName("ShareCount")
    private int shareCount;
    @SerializedName("CommentList")
    private ArrayList<CommentListItems> comments;
    @SerializedName("PostHeadline")
    private PostHeadline postHeadline;
    @SerializedName("IsAmbassadorPost")
    private boolean ambassadorPost;

    public List<PhotoGallery> getPhotoGallery() {
        return photoGallery;
    }

    public PostContentData getPostContentData() {
        return postContentData;
    }

    /**
     * Null when PostText is absent or null. Unlike FeedItem.getPost, it returns trimmed text.
     */
    public String getPost() {
        return post == null ? null : post.trim();
    }

    /**
     * Null when CommentList is missing. The stored list itself is returned, so changes made
     * through it show up in this object.
     */
    public ArrayList<CommentListItems> getComments() {return comments; }

    public String getPostHTML() {
        return postHTML;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * Formats the stored PostDate through Utility's getDateTextToDisplay on each call. There is no
     * raw getter here, unlike FeedItem.getRawDate.
     */
    public String getDate() {
        return Utility.getInstance().getDateTextToDisplay(date);
    }

    public int getId() {
        return id;
    }

    public String getAuthor() {
        return author;
    }

    public boolean isLiked() {
        return liked;
    }

    public int getCmntCount() {
        return cmntCount;
    }

    /**
     * Flips only the flag. likes has no setter here and keeps its parsed value, so a displayed
     * count won't follow a toggle.
     */
    public void toggleLike() {
        liked = !liked;
    }

    public int getShareCount() {
        return shareCount;
    }

    public String getPostHeadShotUrl() {
        return postHeadShotUrl;
    }

    public void setPostHeadShotUrl(String url) {
        this.postHeadShotUrl = url;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public boolean isAmbassadorPost() {
        return ambassadorPost;
    }

    public PostHeadline getPostHeadline() {
        return postHeadline;
    }

    public void setPostHeadline(PostHeadline postHeadline) {
        this.postHeadline = postHeadline;
    }
}
