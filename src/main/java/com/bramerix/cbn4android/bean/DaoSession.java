/*
 * Per-session access point for the four DAOs, built from the config map DaoMaster registered. For
 * each DAO it clones the shared config, gives the clone an identity scope of the requested type,
 * builds the DAO on it and registers the DAO against its entity class. Because each session owns
 * cloned configs, its entity cache is separate from every other session's, and clear empties only
 * this session's caches.
 */
package com.bramerix.cbn4android.bean;

import com.bramerix.cbn4android.bean.control.ControlBean;
import com.bramerix.cbn4android.bean.control.ControlBeanDao;
import com.bramerix.cbn4android.bean.message.NoticeBean;
import com.bramerix.cbn4android.bean.message.NoticeBeanDao;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig friendListDBBeanDaoConfig;
    private final DaoConfig remindBeanDaoConfig;
    private final DaoConfig noticeBeanDaoConfig;
    private final DaoConfig controlBeanDaoConfig;

    private final FriendListDBBeanDao friendListDBBeanDao;
    private final RemindBeanDao remindBeanDao;
    private final NoticeBeanDao noticeBeanDao;
    private final ControlBeanDao controlBeanDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config, so initIdentityScope attaches a cache private
        // to this session instead of one shared with every other session from the same DaoMaster.
        friendListDBBeanDaoConfig = daoConfigMap.get(FriendListDBBeanDao.class).clone();
        friendListDBBeanDaoConfig.initIdentityScope(type);

        remindBeanDaoConfig = daoConfigMap.get(RemindBeanDao.class).clone();
        remindBeanDaoConfig.initIdentityScope(type);

        noticeBeanDaoConfig = daoConfigMap.get(NoticeBeanDao.class).clone();
        noticeBeanDaoConfig.initIdentityScope(type);

        controlBeanDaoConfig = daoConfigMap.get(ControlBeanDao.class).clone();
        controlBeanDaoConfig.initIdentityScope(type);

        // Each DAO is handed this session so it can reach the session's other DAOs and its cache.
        friendListDBBeanDao = new FriendListDBBeanDao(friendListDBBeanDaoConfig, this);
        remindBeanDao = new RemindBeanDao(remindBeanDaoConfig, this);
        noticeBeanDao = new NoticeBeanDao(noticeBeanDaoConfig, this);
        controlBeanDao = new ControlBeanDao(controlBeanDaoConfig, this);

        // Maps the entity class to its DAO, letting the base class's generic insert, load and
        // delete calls find the right DAO from an entity alone.
        registerDao(FriendListDBBean.class, friendListDBBeanDao);
        registerDao(RemindBean.class, remindBeanDao);
        registerDao(NoticeBean.class, noticeBeanDao);
        registerDao(ControlBean.class, controlBeanDao);
    }
    
    /**
     * Empties only the in-memory identity caches; no database rows are touched, and later loads
     * read fresh objects from the tables.
     */
    public void clear() {
        friendListDBBeanDaoConfig.clearIdentityScope();
        remindBeanDaoConfig.clearIdentityScope();
        noticeBeanDaoConfig.clearIdentityScope();
        controlBeanDaoConfig.clearIdentityScope();
    }

    public FriendListDBBeanDao getFriendListDBBeanDao() {
        return friendListDBBeanDao;
    }

    public RemindBeanDao getRemindBeanDao() {
        return remindBeanDao;
    }

    public NoticeBeanDao getNoticeBeanDao() {
        return noticeBeanDao;
    }

    public ControlBeanDao getControlBeanDao() {
        return controlBeanDao;
    }

}
