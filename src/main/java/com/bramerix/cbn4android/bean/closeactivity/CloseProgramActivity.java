package com.bramerix.cbn4android.bean.closeactivity;

/**
 * 关闭ProgramListActivity界面
 */

public class CloseProgramActivity {
}
