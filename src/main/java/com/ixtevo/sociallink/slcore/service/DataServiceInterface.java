/*
 * Declares the data operations the app calls for login, feed, posts, comments, likes, shares,
 * profiles, notifications, connections, groups, jobs, photos, link scraping and file uploads.
 * Every method takes an Android Context first, and almost all deliver their outcome through a
 * ResponseHandler callback rather than a return value, so callers continue inside handleResponse
 * with the isSC200 flag and the result. Besides the reAuthenticateUser overload that returns an
 * int and may throw IOException, only logout and registerDevice take no handler. Paging comes in
 * three shapes: pageSize with pageNumber (some adding offset), start with rows, or pageSize with
 * startIndex.
 */
package com.ixtevo.sociallink.slcore.service;

import android.content.Context;

import com.ixtevo.sociallink.slcore.models.GroupJoinRequest;
import com.ixtevo.sociallink.slcore.models.PhotoCommentReq;
import com.ixtevo.sociallink.slcore.models.SavedJobsRequest;
import com.ixtevo.sociallink.slcore.models.ScraperReqEvent;
import com.ixtevo.sociallink.slcore.models.UserCredentials;
import com.ixtevo.sociallink.slcore.models.WallComment;
import com.ixtevo.sociallink.slcore.models.WallPost;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

public interface DataServiceInterface {
    void login(Context context, UserCredentials credentials, ResponseHandler handler);
    void resetPassword(Context context, UserCredentials credentials, ResponseHandler handler);

    /**
     * A null groupId is allowed by the boxed Integer, unlike the primitive page number.
     */
    void getFeed(Context context, int page, Integer groupId, ResponseHandler handler);
    void getAnnouncements(Context context, ResponseHandler handler);
    void getFeedPost(Context context, int itemId, ResponseHandler handler);

    void post(Context context, WallPost wallPost, ResponseHandler handler);
    void share(Context context, int postId, String content, ResponseHandler handler);

    /**
     * Unlike getCommentLikes below, comment paging has no offset argument, only pageSize and
     * pageNumber.
     */
    void getComments(Context context, int postId, int pageSize, int pageNumber, ResponseHandler handler);
    /**
     * Both the post id and the comment id are required, so a caller deleting a comment must still
     * know which post it belongs to.
     */
    void deleteComment(Context context, int postId, int commentId, ResponseHandler handler);
    void getCommentLikes(Context context, int commentId, int pageSize, int pageNumber, int offset, ResponseHandler handler);
    void postComment(Context context, int postId, WallComment wallComment, ResponseHandler handler);

    void deletePost(Context context, int itemId, ResponseHandler handler);

    void getProfile(Context context, int clientId, int memberId, int profileId, ResponseHandler handler);
    void getNotifications(Context context, int pageSize, int pageNumber, int offset, ResponseHandler handler);
    void clearNotification(Context context, int notificationId, ResponseHandler handler);
    void clearNotifications (Context context, ResponseHandler handler);

    void like(Context context, int postId, ResponseHandler handler);
    /**
     * Liking takes the post id but undoing it takes a likeId, so a caller must keep the id of the
     * like it made in order to reverse it; the comment and photo like pairs follow the same split.
     */
    void unLike(Context context, int likeId, ResponseHandler handler);
    void unLikeComment(Context context, int likeId, ResponseHandler handler);
    void likeComment(Context context, int postId, int commentId, ResponseHandler handler);

    void getLikes(Context c, int postId, int pageSize, int pageNumber, int offset, ResponseHandler handler);
    void getShares(Context c, int postId, int pageSize, int pageNumber, int offset, ResponseHandler handler);
    void getEventRegistrants(Context c, int eventId, ResponseHandler handler);

    void searchDirectory(Context context, int pageSize, int startIndex, String term, ResponseHandler handler);
    /**
     * No handler is taken, so the caller gets no result or error back from logging out.
     */
    void logout(Context context);

    void getConnections(Context context, int pageSize, int pageNumber, int offset, String filter, ResponseHandler handler);
    void getConnectionSuggestions(Context context, int pageSize, int pageNumber, int offset, ResponseHandler handler);
    void sendConnectionRequestToMember(Context context, int connectionId, ResponseHandler handler);
    void acceptConnection(Context context, int connectionId, ResponseHandler handler);
    void denyOrCancelConnectionRequest(Context context, int connectionId, ResponseHandler handler);

    void getQuickLinks(Context context, ResponseHandler handler);
    void getGroupTypes(Context context, String status, ResponseHandler handler);
    /**
     * groupTypeId is boxed, so null can be passed for it, while the three paging values are
     * primitives and must always be supplied.
     */
    void getGroups(Context context, Integer groupTypeId, String searchTerm, String status, int pageSize, int pageNumber, int offset, ResponseHandler handler);
    void joinGroup(Context context, GroupJoinRequest groupJoinRequest, ResponseHandler responseHandler);

    void searchJobs(Context context, String query, int start, int rows, ResponseHandler responseHandler);
    void getJobAlerts(Context context, int jobAlertId, int start, int rows, ResponseHandler responseHandler);

    void getSavedJobs(Context c, int start, int rows, ResponseHandler responseHandler);
    /**
     * Saved jobs are addressed by a String id, unlike the int ids used by every other method here.
     */
    void deleteSavedJob(Context c, String id, ResponseHandler responseHandler);
    void saveJob(Context context, SavedJobsRequest savedJobsRequest, ResponseHandler responseHandler);

    /**
     * Like logout, this takes no handler, so a failed registration is not reported back to the
     * caller.
     */
    void registerDevice(Context c, String deviceToken);

    /**
     * This overload returns an int and declares IOException instead of using a callback, so the
     * caller gets the outcome as the return value and must handle the exception itself.
     */
    int reAuthenticateUser(Context context, UserCredentials credentials) throws IOException;
    void reAuthenticateUser(Context context, UserCredentials credentials, ResponseHandler handler);
    ///photo related
    void getPhotoData(Context c, int photoId, boolean bypassCache, ResponseHandler responseHandler);
    void getAllPhotoData(Context c, int postId, boolean bypassCache, ResponseHandler responseHandler);
    void getPhotoLikes(Context c, int photoId, int pageSize, int pageNumber, int offset, boolean bypassCache, ResponseHandler responseHandler);
    void getPhotoShares(Context c, int photoId, int pageSize, int pageNumber, int offset, boolean bypassCache, ResponseHandler responseHandler);
    void getPhotoCommentLikes(Context c, int photoCommentId, int pageSize, int pageNumber, int offset, boolean bypassCache, ResponseHandler responseHandler);
    void likePhoto(Context c, int photoId, ResponseHandler responseHandler);
    void unLikePhoto(Context c, int likeId, ResponseHandler responseHandler);
    void postPhotoComment(Context c, int photoId, PhotoCommentReq photoComment, ResponseHandler photoCommentResp);
    void deletePhotoComment(Context c, int photoId, int commentId, ResponseHandler responseHandler);
    /**
     * This is the only method whose handler is typed, receiving an okhttp ResponseBody; the others
     * use the raw ResponseHandler type.
     */
    void sharePhoto(Context c, int photoId, String content, ResponseHandler<ResponseBody> responseHandler);
    void likePhotoComment(Context c, int photoId, int commentId, ResponseHandler responseHandler);
    void unLikePhotoComment(Context c, int likeId, ResponseHandler responseHandler);

    void webScraper(Context c, ScraperReqEvent payload, ResponseHandler responseHandler);

    void uploadFile(Context c, MultipartBody.Part fileTypePart, MultipartBody.Part filePart, ResponseHandler responseHandler);
    /**
     * Besides the single attachment part, the map supplies further multipart fields keyed by
     * String, each as a RequestBody.
     */
    void uploadFiles(Context c, MultipartBody.Part attachmentFile, HashMap<String, RequestBody> body, ResponseHandler responseHandler);
}
