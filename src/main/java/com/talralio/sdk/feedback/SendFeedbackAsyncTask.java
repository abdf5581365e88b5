/*
 * Runs on AsyncTask's background thread. It reads the endpoint from a system property, then, for
 * each FeedbackInfo passed to execute, builds one multipart form and posts it with a single
 * OkHttpClient shared by the loop. Failures are only logged, and nothing is returned to the
 * caller.
 */
package com.talralio.sdk.feedback;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import timber.log.Timber;

/**
 * Posts feedback as multipart/form-data (parts text, screenshot as a PNG file, systemInfo as JSON)
 * to the address in the system property talralio.feedback.url; with no address nothing is sent.
 */
public class SendFeedbackAsyncTask extends AsyncTask<SendFeedbackAsyncTask.FeedbackInfo, Integer, Void> {

    public static final String FEEDBACK_URL_PROPERTY = "talralio.feedback.url";

    private static final MediaType PNG = MediaType.parse("image/png");

    /** One feedback: the user's text, the marked screenshot and the device's system info. */
    public static class FeedbackInfo {
        final String text;
        final Bitmap screenshot;
        final Map<String, Object> systemInfo;

        public FeedbackInfo(String text, Bitmap screenshot, Map<String, Object> systemInfo) {
            this.text = text;
            this.screenshot = screenshot;
            this.systemInfo = systemInfo;
        }
    }

    @Override
    protected Void doInBackground(FeedbackInfo... feedbackInfos) {
        String url = System.getProperty(FEEDBACK_URL_PROPERTY);
        if (url == null || url.isEmpty()) {
            Timber.w("No feedback endpoint is set (system property %s); the feedback is not sent", FEEDBACK_URL_PROPERTY);
            return null;
        }
        OkHttpClient client = new OkHttpClient();
        for (FeedbackInfo info : feedbackInfos) {
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            // PNG is lossless, so the quality of 100 is ignored; the whole encoded image is held
            // in memory before the upload.
            info.screenshot.compress(Bitmap.CompressFormat.PNG, 100, png);
            RequestBody body = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("text", info.text)
                    .addFormDataPart("screenshot", "screenshot.png", RequestBody.create(PNG, png.toByteArray()))
                    .addFormDataPart("systemInfo", new JSONObject(info.systemInfo).toString())
                    .build();
            Request request = new Request.Builder().url(url).post(body).build();
            // try-with-resources closes the response, which releases its connection.
            try (Response response = client.newCall(request).execute()) {
                // isSuccessful holds for codes 200 to 299; any other code is logged, and the next
                // feedback is still sent.
                if (!response.isSuccessful()) {
                    Timber.e("Sending feedback failed: HTTP %d", response.code());
                }
            } catch (IOException | IllegalArgumentException e) {
                // An I/O failure is logged as well, and the loop moves on.
                Timber.e(e, "Sending feedback failed");
            }
        }
        return null;
    }
}
