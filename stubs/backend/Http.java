// Stand-in for the app's backend: request and reply plumbing over com.sun.net.httpserver
// (query, form and JSON bodies in; the {"code","msg","data"} envelope out).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class Http {

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private Http() {
    }

    /** One request: method, path without repeated or trailing slashes, query, form or JSON body. */
    static final class Req {
        final String method;
        final String path;
        final String host;
        final Map<String, String> query;
        final Map<String, String> form;
        final JsonObject json;
        final String authorization;

        Req(HttpExchange exchange) throws IOException {
            method = exchange.getRequestMethod().toUpperCase();
            String p = exchange.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            if (p.length() > 1 && p.endsWith("/")) {
                p = p.substring(0, p.length() - 1);
            }
            // URLDecoder does form decoding, so a '+' in the path becomes a space here, whereas
            // plain percent-decoding of a URI path keeps it as '+'.
            path = decode(p);
            host = exchange.getRequestHeaders().getFirst("Host");
            query = parseForm(exchange.getRequestURI().getRawQuery());
            authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8).trim();
            // As a JSON server does: the body is JSON only when the request says so.
            String type = exchange.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("application/json")) {
                json = JsonParser.parseString(body).getAsJsonObject();
                form = new LinkedHashMap<>();
            } else {
                json = new JsonObject();
                form = parseForm(body);
            }
        }

        /** A value from the query, the form body or the JSON body, in that order. */
        String param(String name) {
            if (query.containsKey(name)) {
                return query.get(name);
            }
            if (form.containsKey(name)) {
                return form.get(name);
            }
            JsonElement e = json.get(name);
            return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
        }

        /** A JSON array of strings (feeIds, coupons); empty when absent or null. */
        List<String> list(String name) {
            List<String> out = new ArrayList<>();
            JsonElement e = json.get(name);
            if (e != null && e.isJsonArray()) {
                for (JsonElement item : e.getAsJsonArray()) {
                    if (!item.isJsonNull()) {
                        out.add(item.getAsString());
                    }
                }
            }
            return out;
        }

        /** The token of an "Authorization: Bearer ..." header, else null. */
        String bearer() {
            if (authorization != null && authorization.regionMatches(true, 0, "Bearer ", 0, 7)) {
                String token = authorization.substring(7).trim();
                return token.isEmpty() ? null : token;
            }
            return null;
        }

        /** "id:secret" of an "Authorization: Basic ..." header, else null. */
        String basic() {
            if (authorization != null && authorization.regionMatches(true, 0, "Basic ", 0, 6)) {
                try {
                    return new String(Base64.getMimeDecoder().decode(authorization.substring(6).trim()),
                            StandardCharsets.UTF_8);
                } catch (IllegalArgumentException e) {
                    return null;
                }
            }
            return null;
        }

        Map<String, String> fields() {
            Map<String, String> out = new LinkedHashMap<>(query);
            out.putAll(form);
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                out.put(e.getKey(), e.getValue().isJsonNull() ? null
                        : e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString());
            }
            return out;
        }
    }

    /** One reply: HTTP status, content type and body. */
    static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }
    }

    static Reply ok(String msg, JsonElement data) {
        return envelope(200, 200, msg, data);
    }

    static Reply ok(JsonElement data) {
        return ok("操作成功", data);
    }

    /** A refused request: HTTP 200 with a code other than 200, as the app's BaseResponse reads it. */
    static Reply fail(int code, String msg) {
        return envelope(200, code, msg, null);
    }

    static Reply fail(int code, String msg, JsonElement data) {
        return envelope(200, code, msg, data);
    }

    /** HTTP 401 with code 401, for a missing, bad, revoked or expired token or client. */
    static Reply unauthorized(String msg) {
        return envelope(401, 401, msg, null);
    }

    static Reply envelope(int status, int code, String msg, JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg);
        if (data != null) {
            o.add("data", data);
        }
        return new Reply(status, "application/json;charset=UTF-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(String contentType, byte[] body) {
        return new Reply(200, contentType, body);
    }

    /** A JSON object from name/value pairs; null values are left out. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            Object v = pairs[i + 1];
            if (v == null) {
                continue;
            }
            String k = (String) pairs[i];
            if (v instanceof JsonElement) {
                o.add(k, (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty(k, (Number) v);
            } else if (v instanceof Boolean) {
                o.addProperty(k, (Boolean) v);
            } else {
                o.addProperty(k, v.toString());
            }
        }
        return o;
    }

    static JsonArray array(List<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        for (JsonElement e : items) {
            a.add(e);
        }
        return a;
    }

    static JsonPrimitive str(String s) {
        return new JsonPrimitive(s);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new LinkedHashMap<>();
        if (raw == null || raw.isEmpty()) {
            return out;
        }
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(decode(k), decode(v));
        }
        return out;
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
