/*
 * Maps ControlBean objects to and from the CONTROL_BEAN table through greenDAO, which calls these
 * overrides when it inserts, loads and updates rows. Every method relies on the same column order:
 * the id, then the name, then the control text. Properties gives each column an ordinal. Statement
 * binds use that ordinal plus one, and cursor reads use it as an offset. createTable must run
 * before any other access to the table.
 */
package com.bramerix.cbn4android.bean.control;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.bramerix.cbn4android.bean.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTROL_BEAN".
*/
public class ControlBeanDao extends AbstractDao<ControlBean, Long> {

    public static final String TABLENAME = "CONTROL_BEAN";

    /**
     * Properties of entity ControlBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal, the Java field name and the column name here must match both the columns in
         * createTable and the bind and read positions below, or queries will target the wrong
         * column.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property HxName = new Property(1, String.class, "hxName", false, "HX_NAME");
        public final static Property ControlString = new Property(2, String.class, "controlString", false, "CONTROL_STRING");
    }


    public ControlBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ControlBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // again on an existing database is a no-op rather than an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTROL_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"HX_NAME\" TEXT," + // 1: hxName
                "\"CONTROL_STRING\" TEXT);"); // 2: controlString
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTROL_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ControlBean entity) {
        // Clearing first means that a null field leaves its parameter unbound, which SQLite treats
        // as NULL, instead of reusing the value bound for the previous entity on a reused
        // statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Leaving id unbound when it is null lets the AUTOINCREMENT column assign a new key on
            // insert.
            stmt.bindLong(1, id);
        }
 
        String hxName = entity.getHxName();
        if (hxName != null) {
            stmt.bindString(2, hxName);
        }
 
        String controlString = entity.getControlString();
        if (controlString != null) {
            stmt.bindString(3, controlString);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ControlBean entity) {
        // Mirrors the DatabaseStatement overload against the raw Android SQLiteStatement, so any
        // column change must be made in both methods.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String hxName = entity.getHxName();
        if (hxName != null) {
            stmt.bindString(2, hxName);
        }
 
        String controlString = entity.getControlString();
        if (controlString != null) {
            stmt.bindString(3, controlString);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is the first column of the row, so it is read at offset + 0; a NULL key comes
        // back as null, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ControlBean readEntity(Cursor cursor, int offset) {
        ControlBean entity = new ControlBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // hxName
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // controlString
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ControlBean entity, int offset) {
        // Refills an existing object in place rather than allocating one, using the same offsets
        // as the constructor-based overload above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setHxName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setControlString(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ControlBean entity, long rowId) {
        // Copies the SQLite row id into the entity after an insert, so an object saved with a null
        // id holds its generated key afterwards.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ControlBean entity) {
        // A null entity yields a null key here; hasKey below has no such check and dereferences
        // its argument directly.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ControlBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows this DAO to update rows that already exist, not just insert new
        // ones.
        return true;
    }
    
}
