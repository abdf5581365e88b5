// Stands in for Firebase's FirebaseInstanceId: hands out one token per install, made once as a
// random UUID and kept in the app's SharedPreferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The token is readable once a FirebaseInstanceIdService has been created in this process;
 * before that getToken returns null, as Firebase does while it has no token yet.
 */
public class FirebaseInstanceId {

    private static final String PREFS_NAME = "FirebaseInstanceId";
    private static final String TOKEN_KEY = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private Context context;

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    synchronized void attach(Context context) {
        this.context = context.getApplicationContext();
    }

    public synchronized String getToken() {
        if (context == null) {
            return null;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String token = prefs.getString(TOKEN_KEY, null);
        if (token == null) {
            // A local random UUID here; Firebase gets its token from its servers.
            token = UUID.randomUUID().toString();
            prefs.edit().putString(TOKEN_KEY, token).commit();
        }
        return token;
    }
}
