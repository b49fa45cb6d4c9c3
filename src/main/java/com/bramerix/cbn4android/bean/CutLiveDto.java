/*
 * Holds a result made of a status block, a metadata block listing custom stream matches, and
 * top-level timing and result-type numbers. The nested classes mirror that layout: StatusBean
 * holds msg, code and version, and MetadataBean holds a UTC timestamp string and a list of
 * CustomStreamsBean entries. No method checks the status or walks the list. Getters return what
 * was stored, and unset fields are null or zero, so a caller reading the matches needs its own
 * status check.
 */
package com.bramerix.cbn4android.bean;

import java.util.List;

public class CutLiveDto {
    private int fp_time;
    private StatusBean status;
    private MetadataBean metadata;
    /**
     * The only floating-point field here; this class fixes no time unit for it.
     */
    private double cost_time;
    /**
     * An int here, while the field of the same name inside CustomStreamsBean is a String, so
     * comparing the two needs a conversion.
     */
    private int result_type;

    public int getFp_time() {
        return fp_time;
    }

    public void setFp_time(int fp_time) {
        this.fp_time = fp_time;
    }

    public StatusBean getStatus() {
        return status;
    }

    public void setStatus(StatusBean status) {
        this.status = status;
    }

    public MetadataBean getMetadata() {
        return metadata;
    }

    public void setMetadata(MetadataBean metadata) {
        this.metadata = metadata;
    }

    public double getCost_time() {
        return cost_time;
    }

    public void setCost_time(double cost_time) {
        this.cost_time = cost_time;
    }

    public int getResult_type() {
        return result_type;
    }

    public void setResult_type(int result_type) {
        this.result_type = result_type;
    }

    public static class MetadataBean {
        /**
         * Kept as a string, unlike timestamp_ms in each stream entry, so mixing the two needs
         * parsing.
         */
        private String timestamp_utc;
        /**
         * Null when never set, so iterating the result of getCustom_streams without a check throws
         * NullPointerException; an empty list simply yields no matches.
         */
        private List<CustomStreamsBean> custom_streams;

        public String getTimestamp_utc() {
            return timestamp_utc;
        }

        public void setTimestamp_utc(String timestamp_utc) {
            this.timestamp_utc = timestamp_utc;
        }

        public List<CustomStreamsBean> getCustom_streams() {
            return custom_streams;
        }

        public void setCustom_streams(List<CustomStreamsBean> custom_streams) {
            this.custom_streams = custom_streams;
        }

        public static class CustomStreamsBean {
            private String title;
            private String result_type;
            /**
             * A long, wide enough for millisecond epoch values beyond the int limit of about 2.1
             * billion; an unset value reads as 0.
             */
            private long timestamp_ms;
            private String acrid;
            private String channel_id;
            private String bucket_id;

            public String getBucket_id() {
                return bucket_id;
            }

            public void setBucket_id(String bucket_id) {
                this.bucket_id = bucket_id;
            }

            public long getTimestamp_ms() {
                return timestamp_ms;
            }

            public void setTimestamp_ms(long timestamp_ms) {
                this.timestamp_ms = timestamp_ms;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getAcrid() {
                return acrid;
            }

            public void setAcrid(String acrid) {
                this.acrid = acrid;
            }

            public String getChannel_id() {
                return channel_id;
            }

            public void setChannel_id(String channel_id) {
                this.channel_id = channel_id;
            }

            public String getResult_type() {
                return result_type;
            }

            public void setResult_type(String result_type) {
                this.result_type = result_type;
            }
        }
    }

    /**
     * No method here maps code to success or failure; the caller decides that from code or msg.
     */
    public static class StatusBean {
        /**
         * msg : SUCCESS
         * code : 0
         * version : 1.0
         */

        private String msg;
        private int code;
        private String version;

        public String getMsg() {
            return msg;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
}
