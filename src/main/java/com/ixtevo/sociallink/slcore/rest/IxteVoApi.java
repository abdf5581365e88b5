package com.ixtevo.sociallink.slcore.rest;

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
import com.ixtevo.sociallink.slcore.models.ScraperResponse;
import com.ixtevo.sociallink.slcore.models.UnLikeResponse;
import com.ixtevo.sociallink.slcore.models.UserCredentials;
import com.ixtevo.sociallink.slcore.models.WallComment;
import com.ixtevo.sociallink.slcore.models.WallPost;
import com.ixtevo.sociallink.slcore.models.feed.FeedResponse;
import com.ixtevo.sociallink.slcore.rest.response.GetWallCommentsResponse;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * REST interface for our interactions with the IxteVoSociaLink REST API
 *
 */
public interface IxteVoApi {
	
	/**
	 * Authenticate given an endpoint and user credentials
	 * 
	 * @param baseEndpoint - Endpoint URL to post the credentials to
	 * @param credentials - UserCredentials object for model
	 * @param deviceId
	 */
	@POST
	@Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<AuthenticationResponse> authenticate(@Url String baseEndpoint, @Body UserCredentials credentials, @Query("Device") String deviceId);
	
	/**
	 * Use User Credentials for Token
	 * @param token
	 * @param credentials
	 * @param deviceId
	 * @return
	 */
	@POST("{token}")
	@Headers({"Accept: application/json", "Content-type: application/json"})
	public Call<AuthenticationResponse> reAuthenticateUser(@Path("token") String token, @Body UserCredentials credentials, @Query("Device") String deviceId);
	
	/**
	 * Get information about the given member profile
	 * 
	 * @param clientId
	 * @param memberId
	 * @param profileId
	 * @param deviceId
	 * @return
	 */
    @GET("{ClientID}/Member/{MemberID}/MemberProfile")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<MemberProfile> getProfile(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("ProfileID") int profileId, @Query("Device") String deviceId);
    
    /**
	 * Get list of quick links for the given member profile
	 * 
	 * @param clientId
	 * @param memberId
	 * @param deviceId
	 * @return
	 */
    @GET("{ClientID}/Member/{MemberID}/QuickLinks")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetQuickLinksResponse> getQuickLinks(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("Device") String deviceId);
    
    /**
     * Calling the Web Scraper API with a url which returns information about the given url.
     * 
     * @param clientId
     * @param memberId
     * @param resourceUrl
     * @param deviceId
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/WebScraper")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<ScraperResponse> webScraper(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("ResourceUrl") String resourceUrl, @Query("Device") String deviceId);
    
    
    /**
     * Clear a single notification by its id
     * 
     * @param clientId
     * @param memberId
     * @param notificationId
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/Notifications")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<ClearNotificationsResponse> clearNotification(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("Id") int notificationId);
    
    
    /**
     * Clear all notifications
     * 
     * @param clientId
     * @param memberId
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/Notifications")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<ClearNotificationsResponse> clearNotifications(@Path("ClientID") int clientId, @Path("MemberID") int memberId);
    
    
    
    /**
     * Accepts a pending connection. It uses the same path as denyOrCancelConnectionRequest, so
     * only the HTTP method tells accept (PUT) from deny (DELETE) apart. The path value is the
     * other member's id. The raw ResponseBody is returned unparsed, and OkHttp needs the caller to
     * close it.
     */
    @PUT("{ClientID}/Member/{MemberID}/Connections/{ConnectionId}")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<ResponseBody> acceptConnection(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Path("ConnectionId") int memberToConnectId, @Query("Device") String deviceId);
    
    /**
     * Get a page of the member's connections. The paging arguments are primitive ints, so
     * PageSize, PageNumber and Offset are always sent, even as 0. Retrofit leaves out a null
     * ConnectionFilter or Device, so the server default applies.
     */
    @GET("{ClientID}/Member/{MemberID}/Connections")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetConnectionsResponse> getConnections(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("PageSize") int paging_limit, @Query("PageNumber") int paging_pageNumber, @Query("Offset") int paging_offset, @Query("ConnectionFilter") String filter, @Query("Device") String deviceId);
    
    
    /**
     * Get list of Connection Suggestions
     * 
     * @param clientId
     * @param memberId
     * @param paging_limit
     * @param paging_pageNumber
     * @param paging_offset
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/ConnectionSuggestions")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetConnectionSuggestionsResponse> getConnectionSuggestions(@Path("ClientID") int clientId, @Path("MemberID") int memberID, @Query("PageSize") int paging_limit, @Query("PageNumber") int paging_pageNumber, @Query("Offset") int paging_offset, @Query("Device") String deviceId);
    
    /**
     * Get list of Directory Search results
     * 
     * @param clientId
     * @param memberId
     * @param paging_limit
     * @param paging_pageNumber
     * @param searchTerm
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/DirectorySearch")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetDirectorySearchResponse> searchDirectory(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("PageSize") int paging_limit, @Query("StartIndex") int paging_pageNumber, @Query("Term") String searchTerm, @Query("Device") String deviceId);
    
    /**
     * Send a connection request to a member
     * 
     * @param clientId
     * @param memberId
     * @param connectionId
     * @param deviceId
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/Connections")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<ResponseBody> sendConnectionRequestToMember(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("ConnectionId") int connectionId, @Query("Device") String deviceId);
    
    /**
     * Get the member's messages. The body comes back as a raw ResponseBody with no model, so the
     * caller must read and close it.
     */
    @GET("{ClientID}/Member/{MemberID}/Messages")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<ResponseBody> getMessages(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("Device") String deviceId);
    
    /**
     * Get a page of notifications. This GET shares its path with the clearNotification and
     * clearNotifications POSTs. Keep the method annotation, or a clear turns into a fetch or the
     * other way round. All three paging values are always sent.
     */
    @GET("{ClientID}/Member/{MemberID}/Notifications")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetNotificationsResponse> getNotifications(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("PageSize") int paging_limit, @Query("PageNumber") int paging_pageNumber, @Query("Offset") int paging_offset, @Query("Device") String deviceId);
    
    /**
     * Deny an incoming request or cancel an outgoing one. It uses the same path as
     * acceptConnection, so swapping the annotation to PUT would accept the connection instead.
     */
    @DELETE("{ClientID}/Member/{MemberID}/Connections/{ConnectionId}")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<ResponseBody> denyOrCancelConnectionRequest(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Path("ConnectionId") int memberToDeny, @Query("Device") String deviceId);
    
    /**
     * Get list of notification configuration settings
     * 
     * @param clientId
     * @param memberId
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/PushNotificationsConfig")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetNotificationsConfigResponse> getPushNotificationsConfig(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("Device") String deviceId);
    
    /**
     * Turn one push notification setting on or off. The boolean is sent as Status=true or
     * Status=false. Unlike most calls here it sends no Device parameter.
     */
    @PUT("{ClientID}/Member/{MemberID}/PushNotificationsConfig/{NotificationID}")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<ResponseBody> updatePushNotificationsConfig(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Path("NotificationID") int NotificationId, @Query("Status") boolean enabled);
    
    /**
     * Get list of job alerts for the current member
     * 
     * @param clientId
     * @param memberId
     * @param JobAlertId
     * @param start
     * @param rows
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/JobAlerts")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<GetJobAlertsResponse> getJobAlerts(@Path("ClientID") int clientId,
                                            @Path("MemberID") int memberId,
                                            @Query("JobAlertId") int JobAlertId,
                                            @Query("start") int start,
                                            @Query("rows") int rows,
                                            @Query("Device") String deviceId);
    
    /**
     * Search jobs by the term q. Paging here uses start and rows, as in getSavedJobs, not PageSize
     * and PageNumber. Passing values meant for page size and page number would page wrongly.
     */
    @GET("{ClientID}/Member/{MemberID}/JobSearch")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetJobsResponse> searchJobs(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("q") String searchTerm, @Query("start") int start, @Query("rows") int rows, @Query("Device") String deviceId);
    
    
    /**
     * Get list of group types for the given member
     * @param clientId
     * @param memberId
     * @param status - Status filter for the returned group types
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/GroupTypes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GroupTypesResponse> getGroupTypes(@Path("ClientID") int clientId,
                                                  @Path("MemberID") int memberId,
                                                  @Query("Status") String status,
                                                  @Query("Device") String deviceId);
    
    /**
     * Get list of groups for the given member and group type
     * 
     * @param clientId
     * @param memberId
     * @param groupTypeId
     * @param searchTerm - Text to search the groups for
     * @param status - Status filter for the returned groups
     * @param paging_limit
     * @param paging_pageNumber
     * @param paging_offset
     * @param cache - Sent as the BypassCache query parameter
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Groups")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetGroupsResponse> getGroups(@Path("ClientID") int clientId,
                                             @Path("MemberID") int memberId,
                                             @Query("GroupTypeId") Integer groupTypeId,
                                             @Query("SearchTerm") String searchTerm,
                                             @Query("Status") String status,
                                             @Query("PageSize") int paging_limit,
                                             @Query("PageNumber") int paging_pageNumber,
                                             @Query("OffSet") int paging_offset,
                                             @Query("BypassCache") boolean cache,
                                             @Query("Device") String deviceId
                                             );
    
    /**
     * Join group by group id
     * 
     * @param clientId
     * @param memberId
     * @param groupJoinRequest
     * @param deviceId
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/GroupJoin")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<JoinGroupResponse> joinGroup(@Path("ClientID") int clientId,
            @Path("MemberID") int memberId, @Body GroupJoinRequest groupJoinRequest,@Query("Device") String deviceId);
    
        
    /**
     * Get a list of uploaded photos
     * 
     * @param clientId
     * @param memberId
     * @param PostId
     * @param cache
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Photos")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetAllPhotosResponse> getAllPhotoData(@Path("ClientID") int clientId,
            @Path("MemberID") int memberId, @Query("PostId") int PostId, @Query("BypassCache") boolean cache);
    
    /**
     * This call posts new photo comment for the given PhotoId.
     * 
     * @param clientId
     * @param memberId
     * @param PhotoId
     * @param photoCommentReq
     * @param deviceId
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/Photos/{PhotoId}/Comments")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<PhotoCommentRes> postPhotoComment(@Path("ClientID") int clientId,
            @Path("MemberID") int memberId, @Path("PhotoId") int PhotoId, @Body PhotoCommentReq photoCommentReq,
            @Query("Device") String deviceId);
    
    /**
     * Like photo comment by providing PhotoId and PhotoCommentId
     * 
     * @param clientId
     * @param memberId
     * @param PhotoId
     * @param PhotoCommentId
     * @param deviceId
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/Likes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<LikeResponse> likePhotoComment(@Path("ClientID") int clientId,
                                               @Path("MemberID") int memberId, @Query("PhotoId") int PhotoId, @Query("PhotoCommentId") int PhotoCommentId,
                                               @Query("Device") String deviceId);
    
    /**
     * Remove a like from a photo comment. It takes the LikeId returned when liking, not the
     * comment id. unlikePhoto, unlike and unlikeComment call this same DELETE endpoint.
     */
    @DELETE("{ClientID}/Member/{MemberID}/Likes/{LikeId}")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<UnLikeResponse> unlikePhotoComment(@Path("ClientID") int clientId,
                                                   @Path("MemberID") int memberId, @Path("LikeId") int LikeId, @Query("Device") String deviceId);
    
    /**
     * Get list of Likes for the given photo comment
     *
     * @param clientId
     * @param memberId
     * @param PhotoCommentId
     * @param paging_limit
     * @param paging_pageNumber
     * @param paging_offset
     * @param deviceId
     * @param cache
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Likes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetLikesResponse> getPhotoCommentLikes(@Path("ClientID") int clientId,
                                                       @Path("MemberID") int memberId,
                                                       @Query("PhotoCommentId") int PhotoCommentId,
                                                       @Query("PageSize") int paging_limit,
                                                       @Query("PageNumber") int paging_pageNumber,
                                                       @Query("Offset") int paging_offset,
                                                       @Query("Device") String deviceId,
                                                       @Query("BypassCache") boolean cache);
    
    /**
     * Uploads via multipart form data.
     * Send multiple parts of a MultipartBody (e.g. ...(MultiPart.Part.createFormData("file_"+PARTNAME, "FileName.ext", FILE_BODY)))
     *
     * GZip compression. Encoding allowing in this api request.
     * 
     * @param clientId
     * @param memberId
     * @param statusPart
     * @param files
     * @return
     */
    @Multipart
    @Headers({"Accept: application/json", "Content-Encoding: gzip"})
    @POST("{ClientID}/Member/{MemberID}/FilesUpload")
    public Call<FileUploadResponse> uploadFiles(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Part MultipartBody.Part statusPart, @PartMap Map<String,RequestBody> files);
    
    /**
     * Get information about the given photo
     * 
     * @param clientId
     * @param memberId
     * @param PhotoId
     * @param cache
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Photos/{PhotoId}")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<PhotoData> getPhotoData(@Path("ClientID") int clientId,
            @Path("MemberID") int memberId, @Path("PhotoId") int PhotoId, @Query("BypassCache") boolean cache);
    
    /**
     * Delete comment for a given PhotoId and CommentId
     * 
     * @param clientId
     * @param memberId
     * @param PhotoId
     * @param CommentId
     * @return
     */
    @DELETE("{ClientID}/Member/{MemberID}/Photos/{PhotoId}/Comments/{commentID}")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<DeleteCommentResponse> deletePhotoComment(@Path("ClientID") int clientId,
            @Path("MemberID") int memberId, @Path("PhotoId") int PhotoId, @Path("commentID") int CommentId);

    
    /**
     * Like the given photo.
     * 
     * @param clientId
     * @param memberId
     * @param PhotoId
     * @param deviceId
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/Likes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<LikeResponse> likePhoto(@Path("ClientID") int clientId,
            @Path("MemberID") int memberId, @Query("PhotoId") int PhotoId, @Query("Device") String deviceId);   
    
    /**
     * Remove a like from a photo by its LikeId. The request matches unlikePhotoComment apart from
     * the Java method name.
     */
    @DELETE("{ClientID}/Member/{MemberID}/Likes/{LikeId}")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<UnLikeResponse> unlikePhoto(@Path("ClientID") int clientId,
            @Path("MemberID") int memberId, @Path("LikeId") int LikeId, @Query("Device") String deviceId);
    
    /**
     * Get list of Likes for the given photo
     *
     * @param clientId
     * @param memberId
     * @param PhotoId
     * @param paging_limit
     * @param paging_pageNumber
     * @param paging_offset
     * @param deviceId
     * @param cache
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Likes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetLikesResponse> getPhotoLikes(@Path("ClientID") int clientId,
                                                @Path("MemberID") int memberId,
                                                @Query("PhotoId") int PhotoId,
                                                @Query("PageSize") int paging_limit,
                                                @Query("PageNumber") int paging_pageNumber,
                                                @Query("Offset") int paging_offset,
                                                @Query("Device") String deviceId,
                                                @Query("BypassCache") boolean cache);
    
    /**
     * Get list of shares for the given photo
     *
     * @param clientId
     * @param memberId
     * @param PhotoId
     * @param paging_limit
     * @param paging_pageNumber
     * @param paging_offset
     * @param deviceId
     * @param cache
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Shares")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetSharesResponse> getPhotoShares(@Path("ClientID") int clientId,
                                                  @Path("MemberID") int memberId,
                                                  @Query("PhotoId") int PhotoId,
                                                  @Query("PageSize") int paging_limit,
                                                  @Query("PageNumber") int paging_pageNumber,
                                                  @Query("Offset") int paging_offset,
                                                  @Query("Device") String deviceId,
                                                  @Query("BypassCache") boolean cache);
    
    /**
     * Register this device for push notifications. The device details go in the JSON body, so no
     * Device query parameter is added.
     */
    @Headers({"Accept: application/json", "Content-type: application/json"})
    @POST("{ClientID}/Member/{MemberID}/NotificationSubscription")
    public Call<ResponseBody> registerDevice(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Body RegisterDeviceData registerDeviceData);
    
    /**
     * Request a password reset for the given member credentials.
     * 
     * @param userCredentials
     * @param deviceId
     * @param mobile
     * @return Password Reset Status
     */
    @Headers({"Accept: application/json", "Content-type: application/json"})
    @POST("MemberPasswordReset")
    public Call<PasswordResetData> resetPassword(@Body UserCredentials userCredentials, @Query("Device") String deviceId, @Query("mobile") boolean mobile);
    
    /**
     * Returns a list of saved jobs for the current authenticated user.
     * 
     * @param clientId
     * @param memberId
     * @param paging_param_start
     * @param paging_param_rows
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/SavedJobs")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetSavedJobsResponse> getSavedJobs(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("start") int paging_param_start, @Query("rows") int paging_param_rows, @Query("Device") String deviceId);
    
    /**
     * Get list of announcements for the given member
     * 
     * @param clientId
     * @param memberId
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Announcements")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<GetAnnouncementsResponse> getAnnouncements(@Path("ClientID") int clientId, @Query("MemberID") int memberId, @Query("Device") String deviceId);

    /**
     * Get feed for a group
     *
     * @param clientId
     * @param memberId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Feeds")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<FeedResponse> getFeed(@Path("ClientID") int clientId,
                               @Path("MemberID") int memberId,
                               @Query("GroupID") Integer groupId,
                               @Query("FeedCategory") String feedCategory,
                               @Query("PageSize") int pageSize,
                               @Query("PageNumber") int pageNumber,
                               @Query("DefaultComments") int defaultComments,
                               @Query("Offset") int offset,
                               @Query("Device") String deviceId
                               );

    /**
     * Get feed for a post
     *
     * @param clientId
     * @param memberId
     * @param feedCategory
     * @param pageSize
     * @param pageNumber
     * @param defaultComments
     * @param offset
     * @param deviceId
     * @param postId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Feeds")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<FeedResponse> getFeedPost(@Path("ClientID") int clientId,
                                          @Path("MemberID") int memberId,
                                          @Query("FeedCategory") String feedCategory,
                                          @Query("PageSize") int pageSize,
                                          @Query("PageNumber") int pageNumber,
                                          @Query("DefaultComments") int defaultComments,
                                          @Query("Offset") int offset,
                                          @Query("Device") String deviceId,
                                          @Query("postId") int postId);


    /**
     * Get list of comments for the given post
     * 
     * @param clientId
     * @param memberId
     * @param postId
     * @param paging_limit
     * @param paging_pageNumber
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Post/{postID}/WallComments")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<GetWallCommentsResponse> getComments(@Path("ClientID") int clientId,
                                              @Path("MemberID") int memberId,
                                              @Path("postID") int postId,
                                              @Query("PageSize") Integer paging_limit,
                                              @Query("PageNumber") Integer paging_pageNumber,
                                              @Query("Device") String deviceId
                                              );

    /**
     * Get list of Likes for the given post
     *
     * @param clientId
     * @param memberId
     * @param PostId
     * @param paging_limit
     * @param paging_pageNumber
     * @param paging_offset
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Likes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<GetLikesResponse> getLikes(@Path("ClientID") int clientId,
                                    @Path("MemberID") int memberId,
                                    @Query("PostId") int PostId,
                                    @Query("PageSize") int paging_limit,
                                    @Query("PageNumber") int paging_pageNumber,
                                    @Query("Offset") int paging_offset,
                                    @Query("Device") String deviceId
                                    );

    /**
     * Get list of shares for the given post
     *
     * @param clientId
     * @param memberId
     * @param PostId
     * @param paging_limit
     * @param paging_pageNumber
     * @param paging_offset
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Shares")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<GetSharesResponse> getShares(@Path("ClientID") int clientId,
                                      @Path("MemberID") int memberId,
                                      @Query("PostId") int PostId,
                                      @Query("PageSize") int paging_limit,
                                      @Query("PageNumber") int paging_pageNumber,
                                      @Query("Offset") int paging_offset,
                                      @Query("Device") String deviceId
                                      );

    /**
     * Get list of Likes for the given comment
     *
     * @param clientId
     * @param memberId
     * @param CommentId
     * @param paging_limit
     * @param paging_pageNumber
     * @param paging_offset
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/Likes")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<GetLikesResponse> getCommentLikes(@Path("ClientID") int clientId,
                                           @Path("MemberID") int memberId,
                                           @Query("CommentId") int CommentId,
                                           @Query("PageSize") int paging_limit,
                                           @Query("PageNumber") int paging_pageNumber,
                                           @Query("Offset") int paging_offset,
                                           @Query("Device") String deviceId
                                           );
    
    /**
     * Delete the given post comment.
     * 
     * @param clientId
     * @param memberId
     * @param postId
     * @param commentId
     * @return Delete Post Comment
     */
    @DELETE("{ClientID}/Member/{MemberID}/Post/{postID}/WallComments/{commentID}")
	@Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<DeleteCommentResponse> deleteComment(@Path("ClientID") int clientId,
														@Path("MemberID") int memberId,
														@Path("postID") int postId,
														@Path("commentID") int commentId
														);

    /**
     * Posts new comment for a given post.
     *
     * @param clientId
     * @param memberId
     * @param postId
     * @param wallComment
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/Post/{postID}/WallComments")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> postComment(@Path("ClientID") int clientId,
                                   @Path("MemberID") int memberId,
                                   @Path("postID") int postId,
                                   @Body WallComment wallComment);

    /**
     * This method is used to create a new post on a Wall
     *
     * @param clientId
     * @param memberId
     * @param wallPost
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/WallPosts")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<ResponseBody> post(@Path("ClientID") int clientId,
                            @Path("MemberID") int memberId,
                            @Body WallPost wallPost);

     /**
     * This method is used to delete a given post from a given Wall.
     *
     * @param clientId
     * @param memberId
     * @param postId
     * @return
     */
    @DELETE("{ClientID}/Member/{MemberID}/WallPosts/{postID}")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<DeletePostResponse> deletePost(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Path("postID") int postId);

    /**
     * Liking for the given post.
     *
     * @param clientId
     * @param memberId
     * @param postId
     * @return
     */
    @Headers({"Accept: application/json", "Content-type: application/json"})
    @POST("{ClientID}/Member/{MemberID}/Likes")
    Call<LikeResponse> like(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("PostId") int postId);

    /**
     * Removes the given like from a post.
     *
     * @param clientId
     * @param memberId
     * @param LikeId
     * @return
     */
    @DELETE("{ClientID}/Member/{MemberID}/Likes/{LikeId}")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<UnLikeResponse> unlike(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Path("LikeId") int LikeId);

    /**
     * Removes the given like from a comment.
     *
     * @param clientId
     * @param memberId
     * @param likeId
     * @return
     */
    @DELETE("{ClientID}/Member/{MemberID}/Likes/{LikeId}")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    Call<UnLikeResponse> unlikeComment(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Path("LikeId") int likeId);

    /**
     * Liking for the given comment.
     *
     * @param clientId
     * @param memberId
     * @param postId
     * @param commentId
     * @return
     */
    @Headers({"Accept: application/json", "Content-type: application/json"})
    @POST("{ClientID}/Member/{MemberID}/Likes")
    Call<LikeResponse> likeComment(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("PostId") int postId, @Query("CommentId") int commentId);

    /**
     * Shares the given post with the given text.
     *
     * @param clientId
     * @param memberId
     * @param PostId
     * @param PostText
     * @param deviceId
     * @return
     */
    @Headers({"Accept: application/json", "Content-type: application/json"})
    @POST("{ClientID}/Member/{MemberID}/Shares")
    Call<ResponseBody> share(@Path("ClientID") int clientId,
                             @Path("MemberID") int memberId,
                             @Query("PostId") int PostId,
                             @Query("PostText") String PostText,
                             @Query("Device") String deviceId);

    /**
     * Shares the given photo with the given text.
     *
     * @param clientId
     * @param memberId
     * @param PhotoId
     * @param PostText
     * @param deviceId
     * @return
     */
    @Headers({"Accept: application/json", "Content-type: application/json"})
    @POST("{ClientID}/Member/{MemberID}/Shares")
    Call<ResponseBody> sharePhoto(@Path("ClientID") int clientId,
                                  @Path("MemberID") int memberId,
                                  @Query("PhotoId") int PhotoId,
                                  @Query("PostText") String PostText,
                                  @Query("Device") String deviceId);

    /**
     * Get list of event registrants
     *
     * @param clientId
     * @param memberId
     * @param eventId
     * @param deviceId
     * @return
     */
    @GET("{ClientID}/Member/{MemberID}/EventRegistrants")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<GetEventRegistrantsResponse> getEventRegistrants(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("EventId") int eventId, @Query("Device") String deviceId);

    /**
     * Save job
     * @param clientId
     * @param memberId
     * @param saveJobRequest
     * @param deviceId
     * @return
     */
    @POST("{ClientID}/Member/{MemberID}/SavedJobs")
    @Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<ResponseBody> saveJob(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Body SavedJobsRequest saveJobRequest, @Query("Device") String deviceId);
	
	/**
     * Delete Saved Job by SavedJobId
     * 
     * @param clientId
     * @param memberId
     * @param SavedJobId
     * @param deviceId
     * @return
     */
    @DELETE("{ClientID}/Member/{MemberID}/SavedJobs")
	@Headers({"Accept: application/json", "Content-type: application/json"})
    public Call<ResponseBody> deleteSavedJob(@Path("ClientID") int clientId, @Path("MemberID") int memberId, @Query("job_id") String SavedJobId, @Query("Device") String deviceId);
    
    
    /**
     * Accepts multiparts.
     * 
     * GZip compression. Encoding allowing in this api request.
     * 
     * @param clientId
     * @param memberId
     * @param parts
     * @param trackingID
     * @return
     */
    @Multipart
	@Headers({"Accept: application/json", "Content-Encoding: gzip"})
	@POST("{ClientID}/Member/{MemberID}/FilesUpload")
    public Call<FileUploadResponse> uploadFile(@Path("ClientID") int clientId , @Path("MemberID") int memberId,
            @Part MultipartBody.Part parts, 
            @Part MultipartBody.Part trackingID);
  
}
