/*
 * Displays the activity_qr_code layout with no logic of its own, and supplies the page name
 * "我的二维码" and page number "44" to the base activity. actionStart starts it from any Context.
 */
package com.bramerix.cbn4android.activity.my;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bramerix.cbn4android.R;
import com.bramerix.cbn4android.base.UMBaseActivity;

public class QrCodeActivity extends UMBaseActivity {

    public static void actionStart(Context context){
        context.startActivity(new Intent(context,QrCodeActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_code);
    }

    @Override
    protected String getPageName() {
        return "我的二维码";
    }

    @Override
    protected String getPageNumberName() {
        return "44";
    }
}
