/*
 * greenDAO data-access object for the friend-list table, keyed by a text id. It creates and drops
 * the table, binds an entity's three values into insert or update statements, and reads rows back
 * into new or existing entities using the same column order. The key is supplied by the entity
 * rather than generated, so nothing changes after insert, and rows can be refreshed in place.
 */
package com.bramerix.cbn4android.bean;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "FRIEND_LIST_DBBEAN".
*/
public class FriendListDBBeanDao extends AbstractDao<FriendListDBBean, String> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "FRIEND_LIST_DBBEAN";

    /**
     * Properties of entity FriendListDBBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 follow the CREATE column order and the cursor offsets in readEntity; the
         * true flag marks ID as the primary key.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property FriendType = new Property(1, int.class, "friendType", false, "FRIEND_TYPE");
        public final static Property Info = new Property(2, String.class, "info", false, "INFO");
    }


    public FriendListDBBeanDao(DaoConfig config) {
        super(config);
    }
    
    public FriendListDBBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so repeated
        // calls are harmless; with false a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is a non-null text primary key, FRIEND_TYPE a non-null integer, and INFO nullable
        // text, mirroring which values bindValues may leave unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"FRIEND_LIST_DBBEAN\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"FRIEND_TYPE\" INTEGER NOT NULL ," + // 1: friendType
                "\"INFO\" TEXT);"); // 2: info
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FRIEND_LIST_DBBEAN\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, FriendListDBBean entity) {
        // Statements are reused across entities, so old bindings are cleared first; a null id or
        // info is then simply left unbound, which SQLite treats as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        // Bind indexes are 1-based, one higher than the Property ordinals, so column 1
        // (FRIEND_TYPE) binds at index 2.
        stmt.bindLong(2, entity.getFriendType());
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(3, info);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FriendListDBBean entity) {
        // Same binding as above, for the platform SQLiteStatement type.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
        stmt.bindLong(2, entity.getFriendType());
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(3, info);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's slice of the cursor, starting at
        // offset, returning null for a NULL column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FriendListDBBean readEntity(Cursor cursor, int offset) {
        // Columns are read at offset+0, +1 and +2, so joined queries can place this entity's
        // columns at any offset as long as their order is unchanged.
        FriendListDBBean entity = new FriendListDBBean( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.getInt(offset + 1), // friendType
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // info
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FriendListDBBean entity, int offset) {
        // Refreshes an existing object in place, which lets a cached instance be updated without
        // creating a new one.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFriendType(cursor.getInt(offset + 1));
        entity.setInfo(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(FriendListDBBean entity, long rowId) {
        // The key is the entity's own string, so the SQLite rowId is ignored and the entity's id
        // is returned unchanged.
        return entity.getId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FriendListDBBean entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FriendListDBBean entity) {
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // True allows readEntity to overwrite fields of an already loaded instance during refresh.
        return true;
    }
    
}
