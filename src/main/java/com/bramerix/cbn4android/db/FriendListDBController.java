/*
 * Keeps a local greenDAO table of contacts, both single friends and group chats, in FriendList.db
 * behind one shared instance. initData pulls the contact list from the server, wipes the table,
 * stores each entry under an upper-cased key, then posts a RefreshContactsBean event. Insert,
 * delete and searchById all upper-case the id first, so keys match whatever case the caller
 * passes.
 */
package com.bramerix.cbn4android.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.hyphenate.chat.EMClient;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.bean.DaoMaster;
import com.bramerix.cbn4android.bean.DaoSession;
import com.bramerix.cbn4android.bean.EvenBusBeans.RefreshContactsBean;
import com.bramerix.cbn4android.bean.FriendListDBBean;
import com.bramerix.cbn4android.bean.FriendListDBBeanDao;
import com.bramerix.cbn4android.bean.group.ConnectBean;
import com.bramerix.cbn4android.bean.group.ConnectFriendBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.LogUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 好友列表数据库控制类
 * 单利模式
 */
public class FriendListDBController {

    /**
     * Holds the context from the first getInstance call; later calls never replace it.
     */
    private Context context;
    private static FriendListDBController mFriendListDBController;

    private FriendListDBBeanDao mFriendListDBBeanDao;

    /**
     * Builds the single instance lazily; the context argument matters only on the first call.
     */
    public static FriendListDBController getInstance(Context context) {
        if (mFriendListDBController == null) {
            synchronized (FriendListDBController.class) {
                if (mFriendListDBController == null) {
                    mFriendListDBController = new FriendListDBController(context);
                }
            }
        }
        return mFriendListDBController;
    }

    private DaoMaster.DevOpenHelper mHelper;
    private DaoMaster mDaoMaster;
    private DaoSession mDaoSession;

    /**
     * Opens the writable database at once and builds one DaoSession and DAO that every later query
     * reuses.
     */
    public FriendListDBController(Context context) {
        this.context = context;
        mHelper = new DaoMaster.DevOpenHelper(context, "FriendList.db", null);
        mDaoMaster = new DaoMaster(getWritableDatabase());
        mDaoSession = mDaoMaster.newSession();
        mFriendListDBBeanDao = mDaoSession.getFriendListDBBeanDao();
    }

    private SQLiteDatabase getReadableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "FriendList.db", null);
        }
        return mHelper.getReadableDatabase();
    }


    private SQLiteDatabase getWritableDatabase() {
        if (mHelper == null) {
            mHelper = new DaoMaster.DevOpenHelper(context, "FriendList.db", null);
        }
        return mHelper.getWritableDatabase();
    }

    /**
     * Upper-cases the key in place on the caller's bean before storing it, so an id of "ab12" is
     * saved as "AB12"; a null id throws here, and a row with the same key is overwritten.
     */
    public void insertOrReplace(FriendListDBBean bean) {
        bean.setId(bean.getId().toUpperCase());
        mFriendListDBBeanDao.insertOrReplace(bean);
    }

    /**
     * Returns an empty bean, not null, when both keys are empty; otherwise id wins and hxName is
     * only the fallback, so id "" with hxName "u7" queries "U7". Gives null when no row matches.
     */
    public FriendListDBBean searchById(String id, String hxName) {
        if (TextUtils.isEmpty(hxName) && TextUtils.isEmpty(id))
            return new FriendListDBBean();
        else
            return mFriendListDBBeanDao.queryBuilder().where(FriendListDBBeanDao.Properties.Id.eq((TextUtils.isEmpty(id) ? hxName.toUpperCase() : id.toUpperCase()))).unique();
    }

    public FriendListDBBean searchByGroupId(int cid) {

        // Loads every group entry and scans them in memory, returning the first whose column group
        // id equals cid, or null if none does.
        List<FriendListDBBean> list = mFriendListDBBeanDao.queryBuilder().where(FriendListDBBeanDao.Properties.FriendType.eq(1)).list();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getGroupFriendInfo().getColumnGroupId() == cid)
                return list.get(i);
        }
        return null;
    }


    public List<FriendListDBBean> searchAll() {
        List<FriendListDBBean> list = mFriendListDBBeanDao.queryBuilder().list();
        return list;
    }

    public boolean hasFriendGroup() {
        List<FriendListDBBean> list = searchAll();
        for (int i = 0; i < list.size(); i++) {
            // True as soon as one group entry has a group tag other than 3.
            if (list.get(i).getFriendType() == 1 && list.get(i).getGroupFriendInfo().getGroupTag() != 3)
                return true;
        }
        return false;
    }


    public void delete(String id) {
        // Removes matching rows with one bulk delete; id must be non-null.
        mFriendListDBBeanDao.queryBuilder().where(FriendListDBBeanDao.Properties.Id.eq(id.toUpperCase())).buildDelete().executeDeleteWithoutDetachingEntities();

    }

    /**
     * 删除环信两人和群聊消息
     */
    public void deleteHxMessage(String id) {
        EMClient.getInstance().chatManager().deleteConversation(id, true);
    }

    public void deleteAll() {
        mFriendListDBBeanDao.deleteAll();
    }

    /**
     * Set while a server refresh runs; initData returns at once while it is true.
     */
    private boolean mInitializing = false;

    public void initData() {
        if (mInitializing)
            return;
        mInitializing = true;
        RetrofitManager.getInstance().createReq(HttpService.class)
                .userFriend()
                .compose(TransformUtils.defaultSchedulers())
                .subscribe(new HttpResultSubscriber<List<ConnectBean>>() {
                    @Override
                    public void onSuccess(BaseData<List<ConnectBean>> data) {
                        // Only a status code of 0 touches the table; any other code leaves the old
                        // rows in place.
                        if (data.getStatusCode() == 0) {
                            //好友存储到数据库
                            deleteAll();
                            for (int i = 0; i < data.getData().size(); i++) {
                                if (data.getData().get(i).getFriendType() == 1) {
                                    ConnectGroupBean connectGroupBean = data.getData().get(i).getGroupFriendInfo();

                                    // Group entries are keyed by their chat room id, with the
                                    // entry's info stored as a string.
                                    insertOrReplace(new FriendListDBBean(connectGroupBean.getChatObj().getChatRoomId(), data.getData().get(i).getFriendType(), data.getData().get(i).getInfo().toString()));
                                } else {
                                    ConnectFriendBean friendBean = data.getData().get(i).getUserFriendInfo();
                                    // Single friends are keyed by hxName, or by userId when hxName
                                    // is empty, so userId "42" with no hxName is stored as "42".
                                    String hxName = TextUtils.isEmpty(friendBean.getHxName()) ? friendBean.getUserId() : friendBean.getHxName();
                                    insertOrReplace(new FriendListDBBean(hxName, data.getData().get(i).getFriendType(), data.getData().get(i).getInfo().toString()));
                                }
                            }
                            // Posted only after every entry is inserted, so listeners see the full
                            // new list.
                            EventBus.getDefault().post(new RefreshContactsBean());
                        }
                        // Cleared whatever the status code, so the next call can refresh again.
                        mInitializing = false;

                    }

                    @Override
                    public void onHttpError(Throwable e) {
                        LogUtils.i("throwable");
                        // Cleared on failure too; the table keeps its previous rows.
                        mInitializing = false;
                    }
                });
    }

}
