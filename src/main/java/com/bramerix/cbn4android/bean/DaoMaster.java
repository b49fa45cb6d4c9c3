/*
 * Central greenDAO schema object for four entity tables: it creates and drops each table,
 * registers each DAO class so the base class builds a config per DAO, and opens sessions that
 * share the one database. The OpenHelper subclass creates all tables when a new database file is
 * first opened at SCHEMA_VERSION. DevOpenHelper handles any version change by dropping every table
 * and recreating it, which discards all stored rows. A DaoMaster must be built on an open database
 * before newSession is called, and every DAO a session uses must have been registered in the
 * constructor.
 */
package com.bramerix.cbn4android.bean;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.bramerix.cbn4android.bean.control.ControlBeanDao;
import com.bramerix.cbn4android.bean.message.NoticeBeanDao;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * master of DAO (schema version 53): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version, so raising it triggers onUpgrade on
     * existing installs; with DevOpenHelper that wipes every table.
     */
    public static final int SCHEMA_VERSION = 53;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // One create call per registered DAO; a new entity needs a line both here and in
        // dropAllTables, or its table will be missing or left behind.
        FriendListDBBeanDao.createTable(db, ifNotExists);
        RemindBeanDao.createTable(db, ifNotExists);
        NoticeBeanDao.createTable(db, ifNotExists);
        ControlBeanDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        FriendListDBBeanDao.dropTable(db, ifExists);
        RemindBeanDao.dropTable(db, ifExists);
        NoticeBeanDao.dropTable(db, ifExists);
        ControlBeanDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opening through DevOpenHelper means a version mismatch is resolved by dropping all data
        // before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the platform database so the rest of the class works only against greenDAO's
        // Database abstraction.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Registration builds the DaoConfig that DaoSession later fetches by DAO class; a DAO left
        // out here makes that lookup return null and the session constructor fail on clone.
        registerDaoClass(FriendListDBBeanDao.class);
        registerDaoClass(RemindBeanDao.class);
        registerDaoClass(NoticeBeanDao.class);
        registerDaoClass(ControlBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // Defaults to a per-session identity scope, so loading the same key twice in one session
        // returns the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Called with ifNotExists false, so the CREATE statements fail if any table already
            // exists in the file.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name,factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Tables are dropped with IF EXISTS first so a partially created schema doesn't stop
            // the rebuild, then onCreate recreates them empty; no rows survive an upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
