/*
 * Integer codes in two nested holders. CallType numbers six call outcomes from 1 to 6: incoming
 * connected, unconnected and hung up, then the same three for outgoing. CustomMsgType lists custom
 * message codes with gaps: 1, 4, 5, 8, 9, 10, 13, 15, 17 and 18. The two groups share values such
 * as 4 and 5, so a code can only be read once it is known which group it belongs to.
 */
package com.bramerix.cbn4android.utils;

/**
 * 项目中的常量
 */

public class MyConstants {
    /** 呼叫类型 */
    public static final class CallType {
        /** 呼入接通 */
        public static final int CALL_IN_CONNECTED = 1;
        /** 呼入未接通 */
        public static final int CALL_IN_UNCONNECTED = 2;
        /** 呼入挂断 */
        public static final int CALL_IN_HANGUP = 3;
        /** 呼出接通 */
        public static final int CALL_OUT_CONNECTED = 4;
        /** 呼出未接通 */
        public static final int CALL_OUT_UNCONNECTED = 5;
        /** 呼出挂断 */
        public static final int CALL_OUT_HANGUP = 6;
    }

    /** 自定义消息类型 */
    public static final class CustomMsgType {
        /** 一起参观 */
        public static final int MEETING_VISIT = 1;
        /** TV断绑消息 */
        public static final int BIND_DENY = 4;
        /** TV接收绑定请求 */
        public static final int BIND_RECEIVED = 5;
        /** TV前端增加会话 */
        public static final int ADD_MULTIPLE_SESSION = 8;
        /** TV前端更新会话 */
        public static final int CONNECTED = 9;
        /** TV前端移除会话 */
        public static final int HANGUP = 10;
        /** 访问人访问h5演示端 */
        public static final int VISIT_DOWNLOAD_APP = 13;
        /** 别人开着看积家  接收积家的信息 */
        public static final int OTHER_PERSON_WATCH_HOME = 15;
        public static final int ONE_PERSON = 17;
        /** 没有开 看积家  接收积家的信息 */
        public static final int NO_KAI_WATCH_HOME = 18;

    }
}
