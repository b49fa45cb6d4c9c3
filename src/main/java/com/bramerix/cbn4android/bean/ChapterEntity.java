/*
 * One chapter: a num string, a programme id and an OtherSrcDto source list; num sorts as text, so
 * "10" comes before "9".
 */
package com.bramerix.cbn4android.bean;

import java.util.List;

public class ChapterEntity {
    private String num;
    private String programId;
    private List<OtherSrcDto> srcList;

    public String getNum() {
        return num;
    }

    public String getProgramId() {
        return programId;
    }

    public List<OtherSrcDto> getSrcList() {
        return srcList;
    }
}
