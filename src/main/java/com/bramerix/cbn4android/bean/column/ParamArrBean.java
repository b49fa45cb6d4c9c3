/*
 * Wraps one content id kept as a String, though the sample in its comment is numeric.
 */
package com.bramerix.cbn4android.bean.column;

public class ParamArrBean {
    /**
     * heContentId : 84
     */

    private String heContentId;

    public String getHeContentId() {
        return heContentId;
    }

    public void setHeContentId(String heContentId) {
        this.heContentId = heContentId;
    }
}
