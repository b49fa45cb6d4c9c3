// Stand-in backend: one request to the server (its query and form fields and the user its token names).
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class Req {

    /** Ends a request with a status code other than 0. */
    static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Code for a plain refusal: an error in both of the app's subscribers. */
    static final int REFUSED = 4000;
    static final int RELOGIN = 2002;

    final Store store;
    private final Map<String, String> params;
    private final JsonObject user;
    int status = 0;
    String message = "success";

    Req(Store store, Map<String, String> params) {
        this.store = store;
        this.params = params;
        this.user = store.session(params.get("userId"), params.get("tn"), params.get("ty"), params.get("v"), params.get("dk"));
    }

    static Fail fail(String message) {
        return new Fail(REFUSED, message);
    }

    String s(String key) {
        return params.get(key);
    }

    String s(String key, String fallback) {
        String value = params.get(key);
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** A required field. */
    String need(String key) {
        String value = params.get(key);
        if (value == null || value.trim().isEmpty()) throw fail("缺少参数 " + key);
        return value.trim();
    }

    int i(String key) {
        return (int) d(key);
    }

    double d(String key) {
        try {
            return Double.parseDouble(params.get(key).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    boolean has(String key) {
        String value = params.get(key);
        return value != null && !value.isEmpty();
    }

    /** The logged-in user, or 2002 (log in again) when the token names none. */
    JsonObject me() {
        if (user == null) throw new Fail(RELOGIN, "登录已失效，请重新登录");
        return user;
    }

    JsonObject meOrNull() {
        return user;
    }

    String uid() {
        return Store.str(me(), "userId");
    }

    /** The caller's id, or "" when nobody is logged in. */
    String viewer() {
        return user == null ? "" : Store.str(user, "userId");
    }

    /** Answers with a status that the app's subscribers treat as success with a meaning of its own. */
    Req status(int code, String text) {
        status = code;
        message = text;
        return this;
    }

    /** The slice of the list that page (from 0) and size (default 20) select. */
    <T> List<T> page(List<T> all) {
        int size = has("size") ? Math.max(1, i("size")) : 20;
        int from = Math.max(0, i("page")) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }
}
