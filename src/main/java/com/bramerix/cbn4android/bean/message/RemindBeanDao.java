/*
 * Maps RemindBean objects to rows of the REMIND_BEAN SQLite table and back, as a greenDAO
 * AbstractDao keyed by a Long id. createTable and dropTable manage the schema. The two bindValues
 * methods copy an entity's 54 fields into statement parameters, readEntity and readKey turn cursor
 * rows back into entities, and updateKeyAfterInsert copies the row id SQLite assigned back onto
 * the entity. All of these share one column order: a property's ordinal in Properties is its
 * column position in the CREATE TABLE text and its cursor offset when reading, and one less than
 * its parameter index when binding. Adding, removing or reordering a field therefore means
 * changing every one of these places together.
 */
package com.bramerix.cbn4android.bean.message;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bramerix.cbn4android.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "REMIND_BEAN".
*/
public class RemindBeanDao extends AbstractDao<RemindBean, Long> {

    /**
     * createTable and dropTable write this name inline as a quoted literal instead of reading this
     * constant, so renaming the table means editing those strings as well.
     */
    public static final String TABLENAME = "REMIND_BEAN";

    /**
     * Properties of entity RemindBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries an ordinal, a Java type, a field name, a primary-key flag and a
         * column name. Id is the only one flagged as the key and the only one mapped to the column
         * "_id". Its boxed Long type lets an entity have no id before it is first inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * Properties typed int or long map to INTEGER NOT NULL columns and String ones to nullable
         * TEXT columns; that split decides whether bindValues and readEntity check for null.
         */
        public final static Property MsgType = new Property(1, int.class, "msgType", false, "MSG_TYPE");
        /**
         * The ordinal doubles as the cursor column position: MsgId is ordinal 2, so readEntity
         * reads it at offset + 2 and bindValues binds it as parameter 3.
         */
        public final static Property MsgId = new Property(2, String.class, "msgId", false, "MSG_ID");
        public final static Property MsgIntroduction = new Property(3, String.class, "msgIntroduction", false, "MSG_INTRODUCTION");
        public final static Property MsgTitle = new Property(4, String.class, "msgTitle", false, "MSG_TITLE");
        public final static Property LinkType = new Property(5, int.class, "linkType", false, "LINK_TYPE");
        public final static Property Link = new Property(6, String.class, "link", false, "LINK");
        public final static Property NotifyType = new Property(7, int.class, "notifyType", false, "NOTIFY_TYPE");
        public final static Property InviteUserId = new Property(8, String.class, "inviteUserId", false, "INVITE_USER_ID");
        public final static Property UserId = new Property(9, String.class, "userId", false, "USER_ID");
        public final static Property AlbumId = new Property(10, String.class, "albumId", false, "ALBUM_ID");
        public final static Property GroupId = new Property(11, String.class, "groupId", false, "GROUP_ID");
        public final static Property QuitUserId = new Property(12, String.class, "quitUserId", false, "QUIT_USER_ID");
        public final static Property AdminUserId = new Property(13, String.class, "adminUserId", false, "ADMIN_USER_ID");
        public final static Property RemoveUserId = new Property(14, String.class, "removeUserId", false, "REMOVE_USER_ID");
        public final static Property NewAdminId = new Property(15, String.class, "newAdminId", false, "NEW_ADMIN_ID");
        /**
         * MsgTime, like the other time fields such as SendTime and EndTime, is a 32-bit int, even
         * though SQLite INTEGER columns can hold 64-bit values.
         */
        public final static Property MsgTime = new Property(16, int.class, "msgTime", false, "MSG_TIME");
        public final static Property UploadCount = new Property(17, int.class, "uploadCount", false, "UPLOAD_COUNT");
        public final static Property TvUserId = new Property(18, String.class, "tvUserId", false, "TV_USER_ID");
        public final static Property Url = new Property(19, String.class, "url", false, "URL");
        public final static Property ShowTitle = new Property(20, String.class, "showTitle", false, "SHOW_TITLE");
        public final static Property Showable = new Property(21, int.class, "showable", false, "SHOWABLE");
        public final static Property ChannelName = new Property(22, String.class, "channelName", false, "CHANNEL_NAME");
        public final static Property ChannelId = new Property(23, String.class, "channelId", false, "CHANNEL_ID");
        public final static Property EndTime = new Property(24, int.class, "endTime", false, "END_TIME");
        public final static Property LiveId = new Property(25, int.class, "liveId", false, "LIVE_ID");
        public final static Property CheckType = new Property(26, int.class, "checkType", false, "CHECK_TYPE");
        public final static Property LiveName = new Property(27, String.class, "liveName", false, "LIVE_NAME");
        public final static Property SendTime = new Property(28, int.class, "sendTime", false, "SEND_TIME");
        public final static Property StarTime = new Property(29, int.class, "starTime", false, "STAR_TIME");
        public final static Property NotifyTypeThreeTip = new Property(30, int.class, "notifyTypeThreeTip", false, "NOTIFY_TYPE_THREE_TIP");
        public final static Property AdId = new Property(31, int.class, "adId", false, "AD_ID");
        public final static Property AdImg = new Property(32, String.class, "adImg", false, "AD_IMG");
        /**
         * AdStarTime and AdEndTime are the only long fields besides the key, so they alone among
         * the non-key numbers are read with getLong and stored without narrowing.
         */
        public final static Property AdStarTime = new Property(33, long.class, "adStarTime", false, "AD_STAR_TIME");
        public final static Property AdEndTime = new Property(34, long.class, "adEndTime", false, "AD_END_TIME");
        public final static Property ResType = new Property(35, int.class, "resType", false, "RES_TYPE");
        public final static Property ColumnId = new Property(36, int.class, "columnId", false, "COLUMN_ID");
        public final static Property ColumnItemId = new Property(37, int.class, "columnItemId", false, "COLUMN_ITEM_ID");
        public final static Property Title = new Property(38, String.class, "title", false, "TITLE");
        public final static Property ColumnActivityId = new Property(39, int.class, "columnActivityId", false, "COLUMN_ACTIVITY_ID");
        public final static Property ColumnGroupId = new Property(40, int.class, "columnGroupId", false, "COLUMN_GROUP_ID");
        public final static Property IsRead = new Property(41, int.class, "isRead", false, "IS_READ");
        public final static Property IsHandle = new Property(42, int.class, "isHandle", false, "IS_HANDLE");
        public final static Property LocalUserId = new Property(43, String.class, "localUserId", false, "LOCAL_USER_ID");
        /**
         * IsNotLive is a String rather than an int, so its column is nullable TEXT and it goes
         * through the null-checked path, unlike the int flags IsRead and IsHandle.
         */
        public final static Property IsNotLive = new Property(44, String.class, "isNotLive", false, "IS_NOT_LIVE");
        public final static Property GroupType = new Property(45, int.class, "groupType", false, "GROUP_TYPE");
        public final static Property RedPacketId = new Property(46, int.class, "redPacketId", false, "RED_PACKET_ID");
        public final static Property ReturnAmount = new Property(47, String.class, "returnAmount", false, "RETURN_AMOUNT");
        public final static Property ReturnTime = new Property(48, int.class, "returnTime", false, "RETURN_TIME");
        public final static Property SendAmount = new Property(49, String.class, "sendAmount", false, "SEND_AMOUNT");
        public final static Property TradeFlowNo = new Property(50, String.class, "tradeFlowNo", false, "TRADE_FLOW_NO");
        public final static Property LiveStreamId = new Property(51, int.class, "liveStreamId", false, "LIVE_STREAM_ID");
        public final static Property GoodsName = new Property(52, String.class, "goodsName", false, "GOODS_NAME");
        /**
         * OrderId has the highest ordinal, 53, so a row spans 54 columns and the last parameter
         * bindValues uses is 54.
         */
        public final static Property OrderId = new Property(53, String.class, "orderId", false, "ORDER_ID");
    }


    /**
     * Builds the DAO from the table metadata in config without a session.
     */
    public RemindBeanDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant that also passes the owning DaoSession to AbstractDao.
     */
    public RemindBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS, so it does nothing
        // when the table is already there. With false, SQLite rejects the statement if the table
        // exists and execSQL fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The trailing number on each column line is the Property ordinal, and the column order
        // must match it exactly. _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite fills it in
        // when an insert leaves it NULL and does not reuse ids of deleted rows. Every primitive
        // field gets NOT NULL because the entity cannot hold null for it, which is what lets
        // readEntity skip isNull checks on those columns.
        db.execSQL("CREATE TABLE " + constraint + "\"REMIND_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 1: msgType
                "\"MSG_ID\" TEXT," + // 2: msgId
                "\"MSG_INTRODUCTION\" TEXT," + // 3: msgIntroduction
                "\"MSG_TITLE\" TEXT," + // 4: msgTitle
                "\"LINK_TYPE\" INTEGER NOT NULL ," + // 5: linkType
                "\"LINK\" TEXT," + // 6: link
                "\"NOTIFY_TYPE\" INTEGER NOT NULL ," + // 7: notifyType
                "\"INVITE_USER_ID\" TEXT," + // 8: inviteUserId
                "\"USER_ID\" TEXT," + // 9: userId
                "\"ALBUM_ID\" TEXT," + // 10: albumId
                "\"GROUP_ID\" TEXT," + // 11: groupId
                "\"QUIT_USER_ID\" TEXT," + // 12: quitUserId
                "\"ADMIN_USER_ID\" TEXT," + // 13: adminUserId
                "\"REMOVE_USER_ID\" TEXT," + // 14: removeUserId
                "\"NEW_ADMIN_ID\" TEXT," + // 15: newAdminId
                "\"MSG_TIME\" INTEGER NOT NULL ," + // 16: msgTime
                "\"UPLOAD_COUNT\" INTEGER NOT NULL ," + // 17: uploadCount
                "\"TV_USER_ID\" TEXT," + // 18: tvUserId
                "\"URL\" TEXT," + // 19: url
                "\"SHOW_TITLE\" TEXT," + // 20: showTitle
                "\"SHOWABLE\" INTEGER NOT NULL ," + // 21: showable
                "\"CHANNEL_NAME\" TEXT," + // 22: channelName
                "\"CHANNEL_ID\" TEXT," + // 23: channelId
                "\"END_TIME\" INTEGER NOT NULL ," + // 24: endTime
                "\"LIVE_ID\" INTEGER NOT NULL ," + // 25: liveId
                "\"CHECK_TYPE\" INTEGER NOT NULL ," + // 26: checkType
                "\"LIVE_NAME\" TEXT," + // 27: liveName
                "\"SEND_TIME\" INTEGER NOT NULL ," + // 28: sendTime
                "\"STAR_TIME\" INTEGER NOT NULL ," + // 29: starTime
                "\"NOTIFY_TYPE_THREE_TIP\" INTEGER NOT NULL ," + // 30: notifyTypeThreeTip
                "\"AD_ID\" INTEGER NOT NULL ," + // 31: adId
                "\"AD_IMG\" TEXT," + // 32: adImg
                "\"AD_STAR_TIME\" INTEGER NOT NULL ," + // 33: adStarTime
                "\"AD_END_TIME\" INTEGER NOT NULL ," + // 34: adEndTime
                "\"RES_TYPE\" INTEGER NOT NULL ," + // 35: resType
                "\"COLUMN_ID\" INTEGER NOT NULL ," + // 36: columnId
                "\"COLUMN_ITEM_ID\" INTEGER NOT NULL ," + // 37: columnItemId
                "\"TITLE\" TEXT," + // 38: title
                "\"COLUMN_ACTIVITY_ID\" INTEGER NOT NULL ," + // 39: columnActivityId
                "\"COLUMN_GROUP_ID\" INTEGER NOT NULL ," + // 40: columnGroupId
                "\"IS_READ\" INTEGER NOT NULL ," + // 41: isRead
                "\"IS_HANDLE\" INTEGER NOT NULL ," + // 42: isHandle
                "\"LOCAL_USER_ID\" TEXT," + // 43: localUserId
                "\"IS_NOT_LIVE\" TEXT," + // 44: isNotLive
                "\"GROUP_TYPE\" INTEGER NOT NULL ," + // 45: groupType
                "\"RED_PACKET_ID\" INTEGER NOT NULL ," + // 46: redPacketId
                "\"RETURN_AMOUNT\" TEXT," + // 47: returnAmount
                "\"RETURN_TIME\" INTEGER NOT NULL ," + // 48: returnTime
                "\"SEND_AMOUNT\" TEXT," + // 49: sendAmount
                "\"TRADE_FLOW_NO\" TEXT," + // 50: tradeFlowNo
                "\"LIVE_STREAM_ID\" INTEGER NOT NULL ," + // 51: liveStreamId
                "\"GOODS_NAME\" TEXT," + // 52: goodsName
                "\"ORDER_ID\" TEXT);"); // 53: orderId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table is a no-op rather than an SQL
        // error. For example, dropTable(db, true) followed by createTable(db, false) leaves an
        // empty table whether or not one existed before.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"REMIND_BEAN\"";
        db.execSQL(sql);
    }

    /**
     * Fills parameters 1 to 54 from the entity for the insert and update statements AbstractDao
     * prepares. Each field's parameter index is its Property ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, RemindBean entity) {
        // Clearing first resets every parameter to NULL. Null Strings below are skipped rather
        // than bound, so if a statement were reused without clearing, a null field would silently
        // keep the previous entity's value.
        stmt.clearBindings();
 
        // A null id is left unbound, so parameter 1 stays NULL and SQLite assigns a new row id on
        // insert. A non-null id is written as it is, so the row uses that key.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Primitive fields have no null state and are bound unconditionally; bindLong widens the
        // int. msgType has ordinal 1, so it goes to parameter 2.
        stmt.bindLong(2, entity.getMsgType());
 
        // Every String field follows this pattern: it is bound only when non-null, and otherwise
        // the cleared NULL stays in place, which the nullable TEXT column accepts.
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
 
        String msgIntroduction = entity.getMsgIntroduction();
        if (msgIntroduction != null) {
            stmt.bindString(4, msgIntroduction);
        }
 
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(5, msgTitle);
        }
        // linkType has ordinal 5, so it is parameter 6. The ordinal-plus-one rule holds here even
        // though strings and primitives alternate.
        stmt.bindLong(6, entity.getLinkType());
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(7, link);
        }
        stmt.bindLong(8, entity.getNotifyType());
 
        String inviteUserId = entity.getInviteUserId();
        if (inviteUserId != null) {
            stmt.bindString(9, inviteUserId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
 
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(11, albumId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(12, groupId);
        }
 
        String quitUserId = entity.getQuitUserId();
        if (quitUserId != null) {
            stmt.bindString(13, quitUserId);
        }
 
        String adminUserId = entity.getAdminUserId();
        if (adminUserId != null) {
            stmt.bindString(14, adminUserId);
        }
 
        String removeUserId = entity.getRemoveUserId();
        if (removeUserId != null) {
            stmt.bindString(15, removeUserId);
        }
 
        String newAdminId = entity.getNewAdminId();
        if (newAdminId != null) {
            stmt.bindString(16, newAdminId);
        }
        // MsgTime (ordinal 16) and UploadCount (ordinal 17) go to parameters 17 and 18. The shift
        // by one applies to every field because SQLite parameter indexes start at 1.
        stmt.bindLong(17, entity.getMsgTime());
        stmt.bindLong(18, entity.getUploadCount());
 
        String tvUserId = entity.getTvUserId();
        if (tvUserId != null) {
            stmt.bindString(19, tvUserId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(20, url);
        }
 
        String showTitle = entity.getShowTitle();
        if (showTitle != null) {
            stmt.bindString(21, showTitle);
        }
        // showable is an int and is always written, so its NOT NULL column never sees a NULL from
        // this method.
        stmt.bindLong(22, entity.getShowable());
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(23, channelName);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(24, channelId);
        }
        stmt.bindLong(25, entity.getEndTime());
        stmt.bindLong(26, entity.getLiveId());
        stmt.bindLong(27, entity.getCheckType());
 
        String liveName = entity.getLiveName();
        if (liveName != null) {
            stmt.bindString(28, liveName);
        }
        stmt.bindLong(29, entity.getSendTime());
        stmt.bindLong(30, entity.getStarTime());
        stmt.bindLong(31, entity.getNotifyTypeThreeTip());
        stmt.bindLong(32, entity.getAdId());
 
        String adImg = entity.getAdImg();
        if (adImg != null) {
            stmt.bindString(33, adImg);
        }
        // AdStarTime and AdEndTime are already long, so bindLong stores their full value with no
        // widening.
        stmt.bindLong(34, entity.getAdStarTime());
        stmt.bindLong(35, entity.getAdEndTime());
        stmt.bindLong(36, entity.getResType());
        stmt.bindLong(37, entity.getColumnId());
        stmt.bindLong(38, entity.getColumnItemId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(39, title);
        }
        stmt.bindLong(40, entity.getColumnActivityId());
        stmt.bindLong(41, entity.getColumnGroupId());
        stmt.bindLong(42, entity.getIsRead());
        stmt.bindLong(43, entity.getIsHandle());
 
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(44, localUserId);
        }
 
        // isNotLive is a String, so it uses the null-skipping pattern even though its name
        // resembles the int flags around it.
        String isNotLive = entity.getIsNotLive();
        if (isNotLive != null) {
            stmt.bindString(45, isNotLive);
        }
        stmt.bindLong(46, entity.getGroupType());
        stmt.bindLong(47, entity.getRedPacketId());
 
        String returnAmount = entity.getReturnAmount();
        if (returnAmount != null) {
            stmt.bindString(48, returnAmount);
        }
        stmt.bindLong(49, entity.getReturnTime());
 
        String sendAmount = entity.getSendAmount();
        if (sendAmount != null) {
            stmt.bindString(50, sendAmount);
        }
 
        String tradeFlowNo = entity.getTradeFlowNo();
        if (tradeFlowNo != null) {
            stmt.bindString(51, tradeFlowNo);
        }
        stmt.bindLong(52, entity.getLiveStreamId());
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(53, goodsName);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            // Parameter 54 is the last one. A new column needs a bind here with index 55, a
            // matching column in createTable, and a read in both readEntity methods.
            stmt.bindString(54, orderId);
        }
    }

    /**
     * Performs the same binding against Android's SQLiteStatement instead of greenDAO's
     * DatabaseStatement wrapper. Both methods must stay identical in parameter indexes and null
     * handling, so that a row reads back the same whichever one wrote it.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, RemindBean entity) {
        // Clearing is needed for the same reason as in the other variant: String fields skipped
        // below must read as NULL, not as a leftover value.
        stmt.clearBindings();
 
        // Leaving parameter 1 NULL lets SQLite generate the key, which updateKeyAfterInsert then
        // stores on the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each primitive again uses ordinal + 1; for example, notifyType (ordinal 7) is parameter
        // 8 below.
        stmt.bindLong(2, entity.getMsgType());
 
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(3, msgId);
        }
 
        String msgIntroduction = entity.getMsgIntroduction();
        if (msgIntroduction != null) {
            stmt.bindString(4, msgIntroduction);
        }
 
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(5, msgTitle);
        }
        stmt.bindLong(6, entity.getLinkType());
 
        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(7, link);
        }
        stmt.bindLong(8, entity.getNotifyType());
 
        String inviteUserId = entity.getInviteUserId();
        if (inviteUserId != null) {
            stmt.bindString(9, inviteUserId);
        }
 
        String userId = entity.getUserId();
        if (userId != null) {
            stmt.bindString(10, userId);
        }
 
        String albumId = entity.getAlbumId();
        if (albumId != null) {
            stmt.bindString(11, albumId);
        }
 
        String groupId = entity.getGroupId();
        if (groupId != null) {
            stmt.bindString(12, groupId);
        }
 
        String quitUserId = entity.getQuitUserId();
        if (quitUserId != null) {
            stmt.bindString(13, quitUserId);
        }
 
        String adminUserId = entity.getAdminUserId();
        if (adminUserId != null) {
            stmt.bindString(14, adminUserId);
        }
 
        String removeUserId = entity.getRemoveUserId();
        if (removeUserId != null) {
            stmt.bindString(15, removeUserId);
        }
 
        String newAdminId = entity.getNewAdminId();
        if (newAdminId != null) {
            stmt.bindString(16, newAdminId);
        }
        stmt.bindLong(17, entity.getMsgTime());
        stmt.bindLong(18, entity.getUploadCount());
 
        String tvUserId = entity.getTvUserId();
        if (tvUserId != null) {
            stmt.bindString(19, tvUserId);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(20, url);
        }
 
        String showTitle = entity.getShowTitle();
        if (showTitle != null) {
            stmt.bindString(21, showTitle);
        }
        stmt.bindLong(22, entity.getShowable());
 
        String channelName = entity.getChannelName();
        if (channelName != null) {
            stmt.bindString(23, channelName);
        }
 
        String channelId = entity.getChannelId();
        if (channelId != null) {
            stmt.bindString(24, channelId);
        }
        stmt.bindLong(25, entity.getEndTime());
        stmt.bindLong(26, entity.getLiveId());
        stmt.bindLong(27, entity.getCheckType());
 
        String liveName = entity.getLiveName();
        if (liveName != null) {
            stmt.bindString(28, liveName);
        }
        stmt.bindLong(29, entity.getSendTime());
        stmt.bindLong(30, entity.getStarTime());
        // notifyTypeThreeTip has ordinal 30, so it binds to parameter 31, the same index as in the
        // DatabaseStatement version.
        stmt.bindLong(31, entity.getNotifyTypeThreeTip());
        stmt.bindLong(32, entity.getAdId());
 
        String adImg = entity.getAdImg();
        if (adImg != null) {
            stmt.bindString(33, adImg);
        }
        stmt.bindLong(34, entity.getAdStarTime());
        stmt.bindLong(35, entity.getAdEndTime());
        stmt.bindLong(36, entity.getResType());
        stmt.bindLong(37, entity.getColumnId());
        stmt.bindLong(38, entity.getColumnItemId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(39, title);
        }
        stmt.bindLong(40, entity.getColumnActivityId());
        stmt.bindLong(41, entity.getColumnGroupId());
        // IsRead and IsHandle are int fields bound unconditionally, so every stored row has a
        // number in both columns.
        stmt.bindLong(42, entity.getIsRead());
        stmt.bindLong(43, entity.getIsHandle());
 
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(44, localUserId);
        }
 
        String isNotLive = entity.getIsNotLive();
        if (isNotLive != null) {
            stmt.bindString(45, isNotLive);
        }
        stmt.bindLong(46, entity.getGroupType());
        stmt.bindLong(47, entity.getRedPacketId());
 
        String returnAmount = entity.getReturnAmount();
        if (returnAmount != null) {
            stmt.bindString(48, returnAmount);
        }
        stmt.bindLong(49, entity.getReturnTime());
 
        String sendAmount = entity.getSendAmount();
        if (sendAmount != null) {
            stmt.bindString(50, sendAmount);
        }
 
        String tradeFlowNo = entity.getTradeFlowNo();
        if (tradeFlowNo != null) {
            stmt.bindString(51, tradeFlowNo);
        }
        stmt.bindLong(52, entity.getLiveStreamId());
 
        String goodsName = entity.getGoodsName();
        if (goodsName != null) {
            stmt.bindString(53, goodsName);
        }
 
        String orderId = entity.getOrderId();
        if (orderId != null) {
            // This is the final parameter and matches the last bind in the DatabaseStatement
            // version.
            stmt.bindString(54, orderId);
        }
    }

    /**
     * Called after an insert with the row id SQLite returned. Storing it on the entity makes
     * hasKey true, so later updates and deletes can find the row.
     */
    @Override
    protected final Long updateKeyAfterInsert(RemindBean entity, long rowId) {
        // For example, inserting an entity whose id is null, when the largest id ever assigned is
        // 6, gives row id 7 under AUTOINCREMENT, and the entity's id becomes 7.
        entity.setId(rowId);
        return rowId;
    }
    
    /**
     * Reads only the key column, which sits at offset + 0 because id has ordinal 0.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The isNull check turns a NULL key into null instead of reading it as a number.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public RemindBean readEntity(Cursor cursor, int offset) {
        // Builds a new entity through RemindBean's all-fields constructor, passing its 54
        // arguments in ordinal order. offset is where this entity's columns start in the row: 0
        // for a plain query, or larger when the columns come after another table's in a joined
        // result.
        RemindBean entity = new RemindBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // msgType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // msgId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgIntroduction
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgTitle
            cursor.getInt(offset + 5), // linkType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // link
            cursor.getInt(offset + 7), // notifyType
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // inviteUserId
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // userId
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // albumId
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // groupId
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // quitUserId
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // adminUserId
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // removeUserId
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // newAdminId
            cursor.getInt(offset + 16), // msgTime
            cursor.getInt(offset + 17), // uploadCount
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // tvUserId
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // url
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // showTitle
            cursor.getInt(offset + 21), // showable
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // channelName
            cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23), // channelId
            cursor.getInt(offset + 24), // endTime
            cursor.getInt(offset + 25), // liveId
            cursor.getInt(offset + 26), // checkType
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // liveName
            cursor.getInt(offset + 28), // sendTime
            cursor.getInt(offset + 29), // starTime
            cursor.getInt(offset + 30), // notifyTypeThreeTip
            cursor.getInt(offset + 31), // adId
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // adImg
            cursor.getLong(offset + 33), // adStarTime
            cursor.getLong(offset + 34), // adEndTime
            cursor.getInt(offset + 35), // resType
            cursor.getInt(offset + 36), // columnId
            cursor.getInt(offset + 37), // columnItemId
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // title
            cursor.getInt(offset + 39), // columnActivityId
            cursor.getInt(offset + 40), // columnGroupId
            cursor.getInt(offset + 41), // isRead
            cursor.getInt(offset + 42), // isHandle
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43), // localUserId
            cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44), // isNotLive
            cursor.getInt(offset + 45), // groupType
            cursor.getInt(offset + 46), // redPacketId
            cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47), // returnAmount
            cursor.getInt(offset + 48), // returnTime
            cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49), // sendAmount
            cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50), // tradeFlowNo
            cursor.getInt(offset + 51), // liveStreamId
            cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52), // goodsName
            cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53) // orderId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, RemindBean entity, int offset) {
        // Refills an existing entity in place instead of allocating a new one. It must use the
        // same offsets as the constructor-based readEntity, so the two methods change together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        // Primitive columns are read without an isNull check; the NOT NULL constraints in
        // createTable keep NULL out of them, so only the TEXT columns and the id need the check.
        entity.setMsgType(cursor.getInt(offset + 1));
        // String columns map NULL back to null, so a field left unset when written is still unset
        // after being read back.
        entity.setMsgId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMsgIntroduction(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLinkType(cursor.getInt(offset + 5));
        entity.setLink(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setNotifyType(cursor.getInt(offset + 7));
        entity.setInviteUserId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setUserId(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setAlbumId(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setGroupId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setQuitUserId(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setAdminUserId(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setRemoveUserId(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setNewAdminId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setMsgTime(cursor.getInt(offset + 16));
        entity.setUploadCount(cursor.getInt(offset + 17));
        entity.setTvUserId(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setUrl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setShowTitle(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setShowable(cursor.getInt(offset + 21));
        entity.setChannelName(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setChannelId(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
        entity.setEndTime(cursor.getInt(offset + 24));
        entity.setLiveId(cursor.getInt(offset + 25));
        entity.setCheckType(cursor.getInt(offset + 26));
        entity.setLiveName(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setSendTime(cursor.getInt(offset + 28));
        entity.setStarTime(cursor.getInt(offset + 29));
        entity.setNotifyTypeThreeTip(cursor.getInt(offset + 30));
        entity.setAdId(cursor.getInt(offset + 31));
        entity.setAdImg(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        // getLong is used for the two long fields, because getInt would truncate any value outside
        // the 32-bit range.
        entity.setAdStarTime(cursor.getLong(offset + 33));
        entity.setAdEndTime(cursor.getLong(offset + 34));
        entity.setResType(cursor.getInt(offset + 35));
        entity.setColumnId(cursor.getInt(offset + 36));
        entity.setColumnItemId(cursor.getInt(offset + 37));
        entity.setTitle(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setColumnActivityId(cursor.getInt(offset + 39));
        entity.setColumnGroupId(cursor.getInt(offset + 40));
        entity.setIsRead(cursor.getInt(offset + 41));
        entity.setIsHandle(cursor.getInt(offset + 42));
        entity.setLocalUserId(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
        entity.setIsNotLive(cursor.isNull(offset + 44) ? null : cursor.getString(offset + 44));
        entity.setGroupType(cursor.getInt(offset + 45));
        entity.setRedPacketId(cursor.getInt(offset + 46));
        entity.setReturnAmount(cursor.isNull(offset + 47) ? null : cursor.getString(offset + 47));
        entity.setReturnTime(cursor.getInt(offset + 48));
        entity.setSendAmount(cursor.isNull(offset + 49) ? null : cursor.getString(offset + 49));
        entity.setTradeFlowNo(cursor.isNull(offset + 50) ? null : cursor.getString(offset + 50));
        entity.setLiveStreamId(cursor.getInt(offset + 51));
        entity.setGoodsName(cursor.isNull(offset + 52) ? null : cursor.getString(offset + 52));
        // The last column is at offset + 53, one below the bind index 54 for the same field,
        // because cursor columns count from 0 and statement parameters from 1.
        entity.setOrderId(cursor.isNull(offset + 53) ? null : cursor.getString(offset + 53));
     }
    
    /** @inheritdoc */
    @Override
    public Long getKey(RemindBean entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(RemindBean entity) {
        // Unlike getKey, this has no null check, so the entity must be non-null. A null id means
        // no key has been stored on the entity yet, for example before its first insert, and
        // SQLite will assign one when it is inserted.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true tells AbstractDao that rows of this table may be updated in place, not
        // only inserted and deleted.
        return true;
    }
    
}
