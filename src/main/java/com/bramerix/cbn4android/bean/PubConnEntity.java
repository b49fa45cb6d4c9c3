package com.bramerix.cbn4android.bean;

public class PubConnEntity {
    private String contentId;
    private int groupId;
    private int openType;
    private Data data;

    public String getContentId() {
        return contentId;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getOpenType() {
        return openType;
    }

    public Data getData() {
        return data;
    }

    /**
     * The programme the other side is playing. The phone screens read it as an OnlinePalyDto,
     * the recognition screen also reads its cover, programme id and source id.
     */
    public static class Data extends OnlinePalyDto {
        private String imgBroad;

        public String getImgBroad() {
            return imgBroad;
        }

        public String getProgramId() {
            return programId;
        }

        public String getSourceId() {
            return sourceId;
        }
    }
}
