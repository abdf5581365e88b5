/*
 * OkHttp interceptor that gzips the bodies of file-upload requests and sends them with an exact
 * Content-Length. The body is compressed in a streaming wrapper, then fully written into a memory
 * buffer so its size is known before sending. Other requests pass through untouched.
 */
package com.ixtevo.sociallink.slcore.rest;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

public class GzipRequestInterceptor implements Interceptor {
    /**
     * Compresses only when the URL contains "FilesUpload" and the request has a body. Requests
     * that already declare a Content-Encoding are left alone, so they are never compressed twice.
     */
    @Override public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        // Only compress for FilesUpload API
        if (originalRequest.url().toString().contains("FilesUpload") == false) {
            return chain.proceed(originalRequest);
        }
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != null) {
            return chain.proceed(originalRequest);
        }
        // gzip() alone would report an unknown length (-1) and force chunked transfer. Wrapping it
        // in forceContentLength gives the server a fixed Content-Length.
        Request compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), forceContentLength(gzip(originalRequest.body())))
                .build();
        return chain.proceed(compressedRequest);
    }

    /**
     * Writes the whole compressed body into memory once, so the entire upload is held in RAM while
     * the request is sent.
     */
    private RequestBody forceContentLength(final RequestBody requestBody) throws IOException {
        final Buffer buffer = new Buffer();
        requestBody.writeTo(buffer);
        return new RequestBody() {
            @Override public MediaType contentType() {
                return requestBody.contentType();
            }

            @Override
            public long contentLength() {
                return buffer.size();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                // snapshot() copies without consuming the buffer, so the body can be written again
                // if OkHttp retries the request.
                sink.write(buffer.snapshot());
            }
        };
    }

    /**
     * Streaming wrapper that compresses the original body as it is written. The content type is
     * kept unchanged.
     */
    private RequestBody gzip(final RequestBody body) {
        return new RequestBody() {
            @Override public MediaType contentType() {
                return body.contentType();
            }

            @Override public long contentLength() {
                return -1; // We don't know the compressed length in advance!
            }

            @Override public void writeTo(BufferedSink sink) throws IOException {
                BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
                body.writeTo(gzipSink);
                // Closing the gzip sink flushes the gzip trailer. Without it the output would be
                // truncated, and closing it also closes the sink it wraps.
                gzipSink.close();
            }
        };
    }
}
