/*
 * Models one post in a group feed as Gson parses it from the server, joining post identity,
 * author, text and HTML, a typed content payload, photos, comments and social counters. The typed
 * part sits in PostContentData, which can hold a ShareData for a reshared post, so a shared post
 * is read by walking from FeedItem to PostContentData to ShareData. Most fields have setters, so a
 * post can be patched in place after a like, a comment or an edit without reparsing the feed. The
 * only derived value is the display date.
 */
package com.ixtevo.sociallink.slcore.models.feed;

import com.google.gson.annotations.SerializedName;
import com.ixtevo.sociallink.slcore.models.PostHeadline;
import com.ixtevo.sociallink.slcore.models.WallPostComment;
import com.ixtevo.sociallink.slcore.utils.Utility;

import java.io.Serializable;
import java.util.List;

public class FeedItem implements Serializable {

    /**
     * id and groupID are read from PostId and GroupID. A response missing either key leaves that
     * field at 0.
     */
    @SerializedName("PostId")
    private int id;
    @SerializedName("GroupID")
    private int groupID;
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
    /**
     * RecentComments and CommentList come from different keys and are stored separately. Neither
     * setter touches the other list, so updating one leaves the other as it was.
     */
    @SerializedName("RecentComments")
    private List<WallPostComment> recentComments;
    @SerializedName("LikedPost")
    private boolean liked;
    /**
     * LikeId is kept apart from the liked flag. setLiked, toggleLike and setLikeId each change
     * only their own field.
     */
    @SerializedName("LikeId")
    private int likeId;
    @SerializedName("CommentCount")
    private int cmntCount;
    @SerializedName("LikesCount")
    private int likes;
    @SerializedName("PostDate")
    private String date;
    @SerializedName("ShareCount")
    private int shareCount;
    @SerializedName("PostType")
    private String postType;
    @SerializedName("CommentList")
    private List<WallPostComment> commentList;
    @SerializedName("PostHeadline")
    private PostHeadline postHeadline;
    @SerializedName("TopLine")
    private PostHeadline topHeadline;
    /**
     * A post whose JSON lacks these keys reads as false, both through the initialiser and the Java
     * default for boolean.
     */
    @SerializedName("IsAmbassadorPost")
    private boolean isAmbassadorPost = false;
    @SerializedName("CanShare")
    private boolean canShare = false;

    public List<PhotoGallery> getPhotoGallery() {
        return photoGallery;
    }

    public PostContentData getPostContentData() {
        return postContentData;
    }

    public String getPost() {
        return post;
    }

    public List<WallPostComment> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<WallPostComment> commentList) {
        this.commentList = commentList;
    }

    public List<WallPostComment> getRecentComments() {
        return recentComments;
    }

    public void setRecentComments(List<WallPostComment> recentComments) {
        this.recentComments = recentComments;
    }

    public String getPostHTML() {
        return postHTML;
    }

    public int getLikes() {
        return likes;
    }

    /**
     * Formats the date on every call by passing the stored string to Utility's
     * getDateTextToDisplay. getRawDate returns the unformatted server value.
     */
    public String getDate() {
        return Utility.getInstance().getDateTextToDisplay(date);
    }

    public String getRawDate(){
        return date;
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

    public int getLikeId() {
        return likeId;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public int getCmntCount() {
        return cmntCount;
    }

    public void setCmntCount(int cmntCount) {
        this.cmntCount = cmntCount;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    /**
     * Flips only the flag and leaves likes and likeId as they were. For example, liked false with
     * likes 4 becomes liked true, but likes stays 4 until setLikes(5) is called.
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

    public String getPostType() {
        return postType;
    }

    public void setPostType(String type) {
        this.postType = type;
    }

    public PostHeadline getPostHeadline() {
        return postHeadline;
    }

    public PostHeadline getTopHeadline() {
        return topHeadline;
    }

    public void setPostHeadline(PostHeadline postHeadline) {
        this.postHeadline = postHeadline;
    }

    public int getAuthorId() {
        return authorId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public boolean isAmbassadorPost() {
        return isAmbassadorPost;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setPhotoGallery(List<PhotoGallery> photoGallery) {
        this.photoGallery = photoGallery;
    }

    public void setPostContentData(PostContentData postContentData) {
        this.postContentData = postContentData;
    }

    public void setPost(String post) {
        this.post = post;
    }

    public void setTopHeadline(PostHeadline topHeadline) {
        this.topHeadline = topHeadline;
    }

    public void setPostHTML(String postHTML) {
        this.postHTML = postHTML;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public void setShareCount(int shareCount) {
        this.shareCount = shareCount;
    }

    public void setAmbassadorPost(boolean isAmbassadorPost) {
        this.isAmbassadorPost = isAmbassadorPost;
    }

    public boolean isCanShare() {
        return canShare;
    }

    public void setCanShare(boolean canShare) {
        this.canShare = canShare;
    }
}
