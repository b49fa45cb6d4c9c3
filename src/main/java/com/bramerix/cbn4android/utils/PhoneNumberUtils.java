/*
 * Reads every phone row from the contacts provider and turns each into a PhoneDto built from the
 * display name, the number and false. The query needs the READ_CONTACTS permission.
 */
package com.bramerix.cbn4android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.bramerix.cbn4android.bean.PhoneDto;

import java.util.ArrayList;
import java.util.List;

public class PhoneNumberUtils {
    private Context context;
    private Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
    public static final String PHONE_NUMBER = ContactsContract.CommonDataKinds.Phone.NUMBER;//电话号码
    public static final String PHONE_NAME = ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME;//联系人姓名

    public PhoneNumberUtils(Context context) {
        this.context = context;
    }

    /*
    获取通讯录列表
  */
    public List<PhoneDto> getPhoneListDto(){
        List<PhoneDto> phonelist = new ArrayList<>();
        ContentResolver resolver = context.getContentResolver();
        // Only the number and name columns are projected, with no selection or sort order. Phone
        // rows are per number, so a contact with two numbers gives two entries.
        Cursor cursor = resolver.query(phoneUri, new String[]{PHONE_NUMBER, PHONE_NAME}, null, null, null);
        // A null cursor yields an empty list. The cursor is closed only after every row has been
        // read.
        if(cursor != null){
            while (cursor.moveToNext()){
               PhoneDto dto = new PhoneDto(cursor.getString(cursor.getColumnIndex(PHONE_NAME)),
                       cursor.getString(cursor.getColumnIndex(PHONE_NUMBER)), false);
               phonelist.add(dto);
            }
            cursor.close();
        }
        return  phonelist;
    }
}
