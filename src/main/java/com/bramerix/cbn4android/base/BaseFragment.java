package com.bramerix.cbn4android.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.bramerix.cbn4android.utils.LogUtils;

public class BaseFragment extends Fragment {
    /**
     * Uses the runtime class, so each subclass logs under its own name.
     */
    protected String TAG = getClass().getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Logs every fragment creation at error level.
        LogUtils.e("当前Fragment：("+TAG+".java:"+1+")");
    }

    /**
     * Receives a share request from a list item: link, picture, title, description and the share
     * content type.
     */
    public interface OnShareClickLister {
        void onShareData(String url, String imgUrl, String title, String des, int type);
    }
}
