/*
 * Stores a set of on/off flags for a screen's controls, exposing each flag through an is/set pair.
 * Setters drop the field's "is" prefix, so setShowVip writes isShowVip. There is no constructor,
 * so every instance flag starts false until something sets it. The one static flag,
 * isUsableVolume, belongs to the class and not to any instance, so setting it through one code
 * path changes what every other caller sees.
 */
package com.bramerix.cbn4android.bean.imbean;

public class ControlProtiesBean {
      private boolean isShowVip;
      private boolean isShowChat;
      private boolean isShowScreenShot;
      private boolean isShowClip;
      private boolean isControlContent;
      private boolean isControlProgram;
      private boolean isControlLive;
      private boolean isPlayLive;
      private boolean isShowLive;
      private boolean isControlVolume;
      private boolean isFloatList;
      private boolean isVoiceControl;
      /**
       * A static field, so a single value is shared by all instances and can be read or written
       * with no instance at all; it is public and can also bypass the static accessors below.
       */
      public   static boolean isUsableVolume;

    public boolean isShowVip() {
        return isShowVip;
    }

    public void setShowVip(boolean showVip) {
        isShowVip = showVip;
    }

    public boolean isShowChat() {
        return isShowChat;
    }

    public void setShowChat(boolean showChat) {
        isShowChat = showChat;
    }

    public boolean isShowScreenShot() {
        return isShowScreenShot;
    }

    public void setShowScreenShot(boolean showScreenShot) {
        isShowScreenShot = showScreenShot;
    }

    public boolean isShowClip() {
        return isShowClip;
    }

    public void setShowClip(boolean showClip) {
        isShowClip = showClip;
    }

    public boolean isControlContent() {
        return isControlContent;
    }

    public void setControlContent(boolean controlContent) {
        isControlContent = controlContent;
    }

    public boolean isControlProgram() {
        return isControlProgram;
    }

    public void setControlProgram(boolean controlProgram) {
        isControlProgram = controlProgram;
    }

    public boolean isControlLive() {
        return isControlLive;
    }

    public void setControlLive(boolean controlLive) {
        isControlLive = controlLive;
    }

    public boolean isPlayLive() {
        return isPlayLive;
    }

    public void setPlayLive(boolean playLive) {
        isPlayLive = playLive;
    }

    public boolean isShowLive() {
        return isShowLive;
    }

    public void setShowLive(boolean showLive) {
        isShowLive = showLive;
    }

    public boolean isControlVolume() {
        return isControlVolume;
    }

    public void setControlVolume(boolean controlVolume) {
        isControlVolume = controlVolume;
    }

    public boolean isFloatList() {
        return isFloatList;
    }

    public void setFloatList(boolean floatList) {
        isFloatList = floatList;
    }

    public boolean isVoiceControl() {
        return isVoiceControl;
    }

    public void setVoiceControl(boolean voiceControl) {
        isVoiceControl = voiceControl;
    }

    /**
     * Static to match its field, so it reads the class-wide value no matter which instance a
     * caller holds.
     */
    public static boolean isIsUsableVolume() {
        return isUsableVolume;
    }

    public static void setIsUsableVolume(boolean isUsableVolume) {
        ControlProtiesBean.isUsableVolume = isUsableVolume;
    }
}
