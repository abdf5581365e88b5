/*
 * Checks how CookieHelper.saveCookie merges a response's Set-Cookie headers into the set held by
 * UserSessionManager, and how addCookie turns that set into a Cookie header. Each test seeds the
 * session with setCookies, passes in a hand-built OkHttp Response and reads back getCookies. The
 * rules covered are: three or more cookies replace the set whole; fewer only overwrite stored
 * cookies of the same name; non-200 replies and replies without cookies change nothing.
 */
package com.ixtevo.sociallink.slcore.rest;

import android.app.Application;

import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;

import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Which Set-Cookie values CookieHelper keeps in the session, and the Cookie header it sends.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CookieHelperTest {

    /**
     * Rebuilt before every test; the session keeps its cookies in the shared preferences file
     * checked below.
     */
    private Application app;
    private UserSessionManager session;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        session = new UserSessionManager(app);
    }

    private static Response response(int code, String... setCookies) {
        // OkHttp's Response.Builder needs a request, protocol, code and message before build
        // succeeds.
        Response.Builder builder = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1/Ams/1/Member/2/Feeds").build())
                .protocol(Protocol.HTTP_1_1)
                .code(code)
                .message("reply");
        for (String cookie : setCookies) {
            // Each value becomes its own Set-Cookie header, in the order given.
            builder.addHeader("Set-Cookie", cookie);
        }
        return builder.build();
    }

    private static HashSet<String> set(String... cookies) {
        // A HashSet, so comparisons ignore order.
        return new HashSet<>(Arrays.asList(cookies));
    }

    @Test
    public void threeOrMoreCookiesReplaceTheStoredSet() {
        session.setCookies(set("old=1", "ss-id=a"));

        CookieHelper.saveCookie(response(200, "ss-id=b; path=/", "ss-pid=c; path=/", "X-UAId=d"), session);

        // The old set, including old=1, is gone, and the stored values keep their attributes.
        assertEquals(set("ss-id=b; path=/", "ss-pid=c; path=/", "X-UAId=d"), session.getCookies());
        Request request = CookieHelper.addCookie(new Request.Builder().url("http://127.0.0.1/"), session).build();
        String header = request.header("Cookie");
        // The header carries each cookie as name=value followed by a semicolon, with attributes
        // such as path left out.
        assertTrue(header, header.contains("ss-id=b;") && header.contains("ss-pid=c;") && header.contains("X-UAId=d;"));
        assertTrue(header, !header.contains("path"));
    }

    @Test
    public void fewerCookiesOnlyReplaceSessionCookiesOfTheSameName() throws Exception {
        session.setCookies(set("ss-id=a", "other=1"));

        CookieHelper.saveCookie(response(200, "ss-id=b", "new=2"), session);
        // ss-id is overwritten and other=1 kept, but new=2 is dropped because no stored cookie has
        // that name.
        assertEquals(set("ss-id=b", "other=1"), session.getCookies());

        // The merge reaches the stored file, so it outlives the process.
        File prefs = new File(app.getDataDir(), "shared_prefs/" + Constants.USER_PREF_NAME + ".xml");
        // Reads the raw preferences XML, so the check does not go through the session object.
        String stored = new String(Files.readAllBytes(prefs.toPath()), StandardCharsets.UTF_8);
        assertTrue(stored, stored.contains("ss-id=b") && !stored.contains("ss-id=a"));

        session.setCookies(new HashSet<String>());
        // With nothing stored, a single ss-id finds no match and is not added.
        CookieHelper.saveCookie(response(200, "ss-id=c"), session);
        assertTrue(session.getCookies().isEmpty());
    }

    @Test
    public void onlyOkRepliesWithSetCookieAreStored() {
        session.setCookies(set("ss-id=a"));

        // Ignored despite carrying three cookies, because the code is 401.
        CookieHelper.saveCookie(response(401, "ss-id=x", "ss-pid=y", "X-UAId=z"), session);
        // A 200 reply with no Set-Cookie header leaves the stored set alone instead of clearing
        // it.
        CookieHelper.saveCookie(response(200), session);

        assertEquals(set("ss-id=a"), session.getCookies());
    }
}
