/*
 * Exercises push handling by starting GcmListenerService and InstanceIDListenerService directly,
 * as the push host would, against a MembersServer whose data gains two extra notifications for
 * member 101. Messages arrive as intent extras. The tests then read the posted notifications and
 * their content intents through Robolectric shadows, together with the ALERT_RECEIVED broadcasts
 * that carry the badge count. The token tests check that a refreshed token is stored whether or
 * not anyone is signed in, and that it reaches the server only after AppDriver.signIn. Every test
 * starts from freshly loaded server data and the Robolectric application.
 */
package com.ixtevo.sociallink.slcore.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.design.widget.TabLayout;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixtevo.sociallink.slcore.AppDriver;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.CommentsActivity;
import com.ixtevo.sociallink.slcore.activities.MainActivity;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.widgets.BadgeView;
import com.ixtevo.sociallink.stubs.server.MembersServer;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push tokens and messages, with the push host's part (starting the two services) played here. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static MembersServer server;

    private Application app;

    @BeforeClass
    public static void startServer() throws Exception {
        server = MembersServer.shared(new File("stubs/server/data.json"));
    }

    @Before
    public void setUp() throws Exception {
        // Parses the shared data file and adds a Notifications array before loading, so only this
        // class sees two notifications for member 101; the file on disk is untouched.
        JsonObject data = new JsonParser().parse(new String(Files.readAllBytes(new File("stubs/server/data.json").toPath()), "UTF-8"))
                .getAsJsonObject();
        data.add("Notifications", new JsonParser().parse("[{\"Id\": 901, \"MemberID\": 101, \"ActorId\": 102, "
                + "\"Text\": \"Ben Baker liked your post.\", \"PostId\": 501, \"DateCreated\": \"2025-03-02T09:00:00.0000\"}, "
                + "{\"Id\": 902, \"MemberID\": 101, \"ActorId\": 103, \"Text\": \"Chloe Chen liked your post.\", \"PostId\": 501, "
                + "\"DateCreated\": \"2025-03-02T10:00:00.0000\"}]"));
        server.load(data.toString());
        app = RuntimeEnvironment.getApplication();
    }

    /** The push host hands a message to GcmListenerService: key, value, key, value... */
    private static void push(String... data) {
        Intent message = new Intent("com.google.firebase.MESSAGING_EVENT");
        // Extras are read two at a time, so push("a", "1", "b", "2") sets a=1 and b=2; an odd
        // count would throw on data[i + 1].
        for (int i = 0; i < data.length; i += 2) message.putExtra(data[i], data[i + 1]);
        // create then startCommand hands the intent over as the system would, with a new service
        // instance on each call.
        Robolectric.buildService(GcmListenerService.class, message).create().startCommand(0, 1);
    }

    private List<Notification> notifications() {
        // Every notification the NotificationManager shadow has recorded during this test.
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    /** The screens that a notification opens, the last one on top. */
    private static Intent[] opens(Notification notification) {
        // The content intent's saved intents, where index 0 is the main screen underneath and the
        // last one is the screen shown on top.
        return shadowOf(notification.contentIntent).getSavedIntents();
    }

    private List<Integer> badgeBroadcasts() {
        List<Integer> counts = new ArrayList<>();
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // Only badge broadcasts are counted; -1 marks one sent without the count extra, which
            // the equality checks would then reject.
            if ("com.ixtevo.sociallink.slcore.ALERT_RECEIVED".equals(sent.getAction())) {
                counts.add(sent.getIntExtra("EXTRA_NOTIFICATION_BADGE_COUNT", -1));
            }
        }
        return counts;
    }

    @Test
    public void tokenRefreshStoresTheTokenAndRegistersItForASignedInMemberWhoAllowedPushes() {
        // Signs in member 101 before the refresh so the new token has a member to be registered
        // for.
        AppDriver.signIn("alice", "harbour1", true);
        Robolectric.buildService(InstanceIDListenerService.class).create().startCommand(0, 1);
        String token = FirebaseInstanceId.getInstance().getToken();
        assertNotNull(token);
        assertEquals(token, new UserSessionManager(app).getPushNotificationToken());
        // Registration is asynchronous, so the server is polled until the token appears rather
        // than checked once.
        assertTrue(AppDriver.runUntil(() -> server.deviceTokens(101).contains(token), AppDriver.TIMEOUT_MS));
    }

    @Test
    public void tokenRefreshWhileSignedOutOnlyStoresTheToken() {
        Robolectric.buildService(InstanceIDListenerService.class).create().startCommand(0, 1);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), new UserSessionManager(app).getPushNotificationToken());
        // Allows 500 ms for any stray registration to arrive, then checks each of members 101 to
        // 106 has no token.
        AppDriver.settle(500);
        for (int member = 101; member <= 106; member++) assertTrue(server.deviceTokens(member).isEmpty());
    }

    @Test
    public void profileMessageNotifiesWithItsSiteRootIconAndOpensTheProfileAboveTheMainScreen() {
        AppDriver.signIn("alice", "harbour1", true);
        // The icon is a site-relative path, and the large-icon check below expects it to be
        // resolved and loaded while signed in.
        push("body", "Ben Baker wants to connect.", "action-id", "profile", "profile-id", "102", "badge", "3",
                "icon", "/images/headshots/ben.png");
        assertEquals(1, notifications().size());
        Notification shown = notifications().get(0);
        // The notification uses the app's channel, and that channel exists in the manager, so it
        // was created before posting.
        assertEquals(app.getString(R.string.notification_channel_id), shown.getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getNotificationChannel(shown.getChannelId()));
        assertEquals("Ben Baker wants to connect.", shadowOf(shown).getContentTitle());
        assertNotNull(shown.getLargeIcon());
        Intent[] opens = opens(shown);
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(ProfileActivity.class.getName(), opens[1].getComponent().getClassName());
        // The profile ID arrives as the string "102" and is passed on as an int extra.
        assertEquals(102, opens[1].getIntExtra("EXTRAS_PROFILE_ID", 0));
    }

    @Test
    public void postMessageOpensThePostsCommentsLoadedById() {
        AppDriver.signIn("alice", "harbour1", true);
        push("body", "Ben Baker commented on your post.", "action-id", "post", "post-id", "501", "badge", "1");
        Intent[] opens = opens(notifications().get(0));
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(CommentsActivity.class.getName(), opens[1].getComponent().getClassName());
        assertEquals(501, opens[1].getIntExtra("EXTRAS_POST_ID", 0));
        // Only the post ID is handed over, with no serialized post item, so CommentsActivity has
        // to load the post by ID; the visible-text wait below checks that load.
        assertNull(opens[1].getSerializableExtra("EXTRAS_POST_ITEM"));

        CommentsActivity comments = AppDriver.open(opens[1]);
        assertTrue(AppDriver.runUntil(() -> {
            String texts = AppDriver.visibleTexts(comments.getWindow().getDecorView());
            return texts.contains("Fair winds this weekend.") && texts.contains("I'll crew if you need a hand.");
        }, AppDriver.TIMEOUT_MS));
    }

    @Test
    public void urlMessageOpensTheWebViewAndGoesWithoutAnIconThatDoesNotLoad() {
        // No member is signed in here, and the icon does not load, yet the notification is still
        // shown, only without a large icon.
        push("body", "Regatta entries are open.", "action-id", "url", "url", "https://harbour-guild.example.org/regatta",
                "icon", server.getBaseUrl() + "images/none.png");
        Notification shown = notifications().get(0);
        assertNull(shown.getLargeIcon());
        Intent[] opens = opens(shown);
        assertEquals(MainActivity.class.getName(), opens[0].getComponent().getClassName());
        assertEquals(WebViewActivity.class.getName(), opens[1].getComponent().getClassName());
        assertEquals("https://harbour-guild.example.org/regatta", opens[1].getStringExtra(WebViewActivity.EXTRAS_URL));
    }

    @Test
    public void jobAlertNoneEmptyBodyOrUnknownActionShowNoNotificationButStillBroadcastTheBadge() {
        push("body", "New jobs match your alert.", "action-id", "job_alert", "badge", "2");
        push("body", "News from the office.", "action-id", "None", "badge", "2");
        push("body", "", "action-id", "profile", "profile-id", "102", "badge", "2");
        push("body", "Something new.", "action-id", "party", "badge", "2");
        assertTrue(notifications().isEmpty());
        assertEquals(4, badgeBroadcasts().size());
        for (int count : badgeBroadcasts()) assertEquals(2, count);
    }

    @Test
    public void signedInTheAlertsBadgeFollowsTheBroadcast() {
        MainActivity main = AppDriver.signIn("alice", "harbour1", true);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.tab_layout);
        // The alerts tab is second from the end, and its custom view is the BadgeView showing the
        // count.
        BadgeView alerts = (BadgeView) tabs.getTabAt(tabs.getTabCount() - 2).getCustomView();
        // After sign-in the badge first shows 2, which matches the two notifications for member
        // 101 added in setUp.
        assertTrue(AppDriver.runUntil(() -> alerts.getTextView().isShown() && "2".equals(alerts.getTextView().getText().toString()),
                AppDriver.TIMEOUT_MS));

        push("body", "Dev Dutta liked your post.", "action-id", "post", "post-id", "501", "badge", "5");
        AppDriver.settle(200);
        // The badge takes the pushed count of 5 in place of the 2 it showed before.
        assertEquals("5", alerts.getTextView().getText().toString());
    }
}
