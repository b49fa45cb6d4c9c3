/*
 * Serializable item that pairs a raw JSON payload with integer type codes, a task type, a
 * parameter bean, an insert flag and a red-packet join type. Its identity is narrower than its
 * fields, because equality and hashing use only resType and data.
 */
package com.bramerix.cbn4android.bean;

import com.google.gson.JsonElement;
import com.bramerix.cbn4android.bean.column.ParamArrBean;

import java.io.Serializable;
import java.util.Objects;

public class AttentionBean implements Serializable {

    private JsonElement data;

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    private int resType;

    public int getTypeMsg() {
        return typeMsg;
    }

    public void setTypeMsg(int typeMsg) {
        this.typeMsg = typeMsg;
    }

    private int typeMsg;

    public JsonElement getData() {
        return data;
    }

    public void setData(JsonElement data) {
        this.data = data;
    }

    private boolean isInsert;

    public boolean isInsert() {
        return isInsert;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    private int taskType;

    public ParamArrBean getParamArr() {
        return paramArr;
    }

    public void setParamArr(ParamArrBean paramArr) {
        this.paramArr = paramArr;
    }

    private ParamArrBean paramArr;

    public void setInsert(boolean insert) {
        isInsert = insert;
    }

    public int getRedPacketJoinType() {
        return redPacketJoinType;
    }

    public void setRedPacketJoinType(int redPacketJoinType) {
        this.redPacketJoinType = redPacketJoinType;
    }

    private int redPacketJoinType;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        AttentionBean bean = (AttentionBean) o;
        // Two beans with the same resType and JSON data are equal even if typeMsg, taskType,
        // isInsert, paramArr or redPacketJoinType differ. hashCode uses the same two fields, so
        // hashed collections agree with equals.
        return resType == bean.resType &&
                Objects.equals(data, bean.data);
    }

    @Override
    public int hashCode() {
        return Objects.hash(resType, data);
    }

    @Override
    public String toString() {
        // Prints only the data payload and leaves out the type codes.
        return "AttentionBean{" +
                "data=" + data +
                '}';
    }
}
