/*
 * Process-wide helper reached through the eagerly created singleton from getInstance, plus static
 * methods that read the production flag stored by init. isProduction unboxes that Boolean, so init
 * must run before it or anything that reaches it, such as getStaticClientId and the URL builders
 * when the server property is unset. Instance methods cover connectivity checks, modal alerts,
 * relative date text from UTC timestamps, search-result styling and dp-to-pixel conversion. Static
 * methods cover server URLs, client ids, version text, link extraction, shared-text intents and
 * the push notification prompt. The refresh-feed flag lives on the singleton, so a value set by
 * one caller is seen by every later reader.
 */
package com.ixtevo.sociallink.slcore.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.DisplayMetrics;
import android.util.Patterns;
import android.view.View;
import android.widget.Toast;

import com.ixtevo.sociallink.slcore.R;
import com.ixtevo.sociallink.slcore.service.DataService;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

import timber.log.Timber;

public class Utility {
    /**
     * Null until init is called, and read only through isProduction.
     */
    private static Boolean production;
    /**
     * Created when the class loads, so getInstance never returns null and every caller shares the
     * formatters and refresh flag below.
     */
    private static Utility ourInstance = new Utility();
    /**
     * These formatters use the device's default time zone, since SimpleDateFormat starts with it.
     * sdfYesterday and sdfTime share one clock pattern, such as 3:05 PM.
     */
    private SimpleDateFormat sdfYesterday = new SimpleDateFormat("h:mm a", java.util.Locale.US);
    /**
     * Full form for any event outside today and yesterday: month name, day, comma, year, then " at
     * " and the clock time.
     */
    private SimpleDateFormat sdfDate = new SimpleDateFormat("MMMM d',' yyyy 'at' h:mm a", java.util.Locale.US);
    private SimpleDateFormat sdfTime = new SimpleDateFormat("h:mm a", java.util.Locale.US);
    /**
     * Defaults to false and is held on the singleton, so it outlives any one screen.
     */
    private boolean shouldRefreshFeed;

    private Utility() {
    }

    public static Utility getInstance() {
        return ourInstance;
    }

    public boolean shouldRefreshFeed() {
        return shouldRefreshFeed;
    }

    public void setShouldRefreshFeed(boolean shouldRefreshFeed) {
        this.shouldRefreshFeed = shouldRefreshFeed;
    }

    public static void init(Boolean productionEnvironment) {
        production = productionEnvironment;
    }

    /**
     * Returns true as soon as any network reported by the system is CONNECTED. Returns false when
     * there is no ConnectivityManager, no network list or no connected entry.
     */
    public Boolean isNetAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm != null) {
            NetworkInfo[] info = cm.getAllNetworkInfo();
            if (info != null) {
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    public void alertDialog(Activity c, String message) {
        alertDialog(c, message, null, null);
    }

    public void alertDialog(Activity c, String message, String title) {
        alertDialog(c, message, title, null);
    }

    /**
     * Shows a non-cancelable message box whose only button, OK, closes it, so back and outside
     * taps do nothing. Returns without showing anything for a null, finishing or destroyed
     * activity, since the dialog needs a live activity window.
     */
    public void alertDialog(Activity c, String message, String title, final View focusView) {
        if (c == null || c.isFinishing() || c.isDestroyed()) {
            return;
        }
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(c);
        alertDialogBuilder.setMessage(message);
        if (title != null) {
            alertDialogBuilder.setTitle(title);
        }
        alertDialogBuilder
                .setCancelable(false)
                .setNegativeButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        if (focusView != null) {
                            // Focus is requested 100 ms after the cancel so it lands once the
                            // dialog is taken down. The Handler binds to the looper of the thread
                            // running the click.
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    if (focusView != null) {
                                        focusView.requestFocus();
                                    }
                                }
                            }, 100);
                        }

                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
    }

    /**
     * Returns the name of the top back stack entry, or an empty string when the back stack is
     * empty.
     */
    public String getCurrentFragment(FragmentManager fragmentManager) {
        String tagString = "";
        if(fragmentManager.getBackStackEntryCount() != 0)
            tagString = fragmentManager.getBackStackEntryAt(fragmentManager.getBackStackEntryCount() - 1).getName();
        return tagString;
    }

    /**
     * Scales by densityDpi/160 and truncates toward zero. At 480 dpi the factor is 3.0, so 10.5 dp
     * gives 31.5 and then 31 px.
     */
    public int convertDpToPixel(float dp, Context context) {
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) (dp * (metrics.densityDpi / 160.0F));
    }


    /**
     * Builds relative text for a UTC timestamp string in the toDate format. Year and day of year
     * are compared in the device's default calendar.
     */
    public String getDateTextToDisplay(String eventDate) {
        String textToDisplay = "";

        Date date = toDate(eventDate);

        Calendar now = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance(); yesterday.set(Calendar.DAY_OF_YEAR, -1);
        Calendar eventTime = Calendar.getInstance();
        eventTime.setTime(date);

        if (now.get(Calendar.YEAR) == eventTime.get(Calendar.YEAR)) {
            if (now.get(Calendar.DAY_OF_YEAR) == eventTime.get(Calendar.DAY_OF_YEAR)) {
                // Whole minutes elapsed, truncated. A future event gives zero or a negative count
                // and falls through to Just Now.
                long diffMinutes = (now.getTimeInMillis() - eventTime.getTimeInMillis()) / 1000 / 60;

                // 61 to 119 minutes give diffHours 1 and About an hour ago, and 120 or more give
                // Today at. Exactly 60 fails this test and shows 60 minutes ago.
                if (diffMinutes > 60) {
                    long diffHours = diffMinutes / 60;
                    if (diffHours > 1) {
                        textToDisplay = "Today at " + sdfTime.format(eventTime.getTime());
                    }
                    else {
                        textToDisplay = "About an hour ago";
                    }

                }
                else if (diffMinutes > 0) {
                    // Singular only for exactly one minute; 2 to 60 minutes use the plural.
                    if (diffMinutes > 1) {
                        textToDisplay = diffMinutes + " minutes ago";
                    }
                    else {
                        textToDisplay = diffMinutes + " minute ago";
                    }
                }
                else {
                    textToDisplay = "Just Now";
                }

            }
            else {
                // Only a day-of-year gap of exactly one counts as yesterday; larger gaps within
                // the same year show the full date.
                if (now.get(Calendar.DAY_OF_YEAR) - eventTime.get(Calendar.DAY_OF_YEAR) == 1) {
                    textToDisplay = "Yesterday at " + sdfYesterday.format(eventTime.getTime());
                }
                else {
                    textToDisplay = sdfDate.format(eventTime.getTime());
                }
            }
        }
        else {
            // A different calendar year always gets the full date, even when the event was only
            // one day earlier.
            textToDisplay = sdfDate.format(eventTime.getTime());
        }
        return textToDisplay;

    }

    /**
     * Parses text of the form yyyy-MM-dd'T'HH:mm:ss, a dot and fraction digits, read as UTC.
     * Returns null and prints the stack trace when the text does not match the pattern.
     */
    public Date toDate(String date){
        // A new formatter is made on each call, so setting UTC here leaves the shared display
        // formatters in the default zone.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSS", java.util.Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date newDate = null;

        try {
            newDate = format.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return  newDate;
    }

    /**
     * Replaces every literal [token] in the URL with the session token, since String.replace
     * substitutes all occurrences.
     */
    public String replaceToken(String url,UserSessionManager session){
        return url.replace("[token]", session.getToken());
    }

    /**
     * The base string comes from R.string.you_searched_for_html with "[value]" swapped for the
     * search term. The spans run from the inserted term to the end of the text. Any
     * failure yields an empty Spannable. A null context or value also returns it.
     */
    public Spannable getSearchTextToDisplay(Context context, String value){
        Spannable text = new SpannableString("");
        try {
            if(context != null && value != null) {
                String resultText = context.getString(R.string.you_searched_for_html);
                resultText = resultText.replace("[value]", value);
                // The placeholder's index in the raw template is also where the inserted term
                // starts, so searching from it skips earlier text equal to the term. For example,
                // template "A [value]" with value "A" starts the spans at index 2, not 0.
                int startIndex = context.getString(R.string.you_searched_for_html).indexOf("[value]");
                text = new SpannableString(resultText);
                text.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.black)), resultText.indexOf(value, startIndex), resultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                text.setSpan(new StyleSpan(Typeface.BOLD_ITALIC), resultText.indexOf(value, startIndex), resultText.length(), 0);
                // A relative size of 1.00 leaves the text size unchanged.
                text.setSpan(new RelativeSizeSpan(1.00f), resultText.indexOf(value, startIndex), resultText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } catch (Exception e) {
            text = new SpannableString("");
        }

        return  text;
    }

    /** When set (e.g. http://127.0.0.1:8080/), this is the server base instead of the fixed hosts. */
    public static final String SERVER_URL_PROPERTY = "sociallink.server.url";

    public static final String getBaseAmsUrl() {
        return (getBaseUrl()+"Ams/");
    }

    public static final String getBaseYmcUrl() {
        return (getBaseUrl()+"Ymc/");
    }

    /**
     * Chains the base, "Ams/" and "Authenticate/" in that order, so the base must end with a slash
     * for the segments to form a path.
     */
    public static final String getAuthenticateUrl() {
        return (getBaseAmsUrl()+"Authenticate/");
    }

    /**
     * A set system property wins and is used exactly as given. Otherwise isProduction chooses
     * between the two fixed hosts.
     */
    private static final String getBaseUrl() {
        String serverUrl = System.getProperty(SERVER_URL_PROPERTY);
        if (serverUrl != null) return serverUrl;
        return (isProduction()) ? "https://ws.ixtevo.com/" : "https://qa01-ws.ymem.net/";
    }

    /**
     * Reads the production or development client id string resource, and returns 0 when that text
     * is not a valid integer.
     */
    public static int getStaticClientId(Context context) {
        String clientIdStr = (isProduction()) ? context.getString(R.string.client_id_prod) : context.getString(R.string.client_id_dev);
        int result = 0;

        try {
            result = Integer.parseInt(clientIdStr);
        } catch (NumberFormatException e) {
        }

        return result;
    }

    /**
     * Unboxes production, so it throws NullPointerException if init has not stored a value.
     */
    public static final boolean isProduction() {
        return production;
    }

    /**
     * Returns the version name, with " (versionCode) Dev" appended outside production. Any
     * exception is logged with Timber, and a failure before the name is read leaves "?".
     */
    public static String getVersionString(Context context) {
        String ret = "?";

        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String versionName = packageInfo.versionName;
            ret = versionName;

            if (!isProduction()) {
                ret += " (" + versionCode + ") Dev";
            }

        } catch (Exception e) {
            Timber.e(e);
        }

        return ret;
    }

    /**
     * Returns null for null or empty text. Otherwise it returns a list, possibly empty, of every
     * WEB_URL match in the order found.
     */
    public static List<String> extractLinks(String text) {
        List<String> links = null;

        if (text != null && !text.isEmpty()) {
            links = new ArrayList<>();
            Matcher m = Patterns.WEB_URL.matcher(text);

            while (m.find()) {
                String url = m.group();
                links.add(url);
            }
        }

        return links;
    }

    /**
     * Reads a public static field of the class named by the package name plus ".BuildConfig";
     * field.get(null) works because the field is static. Returns null, after printing the stack
     * trace, when the class or field is missing or the field is not accessible.
     */
    public static Object getBuildConfigValue(Context context, String fieldName) {
        Object value = null;

        try {
            String packageName = context.getPackageName();
            Class<?> clazz = Class.forName(packageName + ".BuildConfig");
            Field field = clazz.getField(fieldName);
            value = field.get(null);

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        return value;
    }

    /**
     * Returns the EXTRA_TEXT of an ACTION_SEND intent whose type is exactly text/plain. Any other
     * action or type, a missing extra or an empty string gives null.
     */
    public static String extractSharedTextFromIntent(Intent intent) {
        String sharedText = null;

        if (intent != null) {
            String action = intent.getAction();
            String type = intent.getType();

            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {
                    sharedText = intent.getStringExtra(Intent.EXTRA_TEXT);
                    if (!(sharedText != null && sharedText.length() > 0)) {
                        sharedText = null;
                    }
                }
            }
        }

        return sharedText;
    }

    /**
     * Uses the system-wide display metrics rather than a context's, and rounds: at 480 dpi, 45 px
     * gives 15.0.
     */
    public static float convertPixelsToDp(float px){
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float dp = (px / (metrics.densityDpi / 160.0F));
        return Math.round(dp);
    }

    /**
     * Static counterpart that rounds instead of truncating: at 480 dpi, 10.5 dp gives 32 px, where
     * the context version gives 31.
     */
    public static float convertDpToPixel(float dp){
        Resources resources = Resources.getSystem();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float px = (metrics.densityDpi / 160.0F)*dp;
        return Math.round(px);
    }

    /**
     * Asks the user whether to allow push notifications and records the answer in the session;
     * postOperation runs after either button. Nothing happens for a null activity. The dialog is
     * built but not shown if the activity is finishing or destroyed.
     */
    public static void checkForNotificationPermission(
            final Activity activity,
            final DataService dataService,
            final UserSessionManager session,
            final Runnable postOperation) {
        if (activity != null) {
            AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
            dialog.setTitle(activity.getResources().getString(R.string.permission_notifications_title, activity.getResources().getString(R.string.app_name)));
            dialog.setMessage(R.string.permission_notifications_info);
            dialog.setCancelable(false)
                    .setNegativeButton(R.string.permission_do_not_allow, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // Declining disables notifications and marks the question as asked
                            // right away, before postOperation runs.
                            session.setPushNotificationsEnabled(false);
                            session.setAskedAboutPushNotifications();

                            if (postOperation != null) {
                                postOperation.run();
                            }

                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.permission_allow, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    session.setPushNotificationsEnabled(true);
                    String token = session.getPushNotificationToken();

                    // The question is marked as asked only when a token exists and registerDevice
                    // returns without throwing. Otherwise a toast reports the failure, and
                    // notifications stay enabled in the session.
                    if (token != null) {
                        try {
                            dataService.registerDevice(activity.getApplicationContext(), token);
                            session.setAskedAboutPushNotifications();
                        } catch (Exception ex) {
                            Toast.makeText(activity, "Error registering for push notifications", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(activity, "Error registering for push notifications", Toast.LENGTH_SHORT).show();
                    }

                    if (postOperation != null) {
                        postOperation.run();
                    }

                    dialog.dismiss();
                }
            });

            AlertDialog alView = dialog.create();
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                alView.show();
            }
        }
    }
}
