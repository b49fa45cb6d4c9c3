/*
 * Read-only list of MemberBean entries, null unless filled.
 */
package com.bramerix.cbn4android.bean;

import java.util.List;

public class ChatMermberNumBean {
    private List<MemberBean> member;

    public List<MemberBean> getMember() {
        return member;
    }

    /**
     * Static nested, so it can be created without an outer instance; it holds one member string.
     */
    public static class MemberBean {
        private String member;

        public String getMember() {
            return member;
        }
    }
}
