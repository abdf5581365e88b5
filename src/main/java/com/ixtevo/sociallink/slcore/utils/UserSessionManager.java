/*
 * Keeps the signed-in member's session in the USER_PREF_NAME shared preferences file.
 * createUserLoginSession writes the ids, names, token, site URL and counts from an authentication
 * response, and the getters read them back with fixed defaults. logout overwrites them with empty
 * values rather than clearing the whole file. One editor is created per instance and reused by
 * every setter, each of which commits synchronously. Branding options are parsed lazily and cached
 * in a field, and a recently posted head-shot URL is held only in memory for ten minutes.
 */
package com.ixtevo.sociallink.slcore.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixtevo.sociallink.slcore.models.AuthenticationResponse;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;

import java.util.HashSet;
import java.util.Set;

public class UserSessionManager {

    // Shared Preferences
    private SharedPreferences mSharedPreferences;

    // Editor for Shared preferences
    private SharedPreferences.Editor mEditor;

    // Context
    private Context mContext;

    // Shared pref mode
    private static int PRIVATE_MODE = 0;

    // Shared pref keys
    private static final String KEY_MEMBER_ID = "memberId";
    private static final String KEY_CLIENT_ID = "clientId";
    private static final String KEY_EXCHANGE_TOKEN = "exchangeToken";
    private static final String KEY_FULL_NAME = "fullName";
    private static final String KEY_SITE_URL = "siteUrl";
    private static final String KEY_CLIENT_NAME_MOBILE = "clientNameMobile";
    private static final String KEY_PUSH_NOTIFICATION_TOKEN = "notificationToken";
    private static final String KEY_PUSH_NOTIFICATION_ENABLED = "notificationsEnabled";
    private static final String KEY_PUSH_NOTIFICATION_ANSWERED = "notificationsAnswered";
    private static final String KEY_PUSH_NOTIFICATION_ANSWERED_AGAIN = "notificationsAnsweredRecheck";
    private static final String KEY_PENDING_CONNECTIONS_COUNT = "pendingConnectionsCount";
    private static final String KEY_DISPLAY_ANNOUNCEMENTS = "displayAnnouncements";
    private static final String KEY_CAREERS_ID = "careersId";
    private static final String KEY_QUICK_LINKS_COUNT = "quickLinksCount";
    private static final String KEY_GROUPS_COUNT = "groupsCount";
    private static final String KEY_COOKIES = "cookies";
    private static final String KEY_BRANDING_CONFIG_OPTIONS = "brandingConfigOptions";

    private BrandingConfigOptions brandingConfigOptions;

    private String newHeadShotUrl;
    private int newHeadShotUrlMemberID;
    private long newHeadShotUrlTimestamp;

    // Constructor
    public UserSessionManager(Context context){
        this.mContext = context;
        // Mode 0 is Context.MODE_PRIVATE. Instances built from any context share the same stored
        // values, because the file is opened by the same name.
        mSharedPreferences = mContext.getSharedPreferences(Constants.USER_PREF_NAME, PRIVATE_MODE);
        // This single editor is reused for every write, and nothing is stored until commit is
        // called.
        mEditor = mSharedPreferences.edit();
        // Announcements start shown; a false stored earlier is kept until logout resets it.
        if (!mSharedPreferences.contains(KEY_DISPLAY_ANNOUNCEMENTS)) setDisplayAnnouncements(true);
    }

    /**
     * Create login session
     * */
    public void createUserLoginSession(AuthenticationResponse authenticationResponse){
        // Storing member id in pref
        mEditor.putInt(KEY_MEMBER_ID, authenticationResponse.getMemberID());

        // Storing client id in pref
        mEditor.putInt(KEY_CLIENT_ID, authenticationResponse.getClientID());

        // Storing full name in pref
        mEditor.putString(KEY_FULL_NAME, authenticationResponse.getFullName());

        // Storing exchange token in pref
        mEditor.putString(KEY_EXCHANGE_TOKEN, authenticationResponse.getExchangeToken());

        // Storing site url in pref
        mEditor.putString(KEY_SITE_URL, authenticationResponse.getMemberConfig().getSiteUrl());

        // Storing mobile client name in pref
        mEditor.putString(KEY_CLIENT_NAME_MOBILE, authenticationResponse.getMemberConfig().getClientNameMobile());

        // getMemberConfig must be non-null. Otherwise a NullPointerException is thrown before this
        // method commits, and the earlier puts stay pending in the shared editor until the next
        // commit.
        mEditor.putInt(KEY_CAREERS_ID, authenticationResponse.getMemberConfig().getCareersID());

        mEditor.putInt(KEY_GROUPS_COUNT, authenticationResponse.getMemberConfig().getGroupsJoined());
        mEditor.putInt(KEY_QUICK_LINKS_COUNT, authenticationResponse.getMemberConfig().getQuickLinksCount());

        // commit changes
        mEditor.commit();


        // Branding is saved after the commit and commits on its own, so the session fields are
        // stored even when branding is absent.
        saveBrandingOptions(authenticationResponse.getBrandingConfig());
    }

    /**
     * Stores the options' toString form, which getBrandingConfigOptions later parses, and drops
     * the cached object in both branches so the next read rebuilds it. isBrandingEnabled returns
     * true, so only a null config or null options skips the write, and any earlier stored JSON is
     * then left in place.
     */
    public void saveBrandingOptions(com.ixtevo.sociallink.slcore.models.BrandingConfig config)
    {
        if (isBrandingEnabled() &&
                config != null &&
                config.getOptions() != null)
        {
            String json = config.getOptions().toString();
            mEditor.putString(KEY_BRANDING_CONFIG_OPTIONS, json);
            mEditor.commit();
            brandingConfigOptions = null;
        }
        else
        {
            brandingConfigOptions = null;
        }
    }

    /**
     * Built once and then returned from the field until saveBrandingOptions clears it. It reads
     * the stored JSON, or null when none was saved, and passes it to
     * BrandingConfigOptions.createInstance.
     */
    public BrandingConfigOptions getBrandingConfigOptions()
    {
        if (brandingConfigOptions == null)
        {
            if (isBrandingEnabled())
            {
                brandingConfigOptions = BrandingConfigOptions
                        .createInstance(mContext, mContext
                                .getSharedPreferences(Constants.USER_PREF_NAME, PRIVATE_MODE)
                                .getString(KEY_BRANDING_CONFIG_OPTIONS, null));
            }
            else
            {
                brandingConfigOptions = BrandingConfigOptions
                        .createInstance(mContext, null);
            }
        }

        return brandingConfigOptions;
    }

    private boolean isBrandingEnabled()
    {
        return true;
    }

    /**
     * Clear session details
     * */
    public void logout(){
        // Resetting member id in pref
        mEditor.putInt(KEY_MEMBER_ID, 0);

        // Resetting clientId in pref
        mEditor.putInt(KEY_CLIENT_ID, 0);

        // Clearing full name in pref
        mEditor.putString(KEY_FULL_NAME, null);

        // Clearing exchange token in pref
        mEditor.putString(KEY_EXCHANGE_TOKEN, null);

        // Clearing site url in pref
        mEditor.putString(KEY_SITE_URL, null);

        // Clearing mobile client name in pref
        mEditor.putString(KEY_CLIENT_NAME_MOBILE, null);

        // The keys for the careers ID, push-notification state and the push token are not touched
        // here, so they survive logout.
        mEditor.putInt(KEY_PENDING_CONNECTIONS_COUNT, 0);

        // Resetting announcements display in pref
        mEditor.putBoolean(KEY_DISPLAY_ANNOUNCEMENTS, true);

        // Resetting quick links count in pref
        mEditor.putInt(KEY_QUICK_LINKS_COUNT, -1);

        // An empty set is stored rather than the key being removed, so getCookies returns an empty
        // set afterwards.
        mEditor.putStringSet(KEY_COOKIES, new HashSet<String>());

        // This clears the stored branding JSON, but the cached branding object in memory stays
        // until saveBrandingOptions is called.
        mEditor.putString(KEY_BRANDING_CONFIG_OPTIONS, null);

        // The counts go back to -1, the same value getQuickLinksCount returns when the key was
        // never written.
        mEditor.putInt(KEY_GROUPS_COUNT, -1);

        // commit changes
        mEditor.commit();
    }

    /**
     * Check whether session data is stored
     * */
    public boolean hasSession(){
        // A session needs a non-empty exchange token and a non-null site URL. After logout both
        // are gone, so this returns false, and refreshToken with an empty string also ends the
        // session.
        String exchangeToken = mSharedPreferences.getString(KEY_EXCHANGE_TOKEN, null);
        String siteUrl = mSharedPreferences.getString(KEY_SITE_URL, null);
        return exchangeToken != null && siteUrl != null && !exchangeToken.isEmpty();
    }

    public Set<String> getCookies(){

        // Returns the set held by SharedPreferences. Callers should copy it before changing it and
        // store any changes through setCookies.
        return mSharedPreferences.getStringSet(KEY_COOKIES, new HashSet<String>());
    }

    public void setCookies(HashSet<String> cookies){
        mEditor.putStringSet(KEY_COOKIES, cookies);
        mEditor.commit();
    }

    /**
     * Replaces only the exchange token; the member and client ids and the site URL stay as they
     * were.
     */
    public void refreshToken(String refreshToken){
        mEditor.putString(KEY_EXCHANGE_TOKEN, refreshToken);
        mEditor.commit();
    }

    /**
     * Cases: both answer keys set to YES gives false. Otherwise, a missing second answer with push
     * disabled gives true, and failing that, a missing first answer gives true; anything else
     * gives false. A fresh install with both keys absent gets true whether push is enabled or not.
     * setAskedAboutPushNotifications writes both YES values, which reaches the first case.
     */
    public boolean needToAskAboutPushNotifications()
    {
        boolean promptForSettings = false;

        String notificationsEnabledAnswered = mSharedPreferences.getString(KEY_PUSH_NOTIFICATION_ANSWERED, null);
        String notificationsEnabledAnsweredAgain = mSharedPreferences.getString(KEY_PUSH_NOTIFICATION_ANSWERED_AGAIN, null);

        //no prompt once both prompts have been answered
        if ("YES".equals(notificationsEnabledAnswered) && "YES".equals(notificationsEnabledAnsweredAgain))
        {
            promptForSettings = false;
        } else
        {
            if (notificationsEnabledAnsweredAgain == null &&
                    !isPushNotificationsEnabled())
            {
                //if they have never seen the second prompt, force it to show
                promptForSettings = true;
            } else if (notificationsEnabledAnswered == null)
            {
                promptForSettings = true;
            }
        }
        return promptForSettings;
    }

    public void setAskedAboutPushNotifications()
    {
        mEditor.putString(KEY_PUSH_NOTIFICATION_ANSWERED, "YES");
        mEditor.putString(KEY_PUSH_NOTIFICATION_ANSWERED_AGAIN, "YES");
        mEditor.commit();
    }

    public boolean isPushNotificationsEnabled()
    {
        return mSharedPreferences.getBoolean(KEY_PUSH_NOTIFICATION_ENABLED, false);
    }

    public void setPushNotificationsEnabled(boolean enabled)
    {
        mEditor.putBoolean(KEY_PUSH_NOTIFICATION_ENABLED, enabled);
        mEditor.commit();
    }

    /**
     * The string getters here default to an empty string and the id getters to 0. putString with
     * null removes a key, so after logout these getters return their defaults.
     */
    public String getToken()
    {
        return mSharedPreferences.getString(KEY_EXCHANGE_TOKEN, "");
    }

    public int getClientId()
    {
        return mSharedPreferences.getInt(KEY_CLIENT_ID, 0);
    }

    public int getMemberId()
    {
        return mSharedPreferences.getInt(KEY_MEMBER_ID, 0);
    }

    public int getCareersId()
    {
        return mSharedPreferences.getInt(KEY_CAREERS_ID, 0);
    }

    public String getMemberName()
    {
        return mSharedPreferences.getString(KEY_FULL_NAME, "");
    }

    public String getSiteUrl()
    {
        return mSharedPreferences.getString(KEY_SITE_URL, "");
    }

    public String getClientNameMobile()
    {
        return mSharedPreferences.getString(KEY_CLIENT_NAME_MOBILE, "");
    }

    public void setPushNotificationToken(String token)
    {
        mEditor.putString(KEY_PUSH_NOTIFICATION_TOKEN, token);
        mEditor.commit();
    }

    /**
     * Unlike the other string getters, this one returns null when no push token is stored.
     */
    public String getPushNotificationToken()
    {
        return mSharedPreferences.getString(KEY_PUSH_NOTIFICATION_TOKEN, null);
    }

    public void setPendingConnectionsCount(int pendingConnectionsCount)
    {
        mEditor.putInt(KEY_PENDING_CONNECTIONS_COUNT, pendingConnectionsCount);
        mEditor.commit();
    }

    public int getPendingConnectionsCount()
    {
        return mSharedPreferences.getInt(KEY_PENDING_CONNECTIONS_COUNT, 0);
    }

    public void setDisplayAnnouncements(boolean display)
    {
        mEditor.putBoolean(KEY_DISPLAY_ANNOUNCEMENTS, display);
        mEditor.commit();
    }

    public boolean isDisplayAnnouncements()
    {
        return mSharedPreferences.getBoolean(KEY_DISPLAY_ANNOUNCEMENTS, true);
    }

    /**
     * Held only in these fields, not in preferences, so the value is lost with this instance.
     */
    public void savePostHeadShotUrlInMemory(String newHeadShotUrl, int newHeadShotUrlMemberID)
    {
        this.newHeadShotUrl = newHeadShotUrl;
        this.newHeadShotUrlMemberID = newHeadShotUrlMemberID;
        this.newHeadShotUrlTimestamp = System.currentTimeMillis();
    }

    /**
     * Returns the URL only for a positive, matching member ID within 10 * 60 * 1000 = 600,000 ms
     * of saving. For example, a request for that author five minutes after saving gets the URL,
     * while one at eleven minutes gets null and clears it.
     */
    public String getPostHeadShotUrlFromCache(int postAuthorId)
    {
        String retVal = null;
        if (this.newHeadShotUrl != null)
        {
            if (System.currentTimeMillis() - newHeadShotUrlTimestamp > 10 * 60 * 1000)
            {
                newHeadShotUrl = null;
            }
            else if (newHeadShotUrl != null &&
                    newHeadShotUrlMemberID > 0 &&
                    postAuthorId == newHeadShotUrlMemberID)
            {
                retVal = newHeadShotUrl;
            }
        }

        return retVal;
    }

    /**
     * -1 is both the default and the value logout writes, so callers cannot tell those two cases
     * apart.
     */
    public int getQuickLinksCount()
    {
        return mSharedPreferences.getInt(KEY_QUICK_LINKS_COUNT, -1);
    }

    /**
     * A static read for callers without an instance; unlike getSiteUrl() it returns null rather
     * than an empty string when nothing is stored.
     */
    public static String getSiteUrl(Context activityContext)
    {
        return activityContext
                .getSharedPreferences(Constants.USER_PREF_NAME, PRIVATE_MODE)
                .getString(KEY_SITE_URL, null);
    }

    public int getGroupsCount()
    {
        return 1;
    }

    public void setQuickLinksCount(int quickLinksCount)
    {
        mEditor.putInt(KEY_QUICK_LINKS_COUNT, quickLinksCount);
        mEditor.commit();
    }

    public void setGroupsCount(int groupsCount)
    {
        mEditor.putInt(KEY_GROUPS_COUNT, groupsCount);
        mEditor.commit();
    }
}
