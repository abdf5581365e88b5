/*
 * Builds lazily, and then caches, one OkHttpClient and a Retrofit IxteVoApi service per endpoint
 * group, all sharing that client. Requests pass through the interceptors in the order they are
 * added. The cookie-adding interceptor runs first, then gzip for uploads, then the 401 retry, then
 * cookie saving, and logging runs innermost. Responses come back the opposite way, so cookies from
 * a response are saved before the re-authentication check runs. Callers pick a service with
 * getClient(Type). Every service then shares the same timeouts, cookie store and single-thread
 * dispatcher.
 */
package com.ixtevo.sociallink.slcore.rest;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.ixtevo.sociallink.slcore.service.DataServiceInterface;
import com.ixtevo.sociallink.slcore.utils.Constants;
import com.ixtevo.sociallink.slcore.utils.UserSessionManager;
import com.ixtevo.sociallink.slcore.utils.Utility;

import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class ApiClient {

    /**
     * Timeouts in seconds for connecting, reading and writing. The write limit also bounds how
     * long one chunk of a file upload may take.
     */
    private static final int CONNECTION_TIMEOUT_SECONDS = 25;
    private static final int READ_TIMEOUT_SECONDS = 30;
    private static final int FILE_UPLOAD_TIMEOUT_SECONDS = 25;

    private Dispatcher dispatcher;
    private AddCookiesInterceptor addCookiesInterceptor;
    private ReceivedCookiesInterceptor receivedCookiesInterceptor;
    private ReauthenticateInterceptor reauthenticateInterceptor;

    private Context context;
    /**
     * The one shared OkHttpClient, created on the first getClient() call and reused by every
     * Retrofit service below.
     */
    private OkHttpClient client = null;
    private UserSessionManager userSessionManager;
    private DataServiceInterface dataService;

    /**
     * Each service is built on its first request and then kept. REAUTH and LOGIN are separate
     * instances even though both use the authenticate base URL.
     */
    private IxteVoApi loginApi;
    private IxteVoApi reauthApi;
    private IxteVoApi amsApi;
    private IxteVoApi ymcApi;
    private IxteVoApi fileUploadApi;

    private boolean prettyPrinting = false;


    /**
     * Selects which base URL and cached Retrofit service getClient(Type) returns.
     */
    public enum Type {
        LOGIN,
        REAUTH,
        AMS,
        YMC,
        FILE_UPLOAD
    }

    /**
     * Nothing is built here; the HTTP client and services are created only when first requested.
     */
    public ApiClient(Context context, UserSessionManager userSessionManager, DataServiceInterface dataService) {
        this.context = context;
        this.userSessionManager = userSessionManager;
        this.dataService = dataService;
    }

    private OkHttpClient createClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Add all the interceptors
        builder.addInterceptor(getAddCookiesInterceptor(userSessionManager));
        // The order matters. Cookies must be added before the re-authentication interceptor, which
        // relies on later interceptors having saved fresh cookies before it retries.
        builder.addInterceptor(new GzipRequestInterceptor());
        builder.addInterceptor(getReauthenticateInterceptor(context, userSessionManager));
        builder.addInterceptor(getReceivedCookiesInterceptor(userSessionManager));
        // Logging is added last, so it sees the final request with its cookies and gzip headers,
        // and the raw response.
        addLogging(builder);
        // Redirects are followed and connection failures are retried. The shared dispatcher limits
        // asynchronous calls to one worker thread, so queued calls run one after another.
        client = builder.connectTimeout(CONNECTION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(FILE_UPLOAD_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .followRedirects(true) //Boolean to check if we should redirect after making the original request
                .followSslRedirects(true) //Boolean to check if we should redirect to https after making original request to http
                .dispatcher(getDispatcher())
                .build();

        return builder.build();
    }

    /**
     * Lazy accessor. Each Retrofit builder calls this, so every service shares one client and one
     * set of interceptors.
     */
    private OkHttpClient getClient() {
        if (client == null) {
            client = createClient();
        }
        return client;
    }

    // This is only to test loading view on slow connection or loading delays
    private void addSlowdown(OkHttpClient.Builder builder) {
        // Outside production, adds a fixed delay before each request proceeds.
        if ( !Utility.isProduction()) {
            builder.addInterceptor(new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    try {
                        // Blocks the OkHttp thread for 2000 ms. An interrupt is printed and the
                        // request still proceeds.
                        Thread.sleep(2000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    return chain.proceed(chain.request());
                }
            });
        }
    }

    /**
     * Outside production, full headers and bodies are logged. In production, level NONE leaves the
     * interceptor in place but logs nothing.
     */
    private OkHttpClient.Builder addLogging(OkHttpClient.Builder builder) {
        HttpLoggingInterceptor logging = createLogger();

        if ( !Utility.isProduction()) {
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        } else {
            logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        }
        return builder.addInterceptor(logging);
    }

    private HttpLoggingInterceptor createLogger() {
        // versionCode stays 0 if the package lookup throws, because the exception is only logged.
        int versionCode = 0;
        // The pretty JSON logger is used only when prettyPrinting is set, the build is not
        // production and versionCode is 0. Otherwise OkHttp's default logger is returned.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionCode = packageInfo.versionCode;
        } catch (Exception e) {
            Timber.e(e,"Error getting package info ");
        }

        // Pretty-printed JSON logging is only used outside of the live env
        if (prettyPrinting && !Utility.isProduction() && versionCode == 0) return new HttpLoggingInterceptor(new CustomHttpLogging());
        else  return new HttpLoggingInterceptor();
    }

    /**
     * Logger that passes ordinary lines to Timber unchanged. For lines that start with "{", it
     * logs the raw text and then a second, indented copy parsed with Gson.
     */
    public class CustomHttpLogging implements HttpLoggingInterceptor.Logger {

        @Override
        public void log(String message) {
            if (!message.startsWith("{") ) {
                Timber.d(message);
                return;
            }

            // Lines that start with "{" but are not valid JSON throw JsonSyntaxException and fall
            // through to the catch block.
            try {
                Timber.d(message);
                Gson gson = new GsonBuilder().setPrettyPrinting().create();
                JsonElement el = new JsonParser().parse(message);
                Timber.d(gson.toJson(el));
            } catch (JsonSyntaxException exception) {
                Timber.d("OkHttp", message);
            }
        }
    }

    /**
     * A null type returns null. LOGIN and any unmatched value both fall back to the login service.
     */
    public IxteVoApi getClient(Type baseUrlType) {
        IxteVoApi client = null;
        if (baseUrlType != null) {
            if (baseUrlType.equals(Type.AMS)) {
                client = getAMSClient();
            } else if (baseUrlType.equals(Type.YMC)) {
                client = getYMCClient();
            } else if (baseUrlType.equals(Type.REAUTH)) {
                client = getReauthClient();
            } else if (baseUrlType.equals(Type.FILE_UPLOAD)) {
                client = getFileUploadClient();
            } else if (baseUrlType.equals(Type.LOGIN)) {
                client = getLoginClient();
            }else {
                client = getLoginClient();
            }
        }
        return client;
    }

    /**
     * Authentication calls use Constants.AUTHENTICATE_URL and Gson conversion. They go through the
     * shared client, but the cookie interceptors skip adding cookies for "Authenticate" URLs.
     */
    private IxteVoApi getLoginClient() {
        if (loginApi == null) {
            loginApi = new Retrofit.Builder()
                    .baseUrl(Constants.AUTHENTICATE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getClient())
                    .build()
                    .create(IxteVoApi.class);
        }
        return loginApi;
    }

    private IxteVoApi getReauthClient() {
        if (reauthApi == null) {
            reauthApi = new Retrofit.Builder()
                    .baseUrl(Constants.AUTHENTICATE_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getClient())
                    .build()
                    .create(IxteVoApi.class);
        }
        return reauthApi;
    }

    private IxteVoApi getAMSClient() {
        if (amsApi == null) {
            amsApi = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_AMS_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getClient())
                    .build()
                    .create(IxteVoApi.class);
        }
        return amsApi;
    }

    private IxteVoApi getYMCClient() {
        if (ymcApi == null) {
            ymcApi = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_YMC_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getClient())
                    .build()
                    .create(IxteVoApi.class);
        }
        return ymcApi;
    }

    /**
     * File uploads share the AMS base URL with the AMS service. The "FilesUpload" path in the
     * request URL is what triggers gzip compression.
     */
    private IxteVoApi getFileUploadClient() {
        if (fileUploadApi == null) {
            fileUploadApi = new Retrofit.Builder()
                    .baseUrl(Constants.BASE_AMS_URL)
                    .addConverterFactory(GsonConverterFactory.create())
                    .client(getClient())
                    .build()
                    .create(IxteVoApi.class);
        }
        return fileUploadApi;
    }

    /**
     * Each interceptor is created once and reused, so repeated client builds attach the same
     * instances.
     */
    private AddCookiesInterceptor getAddCookiesInterceptor(UserSessionManager userSessionManager){
        if (addCookiesInterceptor == null) addCookiesInterceptor = new AddCookiesInterceptor(userSessionManager);
        return addCookiesInterceptor;
    }

    private ReceivedCookiesInterceptor getReceivedCookiesInterceptor(UserSessionManager userSessionManager){
        if (receivedCookiesInterceptor == null) receivedCookiesInterceptor = new ReceivedCookiesInterceptor(userSessionManager);
        return receivedCookiesInterceptor;
    }

    /**
     * The re-authentication interceptor gets the data service so it can re-login by itself when a
     * call returns 401.
     */
    private ReauthenticateInterceptor getReauthenticateInterceptor(Context context, UserSessionManager userSessionManager){
        if (reauthenticateInterceptor == null) reauthenticateInterceptor = new ReauthenticateInterceptor(context, userSessionManager, dataService);
        return reauthenticateInterceptor;
    }

    /**
     * A Dispatcher backed by a single-thread executor runs enqueued calls strictly one at a time.
     */
    private Dispatcher getDispatcher() {
        if (dispatcher == null)  dispatcher = new Dispatcher(Executors.newSingleThreadExecutor());
        return dispatcher;
    }
}
