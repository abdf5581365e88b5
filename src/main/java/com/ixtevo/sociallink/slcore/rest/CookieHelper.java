/*
 * Static helpers that read the session's stored cookies into a request's Cookie header and update
 * that store from Set-Cookie response headers. The interceptors call addCookie on the way out and
 * saveCookie on every response. Both go through UserSessionManager's getCookies and setCookies.
 */
package com.ixtevo.sociallink.slcore.rest;

import com.ixtevo.sociallink.slcore.utils.UserSessionManager;

import java.util.HashSet;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import timber.log.Timber;

public class CookieHelper {
    /**
     * Overloads that accept an interceptor chain, a request or a builder all end up in the builder
     * version.
     */
    public static Request.Builder addCookie(Interceptor.Chain chain, UserSessionManager userSessionManager) {
        return addCookie(chain.request().newBuilder(), userSessionManager);
    }

    public static Request.Builder addCookie(Request request, UserSessionManager userSessionManager) {
        return addCookie(request.newBuilder(), userSessionManager);
    }

    /**
     * Only the name=value part before the first ";" of each stored cookie is sent. For example,
     * stored "ss-id=abc; path=/" and "X-UAId=7; HttpOnly" give "ss-id=abc; X-UAId=7; ", in HashSet
     * iteration order.
     */
    public static Request.Builder addCookie(Request.Builder requestBuilder, UserSessionManager userSessionManager) {
        String cookies = "";
        // The cast requires getCookies() to return a HashSet; any other Set type throws
        // ClassCastException.
        HashSet<String> storedCookies = (HashSet) userSessionManager.getCookies();
        for (String cookie : storedCookies) {
            cookies += cookie.split(";")[0] + "; ";
        }
        Timber.v("addCookeis() " + storedCookies.size() + " cookies");
        // An empty store leaves the builder unchanged. header() replaces any existing Cookie
        // header, so a retried request carries only the current cookies.
        if (cookies != null && !cookies.isEmpty()) return requestBuilder.header("Cookie", cookies);
        else return requestBuilder;
    }

    /**
     * Changes the store only for an HTTP 200 response that has at least one Set-Cookie header. Any
     * other response leaves the stored cookies as they were.
     */
    public static void saveCookie(Response originalResponse, UserSessionManager userSessionManager) {
        HashSet<String> newCookies;
        // Get previously saved cookies to match and replace any new cookies
        HashSet<String> oldCookies = new HashSet<String>(userSessionManager.getCookies());
        // The copy is taken so the session's own set is not modified until setCookies is called.
        Timber.v("saveCookie() oldCookies:" + (oldCookies == null ? 0 : oldCookies.size()));

        if (originalResponse != null && originalResponse.code() == 200 && !originalResponse.headers("Set-Cookie").isEmpty()) {
            Timber.v("saveCookie() Saving cookies.....");

            newCookies = new HashSet<String>();
            for (String cookie : originalResponse.headers("Set-Cookie")) {
                newCookies.add(cookie);
                Timber.v("saveCookie() cookie:" + cookie.split("=")[0]);
            }

            // Three or more new cookies are treated as a full new session and replace the whole
            // store.
            if (newCookies.size() >= 3) {
                userSessionManager.setCookies(newCookies);
            } else {
                // With one or two cookies, each may only replace a stored cookie of the same kind.
                // For example, new "ss-id=x" and "foo=1" against a stored ss-id: ss-id is swapped
                // and foo=1 is dropped.
                for (String newCookie : newCookies) {
                    oldCookies = replaceExistingCookie(oldCookies, newCookie);
                }
                userSessionManager.setCookies(oldCookies);
            }
        }
        // Read back only to log how many cookies are now stored.
        HashSet<String> savedCookies = (HashSet<String>) userSessionManager.getCookies();
        Timber.v("saveCookie() newCookies:" + (savedCookies == null ? 0 : savedCookies.size()));
    }

    /**
     * Swaps at most one stored cookie whose X-UAId, ss-id or ss-pid name matches the new one. A
     * new cookie with no match, or an empty store, leaves the set unchanged, so nothing new is
     * ever added here.
     */
    private static HashSet<String> replaceExistingCookie(HashSet<String> oldCookies, String newCookie) {
        if (oldCookies == null || oldCookies.size() < 1 || newCookie == null) return oldCookies;

        // "ss-pid=" does not contain "ss-id=", so the two session ids are matched independently.
        for (String oldCookie: oldCookies) {
            if((oldCookie.contains("X-UAId=") && newCookie.contains("X-UAId=")) ||
                (oldCookie.contains("ss-id=") && newCookie.contains("ss-id=")) ||
                    (oldCookie.contains("ss-pid=") && newCookie.contains("ss-pid="))) {
                // The method returns straight after changing the set, so the loop never continues
                // over a modified set. That avoids ConcurrentModificationException.
                oldCookies.remove(oldCookie);
                oldCookies.add(newCookie);
                Timber.v("Replacing cookie... old: " + oldCookie.split("=")[0] + ", new: "+ newCookie.split("=")[0]);
                return oldCookies;
            }
        }

        return oldCookies;
    }


}
