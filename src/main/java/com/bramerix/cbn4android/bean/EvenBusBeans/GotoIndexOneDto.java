package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 更新(频道盒子总界面索引与小视频100%匹配)
* */
public class GotoIndexOneDto {
}
