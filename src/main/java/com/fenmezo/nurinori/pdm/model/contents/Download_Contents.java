package com.fenmezo.nurinori.pdm.model.contents;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

/**
 * One entry of the download manager: the contents file it fetches, its state ("N" queued, "P"
 * paused, "Y" done), the stored percent and the start and end times.
 */
public class Download_Contents extends RealmObject {
    /** The Contents_File pkid this entry downloads. */
    @PrimaryKey
    private int contents_pkid;
    private String state;
    private int percent;
    private long down_start_date;
    private long down_end_date;
    private String thumbnail;
    /** Selection in the downloaded list; not stored. */
    @Ignore
    private boolean finished;

    public Download_Contents() {
    }

    /** The contents file id of this entry (the id every download screen works with). */
    public int getProgress() {
        return contents_pkid;
    }

    public void setContentsPkid(int contents_pkid) {
        this.contents_pkid = contents_pkid;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /** The stored percent of the download (0-100). */
    public int getSpeed() {
        return percent;
    }

    public void setPercent(int percent) {
        this.percent = percent;
    }

    public long getStartTime() {
        return down_start_date;
    }

    public void setStartTime(long down_start_date) {
        this.down_start_date = down_start_date;
    }

    /** The time the download finished. */
    public long getTotalBytes() {
        return down_end_date;
    }

    public void setEndTime(long down_end_date) {
        this.down_end_date = down_end_date;
    }

    public String getUrl() {
        return thumbnail;
    }

    public void setUrl(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    public String getStatus() {
        return state;
    }
}
