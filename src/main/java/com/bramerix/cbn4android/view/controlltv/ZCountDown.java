package com.bramerix.cbn4android.view.controlltv;

//广告的基本接口设计，当有广告时需要倒计时
     interface ZCountDown {
     //设置广告的播放时间
     void setAdTime(int time);
     //暂停广告的播放
     void adPause();
     //开启播放广告
     void adStart();
     //关闭广告的播放
     void adEnd();
     //获取剩余时间
     int getSurplusAdTime();
}
