/*
 * Robolectric tests of the on-device GreenDAO store reached through GreenDaoManager, each step
 * opening a new session so reads are not served from one session's cached entities. One test
 * stores two reminders with the same ad id, finds one by notify type and ad id, checks its columns
 * and deletes it; the other stores a notice, marks it read with insertOrReplace and checks the row
 * count stays at one.
 */
package com.bramerix.cbn4android.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.bramerix.cbn4android.bean.message.NoticeBean;
import com.bramerix.cbn4android.bean.message.NoticeBeanDao;
import com.bramerix.cbn4android.bean.message.RemindBean;
import com.bramerix.cbn4android.bean.message.RemindBeanDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Reminders and notices kept on the device through GreenDaoManager's sessions. */
@RunWith(RobolectricTestRunner.class)
public class GreenDaoManagerTest {

    /**
     * A push reminder stored in one session is found in a fresh one by its notify type and ad id
     * (the advert reminder lookup), every column read back in place; deleting it through another
     * session (the start-up purge) removes the row.
     */
    @Test
    public void remindersAreStoredFoundAndDeletedAcrossSessions() {
        RemindBean remind = new RemindBean();
        remind.setNotifyType(18);
        remind.setAdId(7);
        remind.setMsgId("m-1");
        remind.setMsgTitle("开播提醒");
        remind.setAdStarTime(4102444800000L);
        remind.setAdEndTime(4102448400000L);
        remind.setGoodsName("花");
        remind.setOrderId("o-9");
        remind.setLocalUserId(null);
        remind.setIsRead(0);
        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().insert(remind);
        // Insert fills the generated key into the entity, so the id is set once the call returns.
        assertNotNull(remind.getId());

        // A second reminder with the same ad id but another notify type; the two-column query
        // below must tell them apart, since unique throws when more than one row matches.
        RemindBean other = new RemindBean();
        other.setNotifyType(3);
        other.setAdId(7);
        GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().insert(other);

        // The two conditions are joined with AND; unique gives the single match, or null when
        // there is none.
        RemindBean found = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().queryBuilder()
                .where(RemindBeanDao.Properties.NotifyType.eq(18), RemindBeanDao.Properties.AdId.eq(7)).unique();
        assertEquals(remind.getId(), found.getId());
        assertEquals("m-1", found.getMsgId());
        assertEquals("开播提醒", found.getMsgTitle());
        assertEquals(4102444800000L, found.getAdStarTime());
        assertEquals(4102448400000L, found.getAdEndTime());
        assertEquals("花", found.getGoodsName());
        assertEquals("o-9", found.getOrderId());
        assertNull(found.getLocalUserId());

        // The session's delete removes the row by the entity's key; only the notify-type-3
        // reminder should remain.
        GreenDaoManager.getInstance().getNewSession().delete(found);
        List<RemindBean> left = GreenDaoManager.getInstance().getNewSession().getRemindBeanDao().loadAll();
        assertEquals(1, left.size());
        assertEquals(3, left.get(0).getNotifyType());
    }

    /** A pushed notice starts unread; marking it read (insertOrReplace) updates the same row. */
    @Test
    public void noticeIsReadStateIsUpdatedInPlace() {
        NoticeBean notice = new NoticeBean();
        notice.setMsgId("n-1");
        notice.setMsgType(2);
        notice.setMsgTitle("系统通知");
        notice.setMsgIntroduction("内容");
        notice.setMsgTime(1700000000);
        notice.setLocalUserId("u-1");
        notice.setIsRead(0);
        GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().insert(notice);

        // Only one notice was stored, so index 0 is that one.
        NoticeBean loaded = GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().loadAll().get(0);
        loaded.setIsRead(1);
        // The loaded entity carries its key, so insertOrReplace overwrites the existing row
        // instead of adding a second; the query by msg id then finds exactly one.
        GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().insertOrReplace(loaded);

        List<NoticeBean> all = GreenDaoManager.getInstance().getNewSession().getNoticeBeanDao().queryBuilder()
                .where(NoticeBeanDao.Properties.MsgId.eq("n-1")).list();
        assertEquals(1, all.size());
        assertEquals(1, all.get(0).getIsRead());
        assertEquals("系统通知", all.get(0).getMsgTitle());
        assertEquals(1700000000, all.get(0).getMsgTime());
        assertTrue("u-1".equals(all.get(0).getLocalUserId()));
    }
}
