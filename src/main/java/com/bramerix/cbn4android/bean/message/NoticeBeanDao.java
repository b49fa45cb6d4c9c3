/*
 * Maps NoticeBean to the SQLite table NOTICE_BEAN through greenDAO. createTable and dropTable
 * manage the schema, the two bindValues overloads copy a bean into a statement, and the readEntity
 * methods build or refill a bean from a cursor row. The Properties ordinals, the createTable
 * column list, the bind positions, the cursor offsets and the NoticeBean constructor must all
 * agree. Adding a column means changing each of them together.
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
 * DAO for table "NOTICE_BEAN", written like RemindBeanDao: property ordinal n is read at cursor
 * offset + n and bound at parameter n + 1.
 */
public class NoticeBeanDao extends AbstractDao<NoticeBean, Long> {

    public static final String TABLENAME = "NOTICE_BEAN";

    /**
     * Properties of entity NoticeBean.
     */
    public static class Properties {
        /**
         * Only Id is flagged as primary key (the true argument), and its column is _id. The other
         * properties map field names to upper-case column names.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MsgId = new Property(1, String.class, "msgId", false, "MSG_ID");
        public final static Property MsgType = new Property(2, int.class, "msgType", false, "MSG_TYPE");
        public final static Property MsgTitle = new Property(3, String.class, "msgTitle", false, "MSG_TITLE");
        public final static Property MsgIntroduction = new Property(4, String.class, "msgIntroduction", false, "MSG_INTRODUCTION");
        public final static Property MsgTime = new Property(5, int.class, "msgTime", false, "MSG_TIME");
        public final static Property IsRead = new Property(6, int.class, "isRead", false, "IS_READ");
        public final static Property LocalUserId = new Property(7, String.class, "localUserId", false, "LOCAL_USER_ID");
    }

    public NoticeBeanDao(DaoConfig config) {
        super(config);
    }

    public NoticeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so it can run
        // on a database that already has the table without failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite picks the id when none is bound and
        // does not reuse ids of deleted rows. The primitive int fields map to NOT NULL columns.
        db.execSQL("CREATE TABLE " + constraint + "\"NOTICE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"MSG_ID\" TEXT," + // 1: msgId
                "\"MSG_TYPE\" INTEGER NOT NULL ," + // 2: msgType
                "\"MSG_TITLE\" TEXT," + // 3: msgTitle
                "\"MSG_INTRODUCTION\" TEXT," + // 4: msgIntroduction
                "\"MSG_TIME\" INTEGER NOT NULL ," + // 5: msgTime
                "\"IS_READ\" INTEGER NOT NULL ," + // 6: isRead
                "\"LOCAL_USER_ID\" TEXT);"); // 7: localUserId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists adds IF EXISTS, so dropping a missing table is then a no-op instead of an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NOTICE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NoticeBean entity) {
        // Clearing first matters because a statement is reused. A null field below is left
        // unbound, and only after clearBindings does that slot read as SQL NULL rather than a
        // value from the previous bean.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves parameter 1 unbound, so the insert passes NULL and SQLite assigns the
        // next id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        // Primitive fields are bound unconditionally, matching their NOT NULL columns.
        stmt.bindLong(3, entity.getMsgType());
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(4, msgTitle);
        }
        String msgIntroduction = entity.getMsgIntroduction();
        if (msgIntroduction != null) {
            stmt.bindString(5, msgIntroduction);
        }
        stmt.bindLong(6, entity.getMsgTime());
        stmt.bindLong(7, entity.getIsRead());
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(8, localUserId);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NoticeBean entity) {
        // Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; keep
        // the two identical.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String msgId = entity.getMsgId();
        if (msgId != null) {
            stmt.bindString(2, msgId);
        }
        stmt.bindLong(3, entity.getMsgType());
        String msgTitle = entity.getMsgTitle();
        if (msgTitle != null) {
            stmt.bindString(4, msgTitle);
        }
        String msgIntroduction = entity.getMsgIntroduction();
        if (msgIntroduction != null) {
            stmt.bindString(5, msgIntroduction);
        }
        stmt.bindLong(6, entity.getMsgTime());
        stmt.bindLong(7, entity.getIsRead());
        String localUserId = entity.getLocalUserId();
        if (localUserId != null) {
            stmt.bindString(8, localUserId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Returns null when the key column is NULL, otherwise the id as a Long.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NoticeBean readEntity(Cursor cursor, int offset) {
        // Builds a new bean through the full constructor. The NOT NULL int columns are read with
        // getInt and no null check.
        return new NoticeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // msgId
            cursor.getInt(offset + 2), // msgType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // msgTitle
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // msgIntroduction
            cursor.getInt(offset + 5), // msgTime
            cursor.getInt(offset + 6), // isRead
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // localUserId
        );
    }

    @Override
    public void readEntity(Cursor cursor, NoticeBean entity, int offset) {
        // Refills an existing bean in place through its setters, in the same column order as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMsgId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMsgType(cursor.getInt(offset + 2));
        entity.setMsgTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setMsgIntroduction(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMsgTime(cursor.getInt(offset + 5));
        entity.setIsRead(cursor.getInt(offset + 6));
        entity.setLocalUserId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(NoticeBean entity, long rowId) {
        // Copies SQLite's rowId into the bean so that later updates or deletes by key reach the
        // row just inserted.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NoticeBean entity) {
        // A null entity yields a null key rather than an exception.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(NoticeBean entity) {
        // Unlike getKey, this dereferences entity, so it needs a non-null bean; a null id reports
        // the bean as not stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true because the bean has a setter for every column, and the in-place readEntity
        // and updateKeyAfterInsert write through those setters.
        return true;
    }
}
