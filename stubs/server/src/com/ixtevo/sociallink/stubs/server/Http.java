// Stands in for the members' server: request reading, JSON, multipart bodies and placeholder images.
package com.ixtevo.sociallink.stubs.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.GZIPInputStream;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/** One request as the handlers see it, and the helpers they share. */
class Http {

    static final Gson GSON = new Gson();

    /** Thrown by a handler to answer with a status and a message. */
    static class Failure extends RuntimeException {
        final int status;

        Failure(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    final RecordedRequest request;
    final MockResponse response = new MockResponse();
    final String method;
    /** Path below the Ams/ or Ymc/ prefix, without a leading slash. */
    final String path;
    final Map<String, String> query;
    final byte[] body;
    /** The caller, once the session cookie is known. */
    State.Member caller;

    Http(RecordedRequest request) throws IOException {
        this.request = request;
        this.method = request.getMethod().toUpperCase();
        // The path as sent: one that begins with "//" names the same file as with one slash.
        String[] target = request.getPath().split("\\?", 2);
        String raw = target[0];
        while (raw.startsWith("/")) raw = raw.substring(1);
        if (raw.startsWith("Ams/") || raw.startsWith("Ymc/")) raw = raw.substring(4);
        this.path = decode(raw);
        this.query = parseQuery(target.length > 1 ? target[1] : null);
        this.body = readBody(request);
    }

    private static byte[] readBody(RecordedRequest request) throws IOException {
        byte[] bytes = request.getBody().readByteArray();
        // A body labelled gzip is inflated only when it really is gzip: the app may label a raw body.
        if ("gzip".equalsIgnoreCase(request.getHeader("Content-Encoding"))
                && bytes.length > 2 && (bytes[0] & 0xff) == 0x1f && (bytes[1] & 0xff) == 0x8b) {
            bytes = readAll(new GZIPInputStream(new ByteArrayInputStream(bytes)));
        }
        return bytes;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s.replace("+", "%2B"), "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static Map<String, String> parseQuery(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                map.put(URLDecoder.decode(key, "UTF-8"), URLDecoder.decode(value, "UTF-8"));
            } catch (Exception e) {
                map.put(key, value);
            }
        }
        return map;
    }

    String header(String name) {
        return request.getHeader(name);
    }

    /** A query value, the key matched without regard to case (the API spells Offset and OffSet). */
    String q(String key) {
        for (Map.Entry<String, String> e : query.entrySet()) {
            if (e.getKey().equalsIgnoreCase(key)) return e.getValue();
        }
        return null;
    }

    int qInt(String key, int fallback) {
        String v = q(key);
        if (v == null || v.isEmpty()) return fallback;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Failure(400, "Query value " + key + " is not a number: " + v);
        }
    }

    JsonObject json() {
        if (body.length == 0) return new JsonObject();
        try {
            JsonElement e = new JsonParser().parse(new String(body, StandardCharsets.UTF_8));
            if (!e.isJsonObject()) throw new Failure(400, "Body is not a JSON object");
            return e.getAsJsonObject();
        } catch (RuntimeException e) {
            if (e instanceof Failure) throw e;
            throw new Failure(400, "Body is not JSON: " + e.getMessage());
        }
    }

    /** One part of a multipart/form-data body. */
    static class Part {
        String name;
        String fileName;
        String contentType;
        byte[] data;

        String text() {
            return new String(data, StandardCharsets.UTF_8);
        }
    }

    List<Part> parts() {
        String type = header("Content-Type");
        if (type == null || !type.toLowerCase().startsWith("multipart/")) throw new Failure(400, "Expected a multipart body");
        String boundary = null;
        for (String p : type.split(";")) {
            p = p.trim();
            if (p.toLowerCase().startsWith("boundary=")) boundary = p.substring(9).replace("\"", "");
        }
        if (boundary == null) throw new Failure(400, "Multipart body without a boundary");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the delimiter
            int next = indexOf(body, delimiter, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            Part part = new Part();
            for (String line : new String(body, start, headerEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.contentType = line.substring(13).trim();
                }
            }
            int dataEnd = next - 2; // CRLF before the next delimiter
            part.data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
            System.arraycopy(body, headerEnd + 4, part.data, 0, part.data.length);
            parts.add(part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String header, String name) {
        String marker = name + "=\"";
        int i = 0;
        while ((i = header.indexOf(marker, i)) >= 0) {
            char before = i == 0 ? ' ' : header.charAt(i - 1);
            if (before == ' ' || before == ';') {
                int end = header.indexOf('"', i + marker.length());
                return end < 0 ? null : header.substring(i + marker.length(), end);
            }
            i += marker.length();
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    void send(int status, String contentType, byte[] bytes) {
        response.setResponseCode(status).setHeader("Content-Type", contentType).setBody(new Buffer().write(bytes));
    }

    void sendJson(int status, JsonElement json) {
        send(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
    }

    /** The ServiceStack-style error body the app reads: ResponseStatus with ErrorCode and Message. */
    static JsonObject error(String errorCode, String message) {
        return obj("ResponseStatus", obj("ErrorCode", errorCode, "Message", message));
    }

    /** Builds a JSON object from key, value pairs; null values are left out. */
    static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v != null) o.add((String) keyValues[i], toJson(v));
        }
        return o;
    }

    static JsonElement toJson(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object item : (Collection<?>) v) a.add(toJson(item));
            return a;
        }
        return GSON.toJsonTree(v);
    }

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static int integer(JsonObject o, String key, int fallback) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? fallback : e.getAsInt();
    }

    static boolean bool(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && !e.isJsonNull() && e.getAsBoolean();
    }

    /** One page of a list: PageNumber from 1, plus an offset of items skipped first. */
    static <T> List<T> page(List<T> all, int pageSize, int pageNumber, int offset) {
        if (pageSize <= 0) pageSize = all.size();
        int from = Math.max(0, (Math.max(1, pageNumber) - 1) * pageSize + Math.max(0, offset));
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + pageSize)));
    }

    private static final int[] PALETTE = {
            0x5B8DEF, 0xE8743B, 0x19A979, 0xED4A7B, 0x945ECF, 0x13A4B4, 0xC8A226, 0x6C8893};

    /** A small PNG of one solid colour, the colour taken from the name so that images tell apart. */
    static byte[] placeholderPng(String name) {
        int rgb = PALETTE[(name.hashCode() & 0x7fffffff) % PALETTE.length];
        int size = 48;
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < size; y++) {
                raw.write(0); // no filter
                for (int x = 0; x < size; x++) {
                    raw.write((rgb >> 16) & 0xff);
                    raw.write((rgb >> 8) & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream compressed = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (!deflater.finished()) compressed.write(buffer, 0, deflater.deflate(buffer));

            ByteArrayOutputStream png = new ByteArrayOutputStream();
            png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(size);
            d.writeInt(size);
            d.write(new byte[]{8, 2, 0, 0, 0}); // 8-bit RGB
            chunk(png, "IHDR", ihdr.toByteArray());
            chunk(png, "IDAT", compressed.toByteArray());
            chunk(png, "IEND", new byte[0]);
            return png.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(png);
        d.writeInt(data.length);
        byte[] typeBytes = type.getBytes(StandardCharsets.ISO_8859_1);
        d.write(typeBytes);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }
}
