/*
 * Carries one int check type, fixed at construction and read back through getCheckType.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

/*
* 标签刷新并选中
* */
public class CheckTabRefreshBean {
   private int CheckType;

    public CheckTabRefreshBean(int checkType) {
        CheckType = checkType;
    }

    public int getCheckType() {
        return CheckType;
    }
}
