/*
 * Drives sign-in through DataService against a local MembersServer loaded from
 * stubs/server/data.json, then checks what UserSessionManager keeps and how later calls use it.
 * Each test reloads the server data in setUp and builds a fresh UserSessionManager and DataService
 * on the Robolectric application. Asynchronous replies are awaited through Reply.await, which
 * pumps AppDriver until the handler has fired. logIn copies the reply into the session, so
 * ownProfile must come after it because it reads the client and member IDs from that session. One
 * test wires ReauthenticateInterceptor into its own OkHttp client to watch connection reuse after
 * a forced re-sign-in.
 */
package com.ixtevo.sociallink.slcore.rest;

import android.app.Application;

import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.models.AuthenticationResponse;
import com.ixtevo.sociallink.slcore.models.MemberProfile;
import com.ixtevo.sociallink.slcore.models.UserCredentials;
import com.ixtevo.sociallink.slcore.service.DataService;
import com.ixtevo.sociallink.slcore.service.ResponseHandler;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.utils.Utility;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Sign-in and session through DataService and the app's REST code, against the members' server stand-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerSessionTest {

    /**
     * One server serves the whole class, and setUp reloads its data before every test instead of
     * starting a new one.
     */
    private static MembersServer server;

    private Application app;
    private UserSessionManager session;
    private DataService dataService;

    /** Before any app class reads the server URL: Constants keeps the first one. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = MembersServer.shared(new File("stubs/server/data.json"));
    }

    @Before
    public void setUp() throws Exception {
        // Puts the server back to the file's data before every test, reading the whole file as
        // UTF-8 text and passing it in one string.
        server.load(new String(java.nio.file.Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8"));
        app = RuntimeEnvironment.getApplication();
        Utility.init(false); // as AppModule does first
        session = new UserSessionManager(app);
        dataService = new DataService(app, session);
    }

    /** What a handler was given. */
    private static class Reply<T> implements ResponseHandler<T> {
        /**
         * Boxed so that null means no reply yet; await polls until this becomes non-null.
         */
        Boolean success;
        T value;

        @Override
        public void handleResponse(boolean isSC200, T t) {
            // Records the status flag and the body together; on a refused login the body is still
            // the parsed reply, which is how sharedUserNameAsksForTheEmailAddress reads its error
            // code.
            success = isSC200;
            value = t;
        }

        Reply<T> await() {
            // Fails with "no reply" if the handler has not run within AppDriver.TIMEOUT_MS;
            // returning this lets ownProfile chain the call.
            assertTrue("no reply", AppDriver.runUntil(() -> success != null, AppDriver.TIMEOUT_MS));
            return this;
        }
    }

    /** The credentials LoginActivity sends. */
    private static UserCredentials credentials(String userName, String password, String email) {
        // Only the three arguments vary; the remaining flags ask for the member config and an
        // exchange token, the token that the re-sign-in test depends on.
        UserCredentials credentials = new UserCredentials();
        credentials.setUsername(userName);
        credentials.setPassword(password);
        credentials.setEmailAddress(email);
        credentials.setIncludeMemberConfig(true);
        credentials.setIncludeExchangeToken(true);
        credentials.setUserType("Member");
        credentials.setClientID(1);
        return credentials;
    }

    /**
     * Asserts success before storing the reply, so a failed login stops the test here rather than
     * leaving an empty session for later calls.
     */
    private AuthenticationResponse logIn(String userName, String password, String email) {
        Reply<AuthenticationResponse> login = new Reply<>();
        dataService.login(app, credentials(userName, password, email), login);
        login.await();
        assertTrue(login.success);
        session.createUserLoginSession(login.value); // as LoginActivity does
        return login.value;
    }

    private Reply<MemberProfile> ownProfile() {
        Reply<MemberProfile> profile = new Reply<>();
        // The member ID goes in twice, once as the caller and once as the profile asked for,
        // matching the Member/101/MemberProfile?ProfileID=101 request built by hand below.
        dataService.getProfile(app, session.getClientId(), session.getMemberId(), session.getMemberId(), profile);
        return profile.await();
    }

    @Test
    public void logsInAndUsesTheSession() {
        AuthenticationResponse response = logIn("alice", "harbour1", null);

        assertTrue(response.isValid());
        assertEquals(101, response.getMemberID());
        // The returned member config points back at the server's own base URL.
        assertEquals(server.getBaseUrl(), response.getMemberConfig().getSiteUrl());
        assertEquals(3, session.getCookies().size());
        Reply<MemberProfile> profile = ownProfile();
        assertTrue(profile.success);
        assertEquals("Alice Archer", profile.value.getPersonalInformation().getFullName());
    }

    @Test
    public void signsInAgainWithTheExchangeTokenWhenTheServerForgotTheSession() {
        logIn("alice", "harbour1", null);
        // Kept as text so the check after re-sign-in compares the cookie values, not the set
        // object.
        String oldCookies = session.getCookies().toString();

        // The server drops its sessions, so the next profile call first meets a refusal, and the
        // test expects the call to succeed after signing in again.
        server.forgetSessions();
        Reply<MemberProfile> profile = ownProfile();

        assertTrue(profile.success);
        assertNotNull(profile.value.getPersonalInformation());
        // Exactly one session exists afterwards, so the re-sign-in created one new session and no
        // extras.
        assertEquals(1, server.sessionCount());
        assertTrue(!oldCookies.equals(session.getCookies().toString()));
    }

    @Test
    public void theRefusedReplyGivesBackItsConnectionWhenSignedInAgain() throws Exception {
        logIn("alice", "harbour1", null);
        server.forgetSessions();
        // A bare client carrying only the interceptor, so the pool counts below reflect just this
        // one call.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new ReauthenticateInterceptor(app, session, dataService)).build();

        try (Response response = client.newCall(new Request.Builder().url(server.getBaseUrl()
                + "Ams/1/Member/101/MemberProfile?ProfileID=101&Device=Android").build()).execute()) {
            assertEquals(200, response.code());
        }

        // Every pooled connection is idle, so the refused first response was closed before the
        // retry and holds no connection.
        assertEquals(client.connectionPool().connectionCount(), client.connectionPool().idleConnectionCount());
    }

    @Test
    public void sharedUserNameAsksForTheEmailAddress() {
        Reply<AuthenticationResponse> first = new Reply<>();
        dataService.login(app, credentials("sam", "tide2024", null), first);
        first.await();

        // Without an email the shared user name is refused with MultipleAccounts; the same
        // credentials plus an email address then select a single account.
        assertTrue(!first.success);
        assertEquals("MultipleAccounts", first.value.getResponseStatus().getErrorCode());

        AuthenticationResponse withEmail = logIn("sam", "tide2024", "sam.stone@example.org");
        assertEquals(106, withEmail.getMemberID());
        assertEquals("Sam Stone", withEmail.getFullName());
    }
}
