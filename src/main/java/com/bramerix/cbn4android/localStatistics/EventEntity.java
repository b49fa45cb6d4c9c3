/*
 * Defines the payload objects for local statistics events as static nested holder classes. Each
 * class has private fields that only its constructor sets, and no other methods. The numbered
 * classes, EvevtTypeOne through EventTwenty, copy every value from the caller, including time, os
 * and userId. TwentyOne through TwentySeven take only the event-specific values. Their
 * constructors fill appVersion, os and userId from Utils.getVersion(), EventUtils.osName and
 * AppUtils.getEventUserId(), and stamp the current time in whole seconds. TwentyThree is the
 * exception on time: the caller supplies startTime and the constructor supplies endTime.
 */
package com.bramerix.cbn4android.localStatistics;

import com.bramerix.baselibrary.utils.Utils;
import com.bramerix.cbn4android.utils.AppUtils;

/**
 * Acts only as an outer namespace with no state of its own. Because every event shape is a static
 * nested class, callers build them as new EventEntity.EventTypeOne(...) without an EventEntity
 * instance.
 */
public class EventEntity {


    //1.打开应用类型一
   public static class  EvevtTypeOne{
        /**
         * type is a caller-supplied tag, and every class here has one. No constructor checks it
         * against the class it is stored in, so the caller must pass a matching tag.
         */
        private String type;
        private String startTime;
        private String endTime;
        private String deviceModel;
        private String appVersion;
        private String userId;
        private String os;

       /**
        * Both ends of the open span come from the caller as strings. Nothing checks that endTime
        * follows startTime, that either is numeric, or that any argument is non-null.
        */
       public EvevtTypeOne(String type, String startTime, String endTime, String deviceModel, String appVersion, String userId, String os) {
           this.type = type;
           this.startTime = startTime;
           this.endTime = endTime;
           this.deviceModel = deviceModel;
           this.appVersion = appVersion;
           this.userId = userId;
           this.os = os;
       }
   }
    //2.打开应用类型二
    public static class EventTypeTwo{
        /**
         * Unlike the other numbered events, this one carries systemVersion instead of appVersion
         * and has no userId field.
         */
        private String type;
        private String time;
        private String deviceModel;
        private String systemVersion;
        private String os;

        public EventTypeTwo(String type, String time, String deviceModel, String systemVersion, String os) {
            this.type = type;
            this.time = time;
            this.deviceModel = deviceModel;
            this.systemVersion = systemVersion;
            this.os = os;
        }
    }
    //3.打开应用类型三
    public static class EventTypeThree{
       private String type;
       private String time;
       private String content;
       private String os;
       private String userId;

        /**
         * All five parameters are String. A call that swaps content, os or userId still compiles
         * and stores the values under the wrong names.
         */
        public EventTypeThree(String type, String time, String content, String os, String userId) {
            this.type = type;
            this.time = time;
            this.content = content;
            this.os = os;
            this.userId = userId;
        }
    }
  //4.宣传片停留5s
  public static  class EventTypeFour{
     private String type;
     private String time;
     private String advId;
     private String os;
     private String userId;

      /**
       * Nothing here measures the five seconds named in the class comment. The caller decides when
       * the stay is long enough to build this event.
       */
      public EventTypeFour(String type, String time, String advId, String os, String userId) {
          this.type = type;
          this.time = time;
          this.advId = advId;
          this.os = os;
          this.userId = userId;
      }
  }
    //5.指定页面停留时间
    public static class EventTypeFive{
        private String type;
        private String startTime;
        private String endTime;
        private String pageName;
        private String os;
        private String userId;

        /**
         * pageName is free text. Nothing ties it to the EventPageName constants, so a caller that
         * wants consistent page names must pass one of them itself.
         */
        public EventTypeFive(String type, String startTime, String endTime, String pageName, String os, String userId) {
            this.type = type;
            this.startTime = startTime;
            this.endTime = endTime;
            this.pageName = pageName;
            this.os = os;
            this.userId = userId;
        }
    }
    //6.视频播放：初始/暂停/播放
  public static  class EventTypeSix{
      private String type;
      private String objId;
      private String time;
      private String objType;
      private String videoTime;
      private String playTime;
      private String position;
      private String os;
      private String userId;

      /**
       * Nine String parameters in the order type, objId, time, objType, videoTime, playTime,
       * position, os, userId. Here time sits between objId and objType, while EventTypeEight puts
       * time before objType, so copying an argument list between the two reorders values without
       * any compile error.
       */
      public EventTypeSix(String type, String objId, String time, String objType, String videoTime, String playTime, String position, String os, String userId) {
          this.type = type;
          this.objId = objId;
          this.time = time;
          this.objType = objType;
          this.videoTime = videoTime;
          this.playTime = playTime;
          this.position = position;
          this.os = os;
          this.userId = userId;
      }
  }

    //    7.直播播放：初始/暂停/播放
    public static class EventTypeSeven{
        private String type;
        private String time;
        private String tvId;
        private String os;
        private String userId;

        /**
         * A live play is identified only by tvId, with no objType or objId as the video events
         * have.
         */
        public EventTypeSeven(String type, String time, String tvId, String os, String userId) {
            this.type = type;
            this.time = time;
            this.tvId = tvId;
            this.os = os;
            this.userId = userId;
        }
    }

    ///8.视频倍速播放
    public static class EventTypeEight{
        private String type;
        private String time;
        private String objType;
        private String objId;
        private String playTime;
        private String os;
        private String userId;

        /**
         * EventTypeEight and EventTypeNine have the same fields and the same parameter order. Only
         * the class chosen, and whatever type string the caller passes, tells a speed change apart
         * from a pause.
         */
        public EventTypeEight(String type, String time, String objType, String objId, String playTime, String os, String userId) {
            this.type = type;
            this.time = time;
            this.objType = objType;
            this.objId = objId;
            this.playTime = playTime;
            this.os = os;
            this.userId = userId;
        }
    }

    //9.视频、直播暂停播放
    public static class EventTypeNine{
        private String type;
        private String time;
        private String objType;
        private String objId;
        private String playTime;
        private String os;
        private String userId;

        public EventTypeNine(String type, String time, String objType, String objId, String playTime, String os, String userId) {
            this.type = type;
            this.time = time;
            this.objType = objType;
            this.objId = objId;
            this.playTime = playTime;
            this.os = os;
            this.userId = userId;
        }
    }

   // 10.进入直播类型
   public static  class EventTypeTen{
       private String type;
       private String time;
       private String objId;
       private String tagCode;
       private String os;
       private String userId;

       /**
        * tagCode is stored beside objId as a plain string. TwentyFour carries the same pair but
        * takes them in a different parameter position.
        */
       public EventTypeTen(String type, String time, String objId, String tagCode, String os, String userId) {
           this.type = type;
           this.time = time;
           this.objId = objId;
           this.tagCode = tagCode;
           this.os = os;
           this.userId = userId;
       }
   }

    //11.订阅直播
    public static class EventTypeEleven{
        private String type;
        private String time;
        private String contentId;
        private String programId;
        private String os;
        private String userId;

        /**
         * contentId comes before programId. Both are String, so reversing them is not caught.
         */
        public EventTypeEleven(String type, String time, String contentId, String programId, String os, String userId) {
            this.type = type;
            this.time = time;
            this.contentId = contentId;
            this.programId = programId;
            this.os = os;
            this.userId = userId;
        }
    }

    //12.图文收藏
    public static class EventTypeTWelve{
        private String type;
        private String objType;
        private String objId;
        private String time;
        private String os;
        private String userId;

        /**
         * objType and objId come before time here, the reverse of EventTypeThriteen, where time is
         * the second parameter.
         */
        public EventTypeTWelve(String type, String objType, String objId, String time, String os, String userId) {
            this.type = type;
            this.objType = objType;
            this.objId = objId;
            this.time = time;
            this.os = os;
            this.userId = userId;
        }
    }

    //13.分享
    public static class EventTypeThriteen{
        private String type;
        private String time;
        private String objType;
        private String objId;
        private String shareTo;
        private String os;
        private String userId;

        /**
         * shareTo records the share destination as given; no set of allowed values is enforced.
         */
        public EventTypeThriteen(String type, String time, String objType, String objId, String shareTo, String os, String userId) {
            this.type = type;
            this.time = time;
            this.objType = objType;
            this.objId = objId;
            this.shareTo = shareTo;
            this.os = os;
            this.userId = userId;
        }
    }

    //14.页面搜索
    public static class EventTypeFourteen{
        private String type;
        private String time;
        private String pageName;
        private String os;
        private String userId;

        public EventTypeFourteen(String type, String time, String pageName, String os, String userId) {
            this.type = type;
            this.time = time;
            this.pageName = pageName;
            this.os = os;
            this.userId = userId;
        }
    }

    //15.搜索
    public static class EventFiveteen{
        private String type;
        private String inputType;
        private String keywords;
        private String time;
        private String os;
        private String userId;

        /**
         * inputType and keywords precede time. An empty keywords string is stored as-is.
         */
        public EventFiveteen(String type, String inputType, String keywords, String time, String os, String userId) {
            this.type = type;
            this.inputType = inputType;
            this.keywords = keywords;
            this.time = time;
            this.os = os;
            this.userId = userId;
        }
    }

    //16.推荐位点击
    public static class EventSixteen{
        private String type;
        private String categoryId;
        private String contentId;
        private String time;
        private String os;
        private String userId;

        /**
         * categoryId and contentId are kept separately, so a click is attributed to both the slot
         * and the item.
         */
        public EventSixteen(String type, String categoryId, String contentId, String time, String os, String userId) {
            this.type = type;
            this.categoryId = categoryId;
            this.contentId = contentId;
            this.time = time;
            this.os = os;
            this.userId = userId;
        }
    }

    //17.点击返回
    public static class EventSeventeen{
        private String type;
        private String content;
        private String appVersion;
        private String time;
        private String os;
        private String userId;

        /**
         * Unlike most numbered events, this one records appVersion, passed in by the caller rather
         * than read from Utils.
         */
        public EventSeventeen(String type, String content, String appVersion, String time, String os, String userId) {
            this.type = type;
            this.content = content;
            this.appVersion = appVersion;
            this.time = time;
            this.os = os;
            this.userId = userId;
        }
    }

    //18.专有频道分类
    public static class EventEighteen{
        private String type;
        /**
         * itemId is a primitive int, so it can never be null and a caller must supply a number.
         * Here it is 0 only if the caller passes 0.
         */
        private int itemId;
        private String appVersion;
        private String time;
        private String os;
        private String userId;

        public EventEighteen(String type, int itemId, String appVersion, String time, String os, String userId) {
            this.type = type;
            this.itemId = itemId;
            this.appVersion = appVersion;
            this.time = time;
            this.os = os;
            this.userId = userId;
        }
    }

    //19.专有频道页面-点击栏目
    public static class EventNineteen{
        private String type;
        /**
         * columnId and route are ints here, while TwentyOne and TwentyFour store route as a
         * String. A caller building both needs to convert between the two.
         */
        private int columnId;
        private int route;
        private String appVersion;
        private String time;
        private String os;
        private String userId;

        public EventNineteen(String type, int columnId, int route, String appVersion, String time, String os, String userId) {
            this.type = type;
            this.columnId = columnId;
            this.route = route;
            this.appVersion = appVersion;
            this.time = time;
            this.os = os;
            this.userId = userId;
        }
    }
//20.专有频道视频插入事件
    public static class EventTwenty{
        private String type;
        /**
         * topicId, objId and objType are three adjacent ints. A swapped argument order compiles
         * silently and records the ids under the wrong fields.
         */
        private int topicId;
        private int objId;
        private int objType;
        private String appVersion;
        private String time;
        private String os;
        private String userId;

        public EventTwenty(String type, int topicId, int objId, int objType, String appVersion, String time, String os, String userId) {
            this.type = type;
            this.topicId = topicId;
            this.objId = objId;
            this.objType = objType;
            this.appVersion = appVersion;
            this.time = time;
            this.os = os;
            this.userId = userId;
        }
    }

    //以下事件在构造时自动填入版本号、系统、用户id和秒级时间戳
    public static class TwentyOne{
        /**
         * The fields are filled in two groups: the first five from constructor arguments, and the
         * last four inside the constructor.
         */
        private String type;
        private String groupId;
        private String objType;
        private String route;
        private String btnType;
        private String appVersion;
        private String os;
        private String userId;
        private String time;

        public TwentyOne(String type, String groupId, String objType, String route, String btnType) {
            this.type = type;
            this.groupId = groupId;
            this.objType = objType;
            this.route = route;
            this.btnType = btnType;
            // appVersion, os and userId are read at the moment the constructor runs. An event
            // built before login keeps whatever getEventUserId returned then.
            this.appVersion= Utils.getVersion();
            this.os = EventUtils.osName;
            this.userId = AppUtils.getEventUserId();
            // Divides the millisecond clock by 1000 and truncates to int, so 1234567890123 ms
            // becomes the string "1234567890".
            this.time =String.valueOf((int)( System.currentTimeMillis()/1000));
        }
    }

    /**
     * The constructor takes chatId before objType, although objType is declared first among the
     * fields.
     */
    public static class TwentyTwo{
        private String type;
        private String objType;
        private String chatId;
        private String appVersion;
        private String os;
        private String userId;
        private String time;

        public TwentyTwo(String type, String chatId, String objType) {
            this.type = type;
            this.chatId = chatId;
            this.objType = objType;
            this.appVersion= Utils.getVersion();
            this.os = EventUtils.osName;
            this.userId = AppUtils.getEventUserId();
            this.time =String.valueOf((int)( System.currentTimeMillis()/1000));
        }
    }

    /**
     * Measures a stay whose start the caller recorded earlier. Building the object closes the
     * interval at the current second.
     */
    public static class TwentyThree{
        private String type;
        private String chatId;
        private String os;
        private String userId;
        private String endTime;
        private String appVersion;
        private String startTime;

        public TwentyThree(String type, String chatId, String startTime) {
            this.type = type;
            this.chatId = chatId;
            this.startTime = startTime;
            // endTime uses the same seconds format as the other auto-stamped events. startTime
            // should be in that form too, for example "1234567890", if the two are to be compared.
            this.endTime = String.valueOf((int)( System.currentTimeMillis()/1000));
            this.os = EventUtils.osName;
            this.userId = AppUtils.getEventUserId();
            this.appVersion= Utils.getVersion();
        }
    }

    /**
     * The parameters are ordered objId, tagCode, route, which differs from the field declaration
     * order. All are String, so a misordered call is not caught.
     */
    public static class TwentyFour{
        private String type;
        private String objId;
        private String route;
        private String os;
        private String userId;
        private String appVersion;
        private String tagCode;
        private String time;

        public TwentyFour(String type, String objId, String tagCode, String route) {
            this.type = type;
            this.objId = objId;
            this.tagCode = tagCode;
            this.route = route;
            this.os = EventUtils.osName;
            this.userId = AppUtils.getEventUserId();
            this.time =String.valueOf((int)( System.currentTimeMillis()/1000));
            this.appVersion =Utils.getVersion();
        }
    }

    /**
     * Carries only a type and an objId. The constructor supplies version, os, user and time.
     */
    public static class TwentyFive{
        private String type;
        private String objId;
        private String appVersion;
        private String os;
        private String userId;
        private String time;

        public TwentyFive(String type, String objId) {
            this.type = type;
            this.objId = objId;
            this.os = EventUtils.osName;
            this.userId = AppUtils.getEventUserId();
            this.time =String.valueOf((int)( System.currentTimeMillis()/1000));
            this.appVersion =Utils.getVersion();
        }
    }
    /**
     * btnType is stored as given. It shares its name with TwentyOne's btnType but is set
     * independently.
     */
    public static class TwentySix{
        private String type;
        private String objId;
        private String btnType;
        private String appVersion;
        private String os;
        private String userId;
        private String time;

        public TwentySix(String type, String objId, String btnType) {
            this.type = type;
            this.objId = objId;
            this.btnType = btnType;
            this.os = EventUtils.osName;
            this.userId = AppUtils.getEventUserId();
            this.time =String.valueOf((int)( System.currentTimeMillis()/1000));
            this.appVersion= Utils.getVersion();
        }
    }

    /**
     * Has the same fields and constructor shape as TwentyFive. Only the class chosen and the type
     * passed distinguish the two events.
     */
    public static class TwentySeven{
        private String type;
        private String objId;
        private String appVersion;
        private String os;
        private String userId;
        private String time;

        public TwentySeven(String type, String objId) {
            this.type = type;
            this.objId = objId;
            this.os = EventUtils.osName;
            this.userId = AppUtils.getEventUserId();
            this.time =String.valueOf((int)( System.currentTimeMillis()/1000));
            this.appVersion= Utils.getVersion();
        }
    }

}
