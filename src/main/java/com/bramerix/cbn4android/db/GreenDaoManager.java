package com.bramerix.cbn4android.db;

import android.content.Context;

import com.bramerix.cbn4android.app.MainApplication;
import com.bramerix.cbn4android.bean.DaoMaster;
import com.bramerix.cbn4android.bean.DaoSession;

/**
 * Opens the app's greenDAO database once. getSession() is one long-lived session (its identity
 * scope caches entities); getNewSession() gives a fresh session for each use, so reminders and
 * notices are always read from the database as they are now.
 */
public class GreenDaoManager {
    private static final String DB_NAME = "cbn4android.db";
    private static GreenDaoManager instance;

    private final Context context;
    private final DaoMaster daoMaster;
    private final DaoSession daoSession;

    private GreenDaoManager(Context context) {
        this.context = context;
        daoMaster = new DaoMaster(new DaoMaster.DevOpenHelper(context, DB_NAME).getWritableDb());
        daoSession = daoMaster.newSession();
    }

    /**
     * The manager of the running application's database.
     */
    public static synchronized GreenDaoManager getInstance() {
        Context context = MainApplication.getContext();
        if (instance == null || instance.context != context) {
            instance = new GreenDaoManager(context);
        }
        return instance;
    }

    public DaoSession getSession() {
        return daoSession;
    }

    public DaoSession getNewSession() {
        return daoMaster.newSession();
    }
}
