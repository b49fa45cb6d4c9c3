/*
 * Helpers for interceptors that inspect or replace OkHttp bodies: read a response body as
 * re-serialized JSON without consuming it, read a request body as text, and rebuild a response
 * around a new body string.
 */
package com.bramerix.cbn4android.netUtils;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.UnsupportedCharsetException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

public class InterceptorUtils {

    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * 获取返回的数据
     */
    public static String  getRspData(ResponseBody responseBody) throws Exception{
        long contentLength = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        // Buffers the whole body in memory so the clone below sees all of it.
        source.request(Long.MAX_VALUE);
        Buffer bodyBuf = source.buffer();
        // Falls back to UTF-8 when there is no content type or it names no charset; an unsupported
        // charset makes the method return null.
        Charset charset = UTF8;
        final MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            try {
                charset = contentType.charset(UTF8);
            } catch (UnsupportedCharsetException e) {
                return null;
            }
        }
        // contentLength is -1 when the length is unknown, so such bodies are still parsed; only a
        // declared length of 0 returns null.
        if (contentLength != 0) {
            // Reads from a copy so the original buffer stays unread and the body can still be
            // consumed downstream.
            Buffer cloneBuf = bodyBuf.clone();
            JSONObject jObj;
            String originalStr = cloneBuf.readString(charset);
            // Throws when the text is not a JSON object, e.g. a top-level array.
            jObj = new JSONObject(originalStr);
            return jObj.toString();
        }else{
            return null;
        }
    }


    public static String getReqData(RequestBody request) throws IOException {
        Buffer buffer = new Buffer();
        request.writeTo(buffer);
        // Always decoded as UTF-8, whatever the request's content type.
        return buffer.readString(UTF8);
    }

    /**
     * 修改返回的结果
     */
    public static Response changeRspData(Response response, String newBodyString ){
        ResponseBody newBody = ResponseBody.create(response.body().contentType(), newBodyString);
        return response.newBuilder().body(newBody).build();
    }

}
