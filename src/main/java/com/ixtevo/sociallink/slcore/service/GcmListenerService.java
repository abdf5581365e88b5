/*
 * Receives Firebase push messages and turns their data payload into an app broadcast, a launcher
 * badge count and, for some actions, a system notification. onMessageReceived reads the body,
 * action-id, icon and badge entries, first broadcasts and applies the parsed badge count, then
 * picks a target activity from action-id and hands it to sendNotification. sendNotification places
 * that target on top of a MainActivity back stack, fetches the icon through getBitmapForUrl when
 * one is given, creates the channel on Android O and later, and posts the notification. Failures
 * are caught and logged, so a bad payload does not escape the service.
 */
package com.ixtevo.sociallink.slcore.service;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.newrelic.agent.android.instrumentation.HttpInstrumentation;
import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.activities.CommentsActivity;
import com.ixtevo.sociallink.slcore.activities.MainActivity;
import com.ixtevo.sociallink.slcore.activities.ProfileActivity;
import com.ixtevo.sociallink.slcore.activities.WebViewActivity;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import me.leolin.shortcutbadger.ShortcutBadger;

import timber.log.Timber;

public class GcmListenerService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            Timber.d("onMessageReceived message.data: " + message.getData());
            String body = message.getData().get("body");
            String actionId = message.getData().get("action-id");
            String imagePath = message.getData().get("icon");

            String badge = message.getData().get("badge");
            Timber.d("onMessageReceived actionId: " + actionId + ", badgeStr: " + badge + ", body: " + body);

            // Stays 0 when badge is missing or not an integer; for example "7" gives 7, while "7a"
            // throws NumberFormatException and leaves 0.
            int badgeCount = 0;

            if (badge!= null){
                try {
                    badgeCount = Integer.parseInt(badge);
                } catch (NumberFormatException e){}
            }

            // The broadcast and badge update run before the body and action checks, so a message
            // carrying only a badge still refreshes the count.
            Intent intent = new Intent();
            intent.setAction("com.ixtevo.sociallink.slcore.ALERT_RECEIVED");
            intent.putExtra("EXTRA_NOTIFICATION_BADGE_COUNT", badgeCount);
            sendBroadcast(intent);

            updateBadgeCount(badgeCount);

            // The "None" check ignores case, but the switch below matches action ids exactly, so
            // "Profile" passes here, then reaches default and returns without a notification.
            if (body != null && actionId != null && !body.isEmpty() && !actionId.isEmpty() && !actionId.equalsIgnoreCase("None")) {
                Intent msgIntent = null;

                switch (actionId) {
                    case "profile":
                        msgIntent = new Intent(this, ProfileActivity.class);
                        int profileVal=0;
                        // parseInt throws on a missing profile-id (null) or on non-numeric text;
                        // that is swallowed and the activity receives id 0, and the post case
                        // below behaves the same way.
                        try {
                            profileVal = Integer.parseInt(message.getData().get("profile-id"));
                        }catch (Exception ignore) {

                        }
                        msgIntent.putExtra("EXTRAS_PROFILE_ID", profileVal);
                        break;
                    case "post":
                        msgIntent = new Intent(this, CommentsActivity.class);
                        int postVal=0;
                        try {
                            postVal = Integer.parseInt(message.getData().get("post-id"));
                        }catch (Exception ignore) {

                        }
                        msgIntent.putExtra("EXTRAS_POST_ID", postVal);
                        break;
                    case "job_alert":
                        // Job alerts show no notification
                        break;
                    case "url":
                        String url = message.getData().get("url");
                        // A url action without a url value leaves msgIntent null, so nothing is
                        // shown.
                        if (url != null) {
                            msgIntent = WebViewActivity.createIntent(this, url);
                        }
                        break;
                    default:
                        // Unknown action ids end handling here; the broadcast and badge were
                        // already applied above.
                        return;
                }

                if(msgIntent != null) {
                    try {
                        sendNotification(body, msgIntent, imagePath);
                    } catch (Exception ex) {
                        Timber.d("onMessageReceived Error sending notification" + ex.getMessage());
                    }
                }
            } else {
                Timber.d("onMessageReceived no data");
            }
        } catch (Exception ex) {
            Timber.d("onMessageReceived Error creating notification" + ex.getMessage());
        }
    }

    /**
     * applyCountOrThrow throws when the launcher does not support badges; that is logged and
     * otherwise ignored.
     */
    private void updateBadgeCount(int badgeCount) {
        try {
            ShortcutBadger.applyCountOrThrow(getApplicationContext(), badgeCount);
        } catch (Exception e) {
            Timber.d("updateBadgeCount Error. count=" + badgeCount, e);
        }
    }

    /**
     * Create and show a simple notification containing the received push message.
     *
     * @param message push message received.
     */
    private void sendNotification(String message, Intent msgIntent, String imgpath) {
        Intent mainIntent = new Intent(this, MainActivity.class);

        // MainActivity, together with its manifest parents, sits under the target, so Back from
        // the opened screen returns to MainActivity. Request code 0 with FLAG_UPDATE_CURRENT
        // reuses a matching pending intent and overwrites its extras, such as EXTRAS_POST_ID, with
        // those of the newest push.
        PendingIntent pendingIntent =  TaskStackBuilder.create(this).addNextIntentWithParentStack(mainIntent)
                .addNextIntent(msgIntent).getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

        Uri notificationSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        String channelId = getResources().getString(R.string.notification_channel_id);
        String channelName = getResources().getString(R.string.notification_channel_name);

        // The vibration pattern and lights set here take effect before Android O; from O onward
        // the channel's settings below govern instead.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.drawable.ic_notification_icon_transparent)
                .setContentTitle(message)
                .setAutoCancel(true)
                .setVibrate(new long[] {500, 500, 500, 500, 500})
                .setLights(Color.BLUE, 1, 1)
                .setSound(notificationSoundUri)
                .setContentIntent(pendingIntent);

        // The icon is downloaded synchronously before posting, and a null bitmap just leaves the
        // large icon unset.
        if(imgpath != null) {
            Bitmap bitmap = getBitmapForUrl(imgpath);
            if (bitmap != null) {
                notificationBuilder.setLargeIcon(bitmap);
            }
        }

        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Once a channel id exists, recreating it does not change its importance, lights or
        // vibration, so new values here do not reach devices that already created the channel.
        if (notificationManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            channel.enableLights(true);
            channel.setLightColor(Color.RED);
            channel.enableVibration(true);
            channel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});

            notificationManager.createNotificationChannel(channel);
        }

        if(notificationManager != null) {
            // The id is fixed at 0, so each new push replaces the previous notification instead of
            // stacking beside it.
            notificationManager.notify(0, notificationBuilder.build());
        }
    }

    /**
     * Returns null when the URL is malformed (MalformedURLException is an IOException), the
     * download fails, or the data cannot be decoded as an image.
     */
    private Bitmap getBitmapForUrl(String urlStr)
    {
        Bitmap bitmap=null;
        URL myFileUrl;
        try {
            // Relative paths are resolved against the site URL
            if(urlStr.startsWith("/")){
                // For example, "/img/a.png" is appended unchanged to the site URL string.
                myFileUrl = new URL(UserSessionManager.getSiteUrl(getApplicationContext()) + urlStr);
            }else {
                myFileUrl = new URL(urlStr);
            }
            // The stream is closed once decoded, which frees its connection.
            InputStream is = HttpInstrumentation.openConnection(myFileUrl.openConnection()).getInputStream();
            bitmap = BitmapFactory.decodeStream(is);
            is.close();

        } catch(IOException exception) {}

        return bitmap;
    }
}
