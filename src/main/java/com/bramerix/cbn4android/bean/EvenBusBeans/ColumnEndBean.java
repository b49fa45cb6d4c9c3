/*
 * Carries a column's start time, end time and column id as ints, all fixed by the constructor.
 * Because all three are ints, swapped arguments still compile, so keep the order start, end,
 * column.
 */
package com.bramerix.cbn4android.bean.EvenBusBeans;

public class ColumnEndBean {
    private int startTime;
    private int endTime;
    private int columnId;

    public ColumnEndBean(int startTime, int endTime, int columnId) {
        this.startTime = startTime;
        this.endTime = endTime;
        this.columnId = columnId;
    }

    public int getEndTime() {
        return endTime;
    }
}
