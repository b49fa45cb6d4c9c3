/*
 * Sets the `activity_ce_shi` layout when created; it looks up no views and loads no data.
 */
package com.bramerix.cbn4android.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.bramerix.cbn4android.R;

public class CeShiActivity extends AppCompatActivity {

   private ImageView erweima;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ce_shi);
    }
}
