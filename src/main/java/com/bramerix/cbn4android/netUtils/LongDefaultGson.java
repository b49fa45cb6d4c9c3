/*
 * Gson adapter for Long that maps blank or non-numeric text to 0 instead of failing, and writes
 * Long values back as plain JSON numbers.
 */
package com.bramerix.cbn4android.netUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 处理后台返回值为""时的异常
 */
public class LongDefaultGson implements JsonSerializer<Long>, JsonDeserializer<Long> {

    public Long deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        try {
            // Any non-digit character yields 0, so "-5", "3.7" and "12a" all become 0L while "42"
            // passes on to getAsLong. Elements whose getAsString throws skip straight to
            // getAsLong.
            if ("".equals(json.getAsString())||judgeContainsStr(json.getAsString())||"null".equals(json.getAsString())) {
                return 0L;
            }
        } catch (Exception ignore) {
        }

        try {
            return json.getAsLong();
        } catch (NumberFormatException e) {
            // Reached when a value passes the check above but still does not parse, e.g. a quoted
            // digit string beyond Long range.
            throw new JsonSyntaxException(e);
        }
    }

    public JsonElement serialize(Long src, Type typeOfSrc, JsonSerializationContext context) {
        return new JsonPrimitive(src);
    }
    public   boolean judgeContainsStr(String str) {
        // True when the string holds at least one non-digit anywhere. The empty string gives
        // false, hence the separate empty check.
        Pattern p = Pattern.compile(".*[^0-9]+.*");
        Matcher m = p.matcher(str);
        return m.matches();
    }
}
