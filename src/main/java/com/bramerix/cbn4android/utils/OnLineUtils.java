/*
 * Answers online-status questions about the bound users read from
 * AppSharePreferences.getBindUserList(). Each method scans the list in order and considers only
 * entries whose getLanFrom() is 0. It matches by getFrom() or by user ID and treats
 * getUserIsOnline() 1 as online and 0 as not.
 */
package com.bramerix.cbn4android.utils;

import com.bramerix.cbn4android.bean.User;

import java.util.List;

public class OnLineUtils {
    /**
     * from 6 returns true without reading the list. Otherwise the result is true if any matching
     * entry is online, and false for no match or an empty list.
     */
    public  static  boolean  platformIsOnline(int  from){
        if(from ==6){
            return  true;
        }
        boolean isOnline = false;
        List<User> bindUserList = AppSharePreferences.getBindUserList();
        for (int i = 0; i <bindUserList.size() ; i++) {
            if(bindUserList.get(i).getLanFrom()==0){
                if(bindUserList.get(i).getFrom() == from ){
                    if(bindUserList.get(i).getUserIsOnline() == 1){
                        return true;
                    }
                }
            }
        }
        return isOnline;
    }
    /**
     * This is not the negation of platformIsOnline. It is true if any matching entry has status 0,
     * so both methods can be true when several entries share a from value, and both false when
     * none match. from 6 returns true here too.
     */
    public  static  boolean  platformNoOnline(int  from){
        if(from ==6){
            return  true;
        }
        boolean isOnline = false;
        List<User> bindUserList = AppSharePreferences.getBindUserList();
        for (int i = 0; i <bindUserList.size() ; i++) {
            if(bindUserList.get(i).getLanFrom()==0) {
                if (bindUserList.get(i).getFrom() == from) {
                    if (bindUserList.get(i).getUserIsOnline() == 0) {
                        return true;
                    }
                }
            }
        }
        return isOnline;
    }

    /**
     * It has no from-6 shortcut, and userId must be non-null because equals is called on it.
     */
    public  static  boolean  platformIsOnline(String userId){
        boolean isOnline = false;
        List<User> bindUserList = AppSharePreferences.getBindUserList();
        for (int i = 0; i <bindUserList.size() ; i++) {
            if(bindUserList.get(i).getLanFrom()==0) {
                if (userId.equals(bindUserList.get(i).getUserId())) {
                    if (bindUserList.get(i).getUserIsOnline() == 1) {
                        return true;
                    }
                }
            }
        }
        return isOnline;
    }
    /**
     * Returns the first matching online entry, or null if there is none.
     */
    public static User platformOnlineUser(int  from){
        List<User> bindUserList = AppSharePreferences.getBindUserList();
        for (int i = 0; i <bindUserList.size() ; i++) {
            if(bindUserList.get(i).getLanFrom()==0) {
                if (bindUserList.get(i).getFrom() == from) {
                    if (bindUserList.get(i).getUserIsOnline() == 1) {
                        return bindUserList.get(i);
                    }
                }
            }
        }
        return null;
    }
}
