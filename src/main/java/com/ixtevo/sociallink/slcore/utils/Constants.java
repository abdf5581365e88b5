/*
 * Holds the app-wide values that the other classes share: service URLs resolved through Utility,
 * service and header strings, preference and intent-extra keys, broadcast action names, paging
 * sizes, message codes and upload limits. The final fields are fixed when the class loads. The
 * paging sizes and thresholds are plain static ints that any code can reassign at run time, and
 * every reader then sees the new value.
 */
package com.ixtevo.sociallink.slcore.utils;

public class Constants {

    /**
     * These three URLs are computed by Utility once, when Constants is first loaded, so a later
     * change in what Utility would return is not seen here.
     */
    public static final String BASE_AMS_URL = Utility.getBaseAmsUrl();
    public static final String BASE_YMC_URL = Utility.getBaseYmcUrl();
    public static final String AUTHENTICATE_URL = Utility.getAuthenticateUrl();
    public static final String REGISTRATION_COMPLETE = "RegistrationComplete";
    public static final String PASSWORD_RESET = "MemberPasswordReset";
    public static final String FEED_CATEGORY_ALL = "All";
    public static final String FEED_CATEGORY_GROUPS = "Groups";
    public static final String TOKEN_URL_PARAM = "[token]";

    public static final String AUTHENTICATE_SERVICE_NAME = "Authenticate";
    public static final String FILE_UPLOAD_SERVICE_NAME = "FilesUpload";

    /**
     * Each of these three header constants is a complete header line, name and value together,
     * while SET_COOKIE holds only the header name.
     */
    public static final String CONTENT_TYPE_JSON = "Content-type: application/json";
    public static final String ACCEPT_JSON = "Accept: application/json";
    public static final String CONTENT_ENCODING_GZIP = "Content-Encoding: gzip";
    public static final String SET_COOKIE = "Set-Cookie";

    public static final String  DEVICE_TYPE = "Android";

    public static final String USER_PREF_NAME = "SocialLinkUserPref";

    public static final String EXTRAS_PHOTO_ID = "EXTRAS_PHOTO_ID";
    public static final String EXTRAS_POST_ID = "EXTRAS_POST_ID";
    public static final String EXTRAS_PHOTO_COMMENT_ID = "EXTRAS_PHOTO_COMMENT_ID";
    public static final String EXTRAS_GROUP_DATA_WRAPPER = "EXTRAS_GROUP_DATA_WRAPPER";


    public static final int DEFAULT_LIMIT = 10;

    /**
     * Each list has a page size and a paging threshold; across the five pairs here the sizes are
     * 25 or 10 and the thresholds are 10 or 5.
     */
    public static int POST_HISTORY_PAGE_SIZE = 25;
    public static int POST_HISTORY_PAGING_THRESHOLD = 10;

    public static int NOTIFICATIONS_PAGE_SIZE = 25;
    public static int NOTIFICATIONS_PAGING_THRESHOLD = 10;

    public static int CONNECTIONS_PAGE_SIZE = 25;
    public static int CONNECTIONS_PAGING_THRESHOLD = 10;

    /**
     * The feed page size starts equal to DEFAULT_LIMIT, so it is 10, but because it is not final
     * it can later differ from it.
     */
    public static int FEED_PAGE_SIZE = DEFAULT_LIMIT;
    public static int FEED_PAGING_THRESHOLD = 5;

    public static int GROUPS_PAGE_SIZE = 25;
    public static int GROUPS_PAGING_THRESHOLD = 5;

    public static final boolean BYPASS_CACHE = false;

    /**
     * FETCH_STARTED, FETCH_COMPLETED and ERROR are distinct values, so a handler can switch on
     * them without overlap.
     */
    public static final int FETCH_STARTED = 2001;
    public static final int FETCH_COMPLETED = 2002;
    public static final int ERROR = 2005;
    public static final int RESULT_FEED_ITEM_UPDATED = 800;

    public static final int MAX_VISIBLE_FEED_IMAGES = 5;
    public static final int MAX_FEED_IMAGE_COLUMNS = 3;

    public static final int MAX_FILE_UPLOAD_SIZE = 50000000;

    // extras for intents FROM album selection screen and TO post screen
    public static final String INTENT_EXTRA_ALBUM = "album";
    public static final String INTENT_EXTRA_IMAGE = "image";
    public static final String INTENT_EXTRA_IMAGES = "images";
    public static final String INTENT_EXTRA_IMAGE_LIMIT = "image_limit";

    //the maximum number of photos per post
    public static final int IMAGE_SELECTION_LIMIT = 100;

    /**
     * The permission request code and the two result codes are distinct values; the storage-read
     * request uses its own code, 23.
     */
    public static final int PERMISSION_REQUEST_CODE = 1000;
    public static final int PERMISSION_GRANTED = 1001;
    public static final int PERMISSION_DENIED = 1002;
    public static final int PERMISSION_REQUEST_READ_EXTERNAL_STORAGE = 23;
    public static final String EXTRA_NOTIFICATION_BADGE_COUNT = "EXTRA_NOTIFICATION_BADGE_COUNT";


    public static final String INTENT_EXTRA_SHARED_TEXT = "EXTRA_SHARED_TEXT";
    /**
     * Broadcast action strings: a sender and a receiver must use the same constant for a broadcast
     * to be matched.
     */
    public static final String SHOW_PHOTO_LIKES_HISTORY_INTENT = "com.ixtevo.sociallink.slcore.SHOW_PHOTO_LIKES_HISTORY_INTENT";
    public static final String SHOW_PHOTO_COMMENTS_LIKES_HISTORY_INTENT = "com.ixtevo.sociallink.slcore.SHOW_PHOTO_COMMENTS_LIKES_HISTORY_INTENT";
    public static final String SHOW_PHOTO_SHARE_HISTORY_INTENT = "com.ixtevo.sociallink.slcore.SHOW_PHOTO_SHARE_HISTORY_INTENT";
    public static final String PHOTO_HISTORY_BACK_BTN_PRESSED_INTENT = "com.ixtevo.sociallink.slcore.PHOTO_HISTORY_BACK_BTN_PRESSED_INTENT";
    public static final String PENDING_CONNECTIONS_DATA_UPDATED_INTENT = "com.ixtevo.sociallink.slcore.PENDING_CONNECTIONS_DATA_INTENT";
    public static final String ALERT_RECEIVED_INTENT = "com.ixtevo.sociallink.slcore.ALERT_RECEIVED";
    public static final String DISMISS_ALL_DIALOGS_INTENT = "com.ixtevo.sociallink.slcore.DISMISS_ALL_DIALOGS_INTENT";

    public static final String EXTRAS_FORCE_REFRESH = "EXTRAS_FORCE_REFRESH";
    public static final String EXTRAS_POST_ITEM = "EXTRAS_POST_ITEM";
}
