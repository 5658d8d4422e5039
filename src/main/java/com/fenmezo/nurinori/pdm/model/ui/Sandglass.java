package com.fenmezo.nurinori.pdm.model.ui;

/**
 * State of one sandglass countdown: the picked minutes and seconds, the state (0 finished,
 * 1 running, 2 paused), the remaining millis (startTime) and the wall-clock end time (hours).
 */
public class Sandglass {
    private int minutes;
    private int seconds;
    private int state;
    private long startTime;
    private long hours;

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * The picked duration in millis: 2 minutes 5 seconds gives 125000.
     */
    public long totalMillis() {
        return (minutes * 60L + seconds) * 1000L;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getHours() {
        return hours;
    }

    public void setHours(long hours) {
        this.hours = hours;
    }
}
