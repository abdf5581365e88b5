/*
 * Checks that UserSessionManager stores the fields of an authentication reply parsed from
 * LOGIN_REPLY with Gson. A second manager built on the same Application reads the same values, so
 * they are kept outside the single instance. Logout resets every checked value to its empty
 * default. The display-announcements flag carries over to a new manager in the same way. A reply
 * with null branding options still yields colours, taken from the app's resources.
 */
package com.ixtevo.sociallink.slcore.utils;

import android.app.Application;

import com.google.gson.Gson;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.models.AuthenticationResponse;
import com.ixtevo.sociallink.slcore.models.BrandingConfigOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.HashSet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The login session that UserSessionManager keeps from an authentication reply.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserSessionManagerTest {

    /**
     * Field names follow what Gson maps onto AuthenticationResponse; the nested Options object is
     * the part the last test swaps for null.
     */
    private static final String LOGIN_REPLY = "{\"FullName\":\"Ann Member\",\"ClientID\":12,\"MemberID\":345,"
            + "\"ExchangeToken\":\"token-1\",\"UserId\":\"u-345\","
            + "\"MemberConfig\":{\"SiteUrl\":\"https://site.test/\",\"ClientNameMobile\":\"Club\",\"CareersID\":7,"
            + "\"QuickLinksCount\":4,\"GroupsJoined\":2},"
            + "\"BrandingConfig\":{\"Options\":{\"BackgroundImageUrl\":\"img/bg.png\"}}}";

    @Test
    public void loginSessionIsKeptAndLogoutClearsIt() {
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        assertFalse(session.hasSession());

        session.createUserLoginSession(new Gson().fromJson(LOGIN_REPLY, AuthenticationResponse.class));

        assertTrue(session.hasSession());
        assertEquals(12, session.getClientId());
        assertEquals(345, session.getMemberId());
        assertEquals("token-1", session.getToken());
        assertEquals("Ann Member", session.getMemberName());
        assertEquals("https://site.test/", session.getSiteUrl());
        assertEquals("Club", session.getClientNameMobile());
        assertEquals(7, session.getCareersId());
        assertEquals(4, session.getQuickLinksCount());
        assertEquals("img/bg.png", session.getBrandingConfigOptions().getBackgroundImageUrl());
        // A second manager reads the same stored session.
        assertEquals(345, new UserSessionManager(RuntimeEnvironment.getApplication()).getMemberId());

        // refreshToken replaces the stored token in place without a new login.
        session.refreshToken("token-2");
        assertEquals("token-2", session.getToken());

        // A cookie is stored first so that the empty check after logout shows logout clears
        // cookies too.
        session.setCookies(new HashSet<>(Collections.singleton("ss-id=abc; path=/")));
        session.logout();

        assertFalse(session.hasSession());
        // After logout the IDs read 0 and the strings empty, while the quick-links count reads -1
        // rather than 0.
        assertEquals(0, session.getClientId());
        assertEquals(0, session.getMemberId());
        assertEquals("", session.getToken());
        assertEquals("", session.getSiteUrl());
        assertEquals(-1, session.getQuickLinksCount());
        assertTrue(session.getCookies().isEmpty());
    }

    @Test
    public void hiddenAnnouncementsStayHiddenForTheNextManager() {
        new UserSessionManager(RuntimeEnvironment.getApplication()).setDisplayAnnouncements(false);

        assertFalse(new UserSessionManager(RuntimeEnvironment.getApplication()).isDisplayAnnouncements());
    }

    @Test
    public void nullBrandingOptionsGiveTheDefaultColors() {
        UserSessionManager session = new UserSessionManager(RuntimeEnvironment.getApplication());
        // Only the Options object text becomes null; the rest of the reply is unchanged.
        session.createUserLoginSession(new Gson().fromJson(LOGIN_REPLY.replace("{\"BackgroundImageUrl\":\"img/bg.png\"}", "null"),
                AuthenticationResponse.class));

        // With no options the top-bar colour falls back to the branding_topbar_background_color
        // resource.
        assertEquals(RuntimeEnvironment.getApplication().getResources().getColor(R.color.branding_topbar_background_color),
                (int) session.getBrandingConfigOptions().getColorOption(BrandingConfigOptions.BrandingOptionKey.TopBarBackgroundColor));
    }
}
