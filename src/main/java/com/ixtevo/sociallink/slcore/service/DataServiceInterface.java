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

/**
 * Asynchronous data operations: each call reports its outcome through the given ResponseHandler
 * instead of returning a value.
 */
public interface DataServiceInterface {
    void login(Context context, UserCredentials credentials, ResponseHandler handler);
    void resetPassword(Context context, UserCredentials credentials, ResponseHandler handler);

    /**
     * A null feedType is allowed by the boxed Integer, unlike the primitive page number.
     */
    void getFeed(Context context, int page, Integer feedType, ResponseHandler handler);
    void getAnnouncements(Context context, ResponseHandler handler);
    void getFeedPost(Context context, int itemId, ResponseHandler handler);

    void post(Context context, WallPost wallPost, ResponseHandler handler);
    void share(Context context, int postId, String content, ResponseHandler handler);

    void getComments(Context context, int itemId, int page, int pageSize, ResponseHandler handler);
    void deleteComment(Context context, int commentGuid, int postId, ResponseHandler handler);
    void getCommentLikes(Context context, int postId, int entityId, int page, int pageSize, ResponseHandler handler);
    void postComment(Context context, int postId, WallComment wallComment, ResponseHandler handler);

    void deletePost(Context context, int itemId, ResponseHandler handler);

    void getProfile(Context context, int memberId, int page, int pageSize, ResponseHandler handler);
    /**
     * Paging arguments differ in order between methods here, so check each signature before
     * passing page, pageSize and totalPages.
     */
    void getNotifications(Context context, int page, int pageSize, int totalPages, ResponseHandler handler);
    void clearNotification(Context context, int notificationId, ResponseHandler handler);
    void clearNotifications (Context context, ResponseHandler handler);

    void like(Context context, int entityId, ResponseHandler handler);
    void unLike(Context context, int entityId, ResponseHandler handler);
    void unLikeComment(Context context, int entityId, ResponseHandler handler);
    void likeComment(Context context, int postId, int entityId, ResponseHandler handler);

    /**
     * Parameter order is totalPages then page here, but the reverse of getShares, which takes
     * totalPages before page and entityId before postId.
     */
    void getLikes(Context c, int entityId, int totalPages, int page, int postId, ResponseHandler handler);
    void getShares(Context c, int totalPages, int page, int entityId, int postId, ResponseHandler handler);
    void getEventRegistrants(Context c, int eventGuid, ResponseHandler handler);

    void searchDirectory(Context context, int page, int totalpages, String query, ResponseHandler handler);
    /**
     * Takes no handler, so the caller learns nothing about the outcome.
     */
    void logout(Context context);

    void getConnections(Context context, int totalPages, int page, int memberGuid, String query, ResponseHandler handler);
    void getConnectionSuggestions(Context context, int totalPages, int page, int memberGuid, ResponseHandler handler);
    void sendConnectionRequestToMember(Context context, int memberGuid, ResponseHandler handler);
    void acceptConnection(Context context, int requesterGuid, ResponseHandler handler);
    void denyOrCancelConnectionRequest(Context context, int requesterGuid, ResponseHandler handler);

    void getQuickLinks(Context context, ResponseHandler handler);
    void getGroupTypes(Context context, String endPoint, ResponseHandler handler);
    void getGroups(Context context, Integer totalPages, String search, String category, int page, int myGroupsId, int groupTypeId, ResponseHandler handler);
    void joinGroup(Context context, GroupJoinRequest groupJoinRequest, ResponseHandler responseHandler);

    void searchJobs(Context context, String query, int page, int page_size, ResponseHandler responseHandler);
    void getJobAlerts(Context context, int jobAlertId, int start, int rows, ResponseHandler responseHandler);

    void getSavedJobs(Context c, int page, int page_size, ResponseHandler responseHandler);
    void deleteSavedJob(Context c, String id, ResponseHandler responseHandler);
    void saveJob(Context context, SavedJobsRequest savedJobsRequest, ResponseHandler responseHandler);

    /**
     * No handler is taken, so the registration result does not reach the caller.
     */
    void registerDevice(Context c, String deviceToken);

    /**
     * The blocking variant returns an int and may throw IOException, so it must not run on the
     * main thread; the overload below reports through a handler.
     */
    int reAuthenticateUser(Context context, UserCredentials credentials) throws IOException;
    void reAuthenticateUser(Context context, UserCredentials credentials, ResponseHandler handler);
    ///photo related
    void getPhotoData(Context c, int photoId, boolean includeComments, ResponseHandler responseHandler);
    void getAllPhotoData(Context c, int photoId, boolean includeComments, ResponseHandler responseHandler);
    void getPhotoLikes(Context c, int totalPages, int page, int entityId, int matchType, boolean includeComments, ResponseHandler responseHandler);
    void getPhotoShares(Context c, int totalPages, int page, int entityId, int matchType, boolean includeComments, ResponseHandler responseHandler);
    void getPhotoCommentLikes(Context c, int totalPages, int page, int entityId, int matchType, boolean includeComments, ResponseHandler responseHandler);
    void likePhoto(Context c, int photoId, ResponseHandler responseHandler);
    void unLikePhoto(Context c, int photoId, ResponseHandler responseHandler);
    void postPhotoComment(Context c, int photoId, PhotoCommentReq photoComment, ResponseHandler photoCommentResp);
    void deletePhotoComment(Context c, int photoId, int commentId, ResponseHandler responseHandler);
    /**
     * The only method here with a typed handler, so the callback receives a raw ResponseBody.
     */
    void sharePhoto(Context c, int photoId, String content, ResponseHandler<ResponseBody> responseHandler);
    void likePhotoComment(Context c, int photoId, int commentId, ResponseHandler responseHandler);
    void unLikePhotoComment(Context c, int commentId, ResponseHandler responseHandler);

    void webScraper(Context c, ScraperReqEvent payload, ResponseHandler responseHandler);

    /**
     * Both parts are already built multipart pieces; this interface does no encoding of its own.
     */
    void uploadFile(Context c, MultipartBody.Part uploadFile, MultipartBody.Part thumbnailBytes, ResponseHandler responseHandler);
    void uploadFiles(Context c, MultipartBody.Part attachmentFile, HashMap<String, RequestBody> body, ResponseHandler responseHandler);
}
