/*
 * Carries one group chat id, fixed at construction because the class has no setter.
 */
package com.bramerix.cbn4android.bean.closeactivity;

/**
 * 群昵称修改，关闭群聊界面，重新打开
 */

public class CloseGroupChatBean {
   private int groupId;
   public CloseGroupChatBean(int groupId) {
      this.groupId = groupId;
   }

   public int getGroupId() {
      return groupId;
   }
}
