/*
 * Gson model of a push payload: an Aps object plus an action ID and the profile, post, comment or
 * job alert ID or URL that the action may point to. Hyphenated keys such as "action-id" need
 * @SerializedName because they are not valid Java names.
 */
package com.ixtevo.sociallink.slcore.models;

import com.google.gson.annotations.SerializedName;

public class Notification {

    private Aps aps;

    @SerializedName("action-id")
    private String actionId;

    /**
     * The IDs are long and default to 0 when their key is absent, so a stored 0 can't be told
     * apart from a missing ID.
     */
    @SerializedName("profile-id")
    private long profileId;

    @SerializedName("post-id")
    private long postId;

    @SerializedName("comment-id")
    private long commentId;

    @SerializedName("job-alert-id")
    private long jobAlertId;

    /**
     * The web address of a URL-type push, as the "url" key carries it.
     */
    @SerializedName("url")
    private String url;

    public Aps getAps() {
        return aps;
    }

    public void setAps(Aps aps) {
        this.aps = aps;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public long getProfileId() {
        return profileId;
    }

    public void setProfileId(long profileId) {
        this.profileId = profileId;
    }

    public long getPostId() {
        return postId;
    }

    public void setPostId(long postId) {
        this.postId = postId;
    }

    public long getCommentId() {
        return commentId;
    }

    public void setCommentId(long commentId) {
        this.commentId = commentId;
    }

    public long getJobAlertId() {
        return jobAlertId;
    }

    public void setJobAlertId(long jobAlertId) {
        this.jobAlertId = jobAlertId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
