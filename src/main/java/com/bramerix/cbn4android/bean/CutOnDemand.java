/*
 * Plain mutable holders for one nested result: a status block with message, code and version, a
 * metadata block with a timestamp string and a list of matched entries, and top-level timing and
 * result-type numbers. There is no logic or validation anywhere, so every value stays null, 0 or
 * 0.0 until a setter or a field-reading mapper fills it. The field names are kept in snake_case,
 * so any tool that maps by field name expects those exact spellings, and renaming a field silently
 * changes the expected key.
 */
package com.bramerix.cbn4android.bean;

import java.util.List;

public class CutOnDemand {

    /**
     * Null until set, so callers must check it before reading code or msg.
     */
    private StatusBean status;
    private MetadataBean metadata;
    /**
     * Held as a double while fp_time is an int, so fractional values are kept only here.
     */
    private double cost_time;
    private int fp_time;
    /**
     * An int with no range check, and 0 is both the default and a possible real value, so "unset"
     * can't be told apart from 0.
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

    /**
     * Status block: a text message, a numeric code and a version string, each set independently.
     */
    public static class StatusBean {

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

    /**
     * Groups the timestamp, kept as an unparsed string, with the list of matched entries.
     */
    public static class MetadataBean {

        private String timestamp_utc;
        /**
         * May be null rather than empty when nothing filled it, so iterate only after a null
         * check.
         */
        private List<CustomFilesBean> custom_files;

        public String getTimestamp_utc() {
            return timestamp_utc;
        }

        public void setTimestamp_utc(String timestamp_utc) {
            this.timestamp_utc = timestamp_utc;
        }

        public List<CustomFilesBean> getCustom_files() {
            return custom_files;
        }

        public void setCustom_files(List<CustomFilesBean> custom_files) {
            this.custom_files = custom_files;
        }

        /**
         * One matched entry: string ids, a title, a numeric offset, a duration and an integer
         * score.
         */
        public static class CustomFilesBean {

            private String bucket_id;
            private String from;
            /**
             * An int, while the related duration_ms below is a String, so any arithmetic combining
             * the two needs an explicit parse of the duration first.
             */
            private int play_offset_ms;
            /**
             * Stored as text, not a number; parsing it, for example "30000" to 30000, is left to
             * the reader and can fail on non-numeric text.
             */
            private String duration_ms;
            private String title;
            private String acrid;
            private String audio_id;
            /**
             * A plain int with no bounds enforced here; ordering or thresholding by score is up to
             * the caller.
             */
            private int score;

            public String getBucket_id() {
                return bucket_id;
            }

            public void setBucket_id(String bucket_id) {
                this.bucket_id = bucket_id;
            }

            public String getFrom() {
                return from;
            }

            public void setFrom(String from) {
                this.from = from;
            }

            public int getPlay_offset_ms() {
                return play_offset_ms;
            }

            public void setPlay_offset_ms(int play_offset_ms) {
                this.play_offset_ms = play_offset_ms;
            }

            public String getDuration_ms() {
                return duration_ms;
            }

            public void setDuration_ms(String duration_ms) {
                this.duration_ms = duration_ms;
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

            public String getAudio_id() {
                return audio_id;
            }

            public void setAudio_id(String audio_id) {
                this.audio_id = audio_id;
            }

            public int getScore() {
                return score;
            }

            public void setScore(int score) {
                this.score = score;
            }
        }
    }
}
