/*
 * Holds one live program entry: column, channel and section names and ids, EPG times, a poster,
 * program ids and names, a short play address, and a LongUrlBean of per-line addresses. Every
 * value is kept as a string, including times and duration, and nothing here parses, validates or
 * orders them. Each getter returns the stored value and each setter replaces it; fields that are
 * never set stay null.
 */
package com.bramerix.cbn4android.bean;

public class ContentLiveDto {
    private String column_name;
    private String column_id;
    private String channel_name;
    private String channel_id;//CIBN节目Id
    private String title;
    private String section_name;
    private String section_id;//版块ID
    private String tags;
    /**
     * Stored as text such as "5", so a caller doing time arithmetic must parse it and handle null
     * or non-numeric input; the String type itself carries no unit.
     */
    private String duration;//节目时长（单位分钟）例如： “5” “3”
    /**
     * Start and end times are raw strings, and no format is enforced here. Comparing them as
     * strings orders them correctly only if the producer uses a fixed-width, sortable format.
     */
    private String epg_start_time;//开始时间
    private String poster;//海报URL
    private String program_id;//节目Id
    /**
     * shortUrl and longUrl are independent, so setting one never touches the other; a caller
     * choosing a play address must check which one is present.
     */
    private String shortUrl;//短时效播放地址
    private String source_program_name;
    private String source_program_id;
    private String epg_end_time;
    private String epg_id;
    private String program_name;
    private String type;
    private LongUrlBean longUrl;

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getEpg_id() {
        return epg_id;
    }

    public void setEpg_id(String epg_id) {
        this.epg_id = epg_id;
    }

    public String getSource_program_id() {
        return source_program_id;
    }

    public void setSource_program_id(String source_program_id) {
        this.source_program_id = source_program_id;
    }

    public String getProgram_name() {
        return program_name;
    }

    public void setProgram_name(String program_name) {
        this.program_name = program_name;
    }

    public String getEpg_end_time() {
        return epg_end_time;
    }

    public void setEpg_end_time(String epg_end_time) {
        this.epg_end_time = epg_end_time;
    }

    public String getColumn_id() {
        return column_id;
    }

    public void setColumn_id(String column_id) {
        this.column_id = column_id;
    }

    public String getSection_id() {
        return section_id;
    }

    public void setSection_id(String section_id) {
        this.section_id = section_id;
    }

    public String getSource_program_name() {
        return source_program_name;
    }

    public void setSource_program_name(String source_program_name) {
        this.source_program_name = source_program_name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColumn_name() {
        return column_name;
    }

    public void setColumn_name(String column_name) {
        this.column_name = column_name;
    }

    public String getChannel_id() {
        return channel_id;
    }

    public void setChannel_id(String channel_id) {
        this.channel_id = channel_id;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getEpg_start_time() {
        return epg_start_time;
    }

    public void setEpg_start_time(String epg_start_time) {
        this.epg_start_time = epg_start_time;
    }

    public String getPoster() {
        return poster;
    }

    public void setPoster(String poster) {
        this.poster = poster;
    }

    public String getProgram_id() {
        return program_id;
    }

    public void setProgram_id(String program_id) {
        this.program_id = program_id;
    }

    public String getShortUrl() {
        return shortUrl;
    }

    public void setShortUrl(String shortUrl) {
        this.shortUrl = shortUrl;
    }

    public LongUrlBean getLongUrl() {
        return longUrl;
    }

    public void setLongUrl(LongUrlBean longUrl) {
        this.longUrl = longUrl;
    }

    /**
     * Holds three addresses keyed by single letters. This class sets no order or fallback among
     * them, so picking one and falling back when it is null or empty is up to the caller.
     */
    public static class LongUrlBean {
        /**
         * "L": "",// 线路0对应流的播放地址
         * "M": "",// 线路1对应流的播放地址
         * "H":""//线路2对应流的播放地址
         */

        private String H;
        private String L;
        private String M;

        public String getH() {
            return H;
        }

        /**
         * The setter parameters are lowercase and the fields uppercase, so the assignment needs no
         * this prefix; each setter writes only its own letter.
         */
        public void setH(String h) {
            H = h;
        }

        public String getM() {
            return M;
        }

        public void setM(String m) {
            M = m;
        }

        public String getL() {
            return L;
        }

        public void setL(String l) {
            L = l;
        }
    }
}
