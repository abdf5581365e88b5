// Stands in for Firebase Cloud Messaging's RemoteMessage: only the data payload the app reads.
package com.google.firebase.messaging;

import java.util.Map;

/**
 * A push message's data payload as key/value strings.
 */
public class RemoteMessage {

    private final Map<String, String> data;

    RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }
}
