/*
 * Each public method builds one Retrofit call on an IxteVoApi from ApiClient and passes it, with
 * the body class it expects, to enqueue. The client type follows the call: LOGIN, REAUTH or
 * FILE_UPLOAD for those calls, AMS for the rest. enqueue and parseErrorBody turn every outcome
 * into a single handleResponse call, so callers branch on the success flag and not on status
 * codes. The session manager is the shared state: it supplies the ids when each call is built and
 * takes the new token after a reauthentication. logout clears that session before it starts
 * LoginActivity.
 */
package com.ixtevo.sociallink.slcore.service;

import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.ixtevo.sociallink.slcore.activities.LoginActivity;
import com.ixtevo.sociallink.slcore.models.AuthenticationResponse;
import com.ixtevo.sociallink.slcore.models.ClearNotificationsResponse;
import com.ixtevo.sociallink.slcore.models.DeleteCommentResponse;
import com.ixtevo.sociallink.slcore.models.DeletePostResponse;
import com.ixtevo.sociallink.slcore.models.FileUploadResponse;
import com.ixtevo.sociallink.slcore.models.GetAllPhotosResponse;
import com.ixtevo.sociallink.slcore.models.GetAnnouncementsResponse;
import com.ixtevo.sociallink.slcore.models.GetConnectionSuggestionsResponse;
import com.ixtevo.sociallink.slcore.models.GetConnectionsResponse;
import com.ixtevo.sociallink.slcore.models.GetDirectorySearchResponse;
import com.ixtevo.sociallink.slcore.models.GetEventRegistrantsResponse;
import com.ixtevo.sociallink.slcore.models.GetGroupsResponse;
import com.ixtevo.sociallink.slcore.models.GetJobAlertsResponse;
import com.ixtevo.sociallink.slcore.models.GetJobsResponse;
import com.ixtevo.sociallink.slcore.models.GetLikesResponse;
import com.ixtevo.sociallink.slcore.models.GetNotificationsConfigResponse;
import com.ixtevo.sociallink.slcore.models.GetNotificationsResponse;
import com.ixtevo.sociallink.slcore.models.GetQuickLinksResponse;
import com.ixtevo.sociallink.slcore.models.GetSavedJobsResponse;
import com.ixtevo.sociallink.slcore.models.GetSharesResponse;
import com.ixtevo.sociallink.slcore.models.GroupJoinRequest;
import com.ixtevo.sociallink.slcore.models.GroupTypesResponse;
import com.ixtevo.sociallink.slcore.models.JoinGroupResponse;
import com.ixtevo.sociallink.slcore.models.LikeResponse;
import com.ixtevo.sociallink.slcore.models.MemberProfile;
import com.ixtevo.sociallink.slcore.models.PasswordResetData;
import com.ixtevo.sociallink.slcore.models.PhotoCommentReq;
import com.ixtevo.sociallink.slcore.models.PhotoCommentRes;
import com.ixtevo.sociallink.slcore.models.PhotoData;
import com.ixtevo.sociallink.slcore.models.RegisterDeviceData;
import com.ixtevo.sociallink.slcore.models.SavedJobsRequest;
import com.ixtevo.sociallink.slcore.models.ScraperReqEvent;
import com.ixtevo.sociallink.slcore.models.ScraperResponse;
import com.ixtevo.sociallink.slcore.models.UnLikeResponse;
import com.ixtevo.sociallink.slcore.models.UserCredentials;
import com.ixtevo.sociallink.slcore.models.WallComment;
import com.ixtevo.sociallink.slcore.models.WallPost;
import com.ixtevo.sociallink.slcore.models.feed.FeedResponse;
import com.ixtevo.sociallink.slcore.rest.ApiClient;
import com.ixtevo.sociallink.slcore.rest.IxteVoApi;
import com.ixtevo.sociallink.slcore.rest.response.GetWallCommentsResponse;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import timber.log.Timber;

/**
 * Makes every server call through the one ApiClient. ClientID and MemberID come from the session,
 * Device is Constants.DEVICE_TYPE. Each handler is called on the main thread (Retrofit's callback
 * executor): true with the body for HTTP 200, otherwise false with the error body parsed into the
 * same type, or null when there is none or the call failed.
 */
public class DataService implements DataServiceInterface {

    /**
     * Recent comments the server puts into each feed item.
     */
    private static final int FEED_DEFAULT_COMMENTS = 3;

    /**
     * Read each time a call is built, so the ids and token sent are the session's at that moment,
     * not at construction.
     */
    private final UserSessionManager userSessionManager;
    /**
     * Built once in the constructor; the methods below ask it for a client per call instead of
     * caching an IxteVoApi.
     */
    private final ApiClient apiClient;
    /**
     * One instance, used only by parseErrorBody to read error bodies into the response class.
     */
    private final Gson gson = new Gson();

    public DataService(Context context, UserSessionManager userSessionManager) {
        this.userSessionManager = userSessionManager;
        // userSessionManager must be assigned before this line, since ApiClient receives both it
        // and this service; the apiClient field itself is still null while ApiClient's constructor
        // runs.
        this.apiClient = new ApiClient(context, userSessionManager, this);
    }

    /**
     * The AMS client serves every call here that does not name another client type.
     */
    private IxteVoApi api() {
        return apiClient.getClient(ApiClient.Type.AMS);
    }

    /**
     * Read from the session on every call, so a change of member in the session applies to the
     * next request without rebuilding this service.
     */
    private int clientId() {
        return userSessionManager.getClientId();
    }

    private int memberId() {
        return userSessionManager.getMemberId();
    }

    /**
     * The shared Class<T> ties the Call's body type to the class the error body is parsed into, so
     * a handler sees the same type on both branches. Retrofit runs exactly one of the two
     * callbacks per call.
     */
    private <T> void enqueue(Call<T> call, final Class<T> type, final ResponseHandler handler) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // Only exactly 200 counts as success. Retrofit sets no error body on other 2xx
                // codes, so a 201 or 204 reaches the else branch and the handler gets false with
                // null.
                if (response.code() == 200) {
                    handler.handleResponse(true, response.body());
                } else {
                    Timber.w("HTTP " + response.code() + " for " + call.request().url());
                    // The status code is not passed on; the handler only sees false and whatever
                    // the error body parsed into.
                    handler.handleResponse(false, parseErrorBody(response, type));
                }
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Covers network errors, cancellation and a success body that the converter could
                // not read, as Retrofit reports all of them here; the handler then gets false with
                // null.
                Timber.e(t, "Request failed: " + call.request().url());
                handler.handleResponse(false, null);
            }
        });
    }

    /**
     * The unchecked cast is sound only because it is reached when errorBody is null or T is
     * ResponseBody.
     */
    @SuppressWarnings("unchecked")
    private <T> T parseErrorBody(Response<T> response, Class<T> type) {
        ResponseBody errorBody = response.errorBody();
        // With ResponseBody as the type the raw error body goes back unparsed, so registerDevice,
        // post, share and the other ResponseBody callers get the stream itself on failure.
        if (errorBody == null || type == ResponseBody.class) {
            return (T) errorBody;
        }
        try {
            // charStream consumes the body, so it can be read only once. Gson returns null for an
            // empty body, and non-JSON text such as an HTML error page throws and lands in the
            // catch, which also gives null.
            return gson.fromJson(errorBody.charStream(), type);
        } catch (Exception e) {
            Timber.w(e, "Unreadable error body");
            return null;
        }
    }

    // Authentication

    @Override
    public void login(Context context, UserCredentials credentials, ResponseHandler handler) {
        // Posts to the full Constants.AUTHENTICATE_URL on the LOGIN client. Unlike
        // reAuthenticateUser, nothing is written to the session here; the handler only receives
        // the AuthenticationResponse.
        enqueue(apiClient.getClient(ApiClient.Type.LOGIN).authenticate(Constants.AUTHENTICATE_URL, credentials, Constants.DEVICE_TYPE),
                AuthenticationResponse.class, handler);
    }

    /**
     * Blocking; called by ReAuthenticator on the HTTP thread. Returns the HTTP status.
     */
    @Override
    public int reAuthenticateUser(Context context, UserCredentials credentials) throws IOException {
        // execute() blocks the calling thread until the server answers, so this overload must not
        // run on the main thread. A network failure comes out as the declared IOException rather
        // than as a status.
        Response<AuthenticationResponse> response = apiClient.getClient(ApiClient.Type.REAUTH)
                .reAuthenticateUser(userSessionManager.getToken(), credentials, Constants.DEVICE_TYPE).execute();
        // The token is stored before the status is returned, so by the time the caller sees 200
        // the session already holds the exchange token.
        if (response.code() == 200) {
            keepReAuthentication(response.body());
        }
        return response.code();
    }

    /**
     * Asynchronous variant that wraps the caller's handler.
     */
    @Override
    public void reAuthenticateUser(Context context, UserCredentials credentials, final ResponseHandler handler) {
        enqueue(apiClient.getClient(ApiClient.Type.REAUTH).reAuthenticateUser(userSessionManager.getToken(), credentials, Constants.DEVICE_TYPE),
                AuthenticationResponse.class, new ResponseHandler<AuthenticationResponse>() {
                    @Override
                    public void handleResponse(boolean success, AuthenticationResponse response) {
                        if (success) {
                            // Runs before the caller's handler, so that handler already finds the
                            // refreshed token in the session.
                            keepReAuthentication(response);
                        }
                        handler.handleResponse(success, response);
                    }
                });
    }

    private void keepReAuthentication(AuthenticationResponse response) {
        // A missing or empty exchange token leaves the old token in place; for example, a 200
        // whose ExchangeToken is "" changes nothing in the session.
        if (response != null && response.getExchangeToken() != null && !response.getExchangeToken().isEmpty()) {
            userSessionManager.refreshToken(response.getExchangeToken());
        }
    }

    @Override
    public void resetPassword(Context context, UserCredentials credentials, ResponseHandler handler) {
        // Both outcomes reach the handler as PasswordResetData, the error one parsed from the
        // error body.
        enqueue(api().resetPassword(credentials, Constants.DEVICE_TYPE, true), PasswordResetData.class, handler);
    }

    /**
     * Clears the session and opens the login screen in a new task.
     */
    @Override
    public void logout(Context context) {
        // The session is cleared before the login screen starts, so nothing launched from the new
        // task still has the old ids or token.
        userSessionManager.logout();
        Intent intent = new Intent(context, LoginActivity.class);
        // NEW_TASK lets this start from a non-Activity context such as the application. Together
        // with CLEAR_TASK it removes the task's existing activities, so Back cannot return to
        // signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * No handler: the outcome is only logged.
     */
    @Override
    public void registerDevice(Context c, String deviceToken) {
        // ResponseBody.class keeps a failure's error body unparsed, since the handler below only
        // logs the flag and ignores the body.
        enqueue(api().registerDevice(clientId(), memberId(), new RegisterDeviceData(deviceToken, Constants.DEVICE_TYPE)),
                ResponseBody.class, new ResponseHandler() {
                    @Override
                    public void handleResponse(boolean success, Object o) {
                        Timber.d("registerDevice success=" + success);
                    }
                });
    }

    // Feed, posts and comments

    @Override
    public void getFeed(Context context, int page, Integer groupId, ResponseHandler handler) {
        // A null groupId asks for the whole feed. For example, getFeed(context, 2, 15, handler)
        // asks for page 2 of group 15's feed in the groups category, Constants.FEED_PAGE_SIZE
        // items per page, each with up to three recent comments.
        String category = groupId != null ? Constants.FEED_CATEGORY_GROUPS : Constants.FEED_CATEGORY_ALL;
        enqueue(api().getFeed(clientId(), memberId(), groupId, category, Constants.FEED_PAGE_SIZE, page, FEED_DEFAULT_COMMENTS, 0, Constants.DEVICE_TYPE),
                FeedResponse.class, handler);
    }

    @Override
    public void getFeedPost(Context context, int itemId, ResponseHandler handler) {
        // A single item is fetched as page 1 of a one-item page in the all category, narrowed by
        // itemId; the handler gets a FeedResponse just as for getFeed.
        enqueue(api().getFeedPost(clientId(), memberId(), Constants.FEED_CATEGORY_ALL, 1, 1, FEED_DEFAULT_COMMENTS, 0, Constants.DEVICE_TYPE, itemId),
                FeedResponse.class, handler);
    }

    @Override
    public void getAnnouncements(Context context, ResponseHandler handler) {
        enqueue(api().getAnnouncements(clientId(), memberId(), Constants.DEVICE_TYPE), GetAnnouncementsResponse.class, handler);
    }

    @Override
    public void post(Context context, WallPost wallPost, ResponseHandler handler) {
        // The new post goes up as the WallPost body; success and failure both reach the handler as
        // a raw ResponseBody.
        enqueue(api().post(clientId(), memberId(), wallPost), ResponseBody.class, handler);
    }

    @Override
    public void share(Context context, int postId, String content, ResponseHandler handler) {
        enqueue(api().share(clientId(), memberId(), postId, content, Constants.DEVICE_TYPE), ResponseBody.class, handler);
    }

    @Override
    public void getComments(Context context, int postId, int pageSize, int pageNumber, ResponseHandler handler) {
        enqueue(api().getComments(clientId(), memberId(), postId, pageSize, pageNumber, Constants.DEVICE_TYPE),
                GetWallCommentsResponse.class, handler);
    }

    @Override
    public void deleteComment(Context context, int postId, int commentId, ResponseHandler handler) {
        // Needs both the post id and the comment id.
        enqueue(api().deleteComment(clientId(), memberId(), postId, commentId), DeleteCommentResponse.class, handler);
    }

    @Override
    public void getCommentLikes(Context context, int commentId, int pageSize, int pageNumber, int offset, ResponseHandler handler) {
        enqueue(api().getCommentLikes(clientId(), memberId(), commentId, pageSize, pageNumber, offset, Constants.DEVICE_TYPE),
                GetLikesResponse.class, handler);
    }

    @Override
    public void postComment(Context context, int postId, WallComment wallComment, ResponseHandler handler) {
        enqueue(api().postComment(clientId(), memberId(), postId, wallComment), ResponseBody.class, handler);
    }

    @Override
    public void deletePost(Context context, int itemId, ResponseHandler handler) {
        enqueue(api().deletePost(clientId(), memberId(), itemId), DeletePostResponse.class, handler);
    }

    @Override
    public void like(Context context, int postId, ResponseHandler handler) {
        enqueue(api().like(clientId(), memberId(), postId), LikeResponse.class, handler);
    }

    @Override
    public void unLike(Context context, int likeId, ResponseHandler handler) {
        // Keyed by the like's own id, not the post id, so the caller must keep the id of the like
        // it wants to remove.
        enqueue(api().unlike(clientId(), memberId(), likeId), UnLikeResponse.class, handler);
    }

    @Override
    public void unLikeComment(Context context, int likeId, ResponseHandler handler) {
        enqueue(api().unlikeComment(clientId(), memberId(), likeId), UnLikeResponse.class, handler);
    }

    @Override
    public void likeComment(Context context, int postId, int commentId, ResponseHandler handler) {
        // Liking a comment needs the post and comment ids, while unLikeComment needs only the like
        // id.
        enqueue(api().likeComment(clientId(), memberId(), postId, commentId), LikeResponse.class, handler);
    }

    @Override
    public void getLikes(Context c, int postId, int pageSize, int pageNumber, int offset, ResponseHandler handler) {
        enqueue(api().getLikes(clientId(), memberId(), postId, pageSize, pageNumber, offset, Constants.DEVICE_TYPE),
                GetLikesResponse.class, handler);
    }

    @Override
    public void getShares(Context c, int postId, int pageSize, int pageNumber, int offset, ResponseHandler handler) {
        enqueue(api().getShares(clientId(), memberId(), postId, pageSize, pageNumber, offset, Constants.DEVICE_TYPE),
                GetSharesResponse.class, handler);
    }

    @Override
    public void getEventRegistrants(Context c, int eventId, ResponseHandler handler) {
        enqueue(api().getEventRegistrants(clientId(), memberId(), eventId, Constants.DEVICE_TYPE), GetEventRegistrantsResponse.class, handler);
    }

    @Override
    public void webScraper(Context c, final ScraperReqEvent payload, final ResponseHandler responseHandler) {
        // Only payload.searchUrl goes to the server; the whole payload stays in the closure so it
        // can be attached to the result below.
        enqueue(api().webScraper(clientId(), memberId(), payload.searchUrl, Constants.DEVICE_TYPE),
                ScraperResponse.class, new ResponseHandler<ScraperResponse>() {
                    @Override
                    public void handleResponse(boolean success, ScraperResponse response) {
                        // The caller matches the result to its request through the event, on
                        // failure too.
                        if (response == null) {
                            // Unlike every other method here, this handler never gets a null
                            // response: a failed call with no readable error body still delivers
                            // an empty ScraperResponse that carries the request event.
                            response = new ScraperResponse();
                        }
                        response.setScraperReqEvent(payload);
                        responseHandler.handleResponse(success, response);
                    }
                });
    }

    // Profile, notifications, connections, links

    @Override
    public void getProfile(Context context, int clientId, int memberId, int profileId, ResponseHandler handler) {
        // Sends the clientId and memberId it is given instead of the session's, so the caller
        // decides whose context the profile is fetched in.
        enqueue(api().getProfile(clientId, memberId, profileId, Constants.DEVICE_TYPE), MemberProfile.class, handler);
    }

    @Override
    public void getNotifications(Context context, int pageSize, int pageNumber, int offset, ResponseHandler handler) {
        enqueue(api().getNotifications(clientId(), memberId(), pageSize, pageNumber, offset, Constants.DEVICE_TYPE),
                GetNotificationsResponse.class, handler);
    }

    @Override
    public void clearNotification(Context context, int notificationId, ResponseHandler handler) {
        enqueue(api().clearNotification(clientId(), memberId(), notificationId), ClearNotificationsResponse.class, handler);
    }

    @Override
    public void clearNotifications(Context context, ResponseHandler handler) {
        enqueue(api().clearNotifications(clientId(), memberId()), ClearNotificationsResponse.class, handler);
    }

    /**
     * The device string comes from the caller, not from Constants.DEVICE_TYPE as in most other
     * calls.
     */
    public void getPushNotificationsConfig(Context context, String device, ResponseHandler handler) {
        enqueue(api().getPushNotificationsConfig(clientId(), memberId(), device), GetNotificationsConfigResponse.class, handler);
    }

    public void updatePushNotificationsConfig(Context context, int notificationId, boolean status, ResponseHandler handler) {
        // Sends one setting's id with its new on/off state; the answer is passed on as a raw
        // ResponseBody.
        enqueue(api().updatePushNotificationsConfig(clientId(), memberId(), notificationId, status), ResponseBody.class, handler);
    }

    @Override
    public void searchDirectory(Context context, int pageSize, int startIndex, String term, ResponseHandler handler) {
        // Directory search pages by a start index, not by page number and offset like the
        // connection lists below.
        enqueue(api().searchDirectory(clientId(), memberId(), pageSize, startIndex, term, Constants.DEVICE_TYPE),
                GetDirectorySearchResponse.class, handler);
    }

    @Override
    public void getConnections(Context context, int pageSize, int pageNumber, int offset, String filter, ResponseHandler handler) {
        enqueue(api().getConnections(clientId(), memberId(), pageSize, pageNumber, offset, filter, Constants.DEVICE_TYPE),
                GetConnectionsResponse.class, handler);
    }

    @Override
    public void getConnectionSuggestions(Context context, int pageSize, int pageNumber, int offset, ResponseHandler handler) {
        enqueue(api().getConnectionSuggestions(clientId(), memberId(), pageSize, pageNumber, offset, Constants.DEVICE_TYPE),
                GetConnectionSuggestionsResponse.class, handler);
    }

    @Override
    public void sendConnectionRequestToMember(Context context, int connectionId, ResponseHandler handler) {
        enqueue(api().sendConnectionRequestToMember(clientId(), memberId(), connectionId, Constants.DEVICE_TYPE), ResponseBody.class, handler);
    }

    @Override
    public void acceptConnection(Context context, int connectionId, ResponseHandler handler) {
        enqueue(api().acceptConnection(clientId(), memberId(), connectionId, Constants.DEVICE_TYPE), ResponseBody.class, handler);
    }

    @Override
    public void denyOrCancelConnectionRequest(Context context, int connectionId, ResponseHandler handler) {
        enqueue(api().denyOrCancelConnectionRequest(clientId(), memberId(), connectionId, Constants.DEVICE_TYPE), ResponseBody.class, handler);
    }

    @Override
    public void getQuickLinks(Context context, ResponseHandler handler) {
        enqueue(api().getQuickLinks(clientId(), memberId(), Constants.DEVICE_TYPE), GetQuickLinksResponse.class, handler);
    }

    // Groups

    @Override
    public void getGroupTypes(Context context, String status, ResponseHandler handler) {
        enqueue(api().getGroupTypes(clientId(), memberId(), status, Constants.DEVICE_TYPE), GroupTypesResponse.class, handler);
    }

    @Override
    public void getGroups(Context context, Integer groupTypeId, String searchTerm, String status, int pageSize, int pageNumber, int offset, ResponseHandler handler) {
        // groupTypeId and searchTerm are passed through as given, possibly null, and
        // Constants.BYPASS_CACHE is always sent for group lists.
        enqueue(api().getGroups(clientId(), memberId(), groupTypeId, searchTerm, status, pageSize, pageNumber, offset,
                Constants.BYPASS_CACHE, Constants.DEVICE_TYPE), GetGroupsResponse.class, handler);
    }

    @Override
    public void joinGroup(Context context, GroupJoinRequest groupJoinRequest, ResponseHandler responseHandler) {
        // The join request travels as the request body; both outcomes reach the handler as
        // JoinGroupResponse.
        enqueue(api().joinGroup(clientId(), memberId(), groupJoinRequest, Constants.DEVICE_TYPE), JoinGroupResponse.class, responseHandler);
    }

    // Careers

    @Override
    public void searchJobs(Context context, String query, int start, int rows, ResponseHandler responseHandler) {
        // Job searches page by a start row and a row count rather than by page number.
        enqueue(api().searchJobs(clientId(), memberId(), query, start, rows, Constants.DEVICE_TYPE), GetJobsResponse.class, responseHandler);
    }

    @Override
    public void getJobAlerts(Context context, int jobAlertId, int start, int rows, ResponseHandler responseHandler) {
        enqueue(api().getJobAlerts(clientId(), memberId(), jobAlertId, start, rows, Constants.DEVICE_TYPE), GetJobAlertsResponse.class, responseHandler);
    }

    @Override
    public void getSavedJobs(Context c, int start, int rows, ResponseHandler responseHandler) {
        enqueue(api().getSavedJobs(clientId(), memberId(), start, rows, Constants.DEVICE_TYPE), GetSavedJobsResponse.class, responseHandler);
    }

    @Override
    public void deleteSavedJob(Context c, String id, ResponseHandler responseHandler) {
        // The saved job is named by a string id, unlike the int ids used elsewhere in this class.
        enqueue(api().deleteSavedJob(clientId(), memberId(), id, Constants.DEVICE_TYPE), ResponseBody.class, responseHandler);
    }

    @Override
    public void saveJob(Context context, SavedJobsRequest savedJobsRequest, ResponseHandler responseHandler) {
        enqueue(api().saveJob(clientId(), memberId(), savedJobsRequest, Constants.DEVICE_TYPE), ResponseBody.class, responseHandler);
    }

    // Photos

    @Override
    public void getPhotoData(Context c, int photoId, boolean bypassCache, ResponseHandler responseHandler) {
        // Photo reads take bypassCache from the caller, where getGroups always sends
        // Constants.BYPASS_CACHE.
        enqueue(api().getPhotoData(clientId(), memberId(), photoId, bypassCache), PhotoData.class, responseHandler);
    }

    @Override
    public void getAllPhotoData(Context c, int postId, boolean bypassCache, ResponseHandler responseHandler) {
        enqueue(api().getAllPhotoData(clientId(), memberId(), postId, bypassCache), GetAllPhotosResponse.class, responseHandler);
    }

    @Override
    public void getPhotoLikes(Context c, int photoId, int pageSize, int pageNumber, int offset, boolean bypassCache, ResponseHandler responseHandler) {
        enqueue(api().getPhotoLikes(clientId(), memberId(), photoId, pageSize, pageNumber, offset, Constants.DEVICE_TYPE, bypassCache),
                GetLikesResponse.class, responseHandler);
    }

    @Override
    public void getPhotoShares(Context c, int photoId, int pageSize, int pageNumber, int offset, boolean bypassCache, ResponseHandler responseHandler) {
        enqueue(api().getPhotoShares(clientId(), memberId(), photoId, pageSize, pageNumber, offset, Constants.DEVICE_TYPE, bypassCache),
                GetSharesResponse.class, responseHandler);
    }

    @Override
    public void getPhotoCommentLikes(Context c, int photoCommentId, int pageSize, int pageNumber, int offset, boolean bypassCache, ResponseHandler responseHandler) {
        enqueue(api().getPhotoCommentLikes(clientId(), memberId(), photoCommentId, pageSize, pageNumber, offset, Constants.DEVICE_TYPE, bypassCache),
                GetLikesResponse.class, responseHandler);
    }

    @Override
    public void likePhoto(Context c, int photoId, ResponseHandler responseHandler) {
        enqueue(api().likePhoto(clientId(), memberId(), photoId, Constants.DEVICE_TYPE), LikeResponse.class, responseHandler);
    }

    @Override
    public void unLikePhoto(Context c, int likeId, ResponseHandler responseHandler) {
        enqueue(api().unlikePhoto(clientId(), memberId(), likeId, Constants.DEVICE_TYPE), UnLikeResponse.class, responseHandler);
    }

    @Override
    public void postPhotoComment(Context c, int photoId, PhotoCommentReq photoComment, ResponseHandler photoCommentResp) {
        enqueue(api().postPhotoComment(clientId(), memberId(), photoId, photoComment, Constants.DEVICE_TYPE), PhotoCommentRes.class, photoCommentResp);
    }

    @Override
    public void deletePhotoComment(Context c, int photoId, int commentId, ResponseHandler responseHandler) {
        enqueue(api().deletePhotoComment(clientId(), memberId(), photoId, commentId), DeleteCommentResponse.class, responseHandler);
    }

    @Override
    public void sharePhoto(Context c, int photoId, String content, ResponseHandler<ResponseBody> responseHandler) {
        // The only method with a typed handler; it receives a ResponseBody on both outcomes.
        enqueue(api().sharePhoto(clientId(), memberId(), photoId, content, Constants.DEVICE_TYPE), ResponseBody.class, responseHandler);
    }

    @Override
    public void likePhotoComment(Context c, int photoId, int commentId, ResponseHandler responseHandler) {
        enqueue(api().likePhotoComment(clientId(), memberId(), photoId, commentId, Constants.DEVICE_TYPE), LikeResponse.class, responseHandler);
    }

    @Override
    public void unLikePhotoComment(Context c, int likeId, ResponseHandler responseHandler) {
        enqueue(api().unlikePhotoComment(clientId(), memberId(), likeId, Constants.DEVICE_TYPE), UnLikeResponse.class, responseHandler);
    }

    // Uploads

    @Override
    public void uploadFile(Context c, MultipartBody.Part fileTypePart, MultipartBody.Part filePart, ResponseHandler responseHandler) {
        // Uploads go through the FILE_UPLOAD client: the file-type part first, then the file part.
        enqueue(apiClient.getClient(ApiClient.Type.FILE_UPLOAD).uploadFile(clientId(), memberId(), fileTypePart, filePart),
                FileUploadResponse.class, responseHandler);
    }

    @Override
    public void uploadFiles(Context c, MultipartBody.Part attachmentFile, HashMap<String, RequestBody> body, ResponseHandler responseHandler) {
        // The cast picks the Map overload; without it Java would choose this more specific HashMap
        // overload again and the call would recurse until the stack overflows.
        uploadFiles(c, attachmentFile, (Map<String, RequestBody>) body, responseHandler);
    }

    /**
     * Carries out the upload for both overloads; the map's parts are sent unchanged beside the
     * file-type part.
     */
    public void uploadFiles(Context c, MultipartBody.Part fileTypePart, Map<String, RequestBody> files, ResponseHandler responseHandler) {
        enqueue(apiClient.getClient(ApiClient.Type.FILE_UPLOAD).uploadFiles(clientId(), memberId(), fileTypePart, files),
                FileUploadResponse.class, responseHandler);
    }
}
