/*
 * Progress report handed to a DownloadTaskListener, read-only once built. It carries either just
 * an error flag or received and total counts, two speed strings and a completion flag.
 */
package com.ralreno.palmbusinesshall4imbtvn.download;

public class DownloadTaskEvent {

    private boolean hasError;

    public boolean hasError() {
        return hasError;
    }

    /**
     * Error-only event: the counts stay 0, the speeds stay empty and complete stays false, all
     * from the field initializers.
     */
    public DownloadTaskEvent(boolean hasError) {
        this.hasError = hasError;
    }


    private long receivedCount = 0L;
    private long totalCount = 0L;

    private String realTimeSpeed = "";
    private String globalSpeed = "";

    private boolean complete = false;

    /**
     * In-progress update; it delegates with complete set to false, and hasError keeps its default
     * of false.
     */
    public DownloadTaskEvent(long receivedCount, long totalCount, String realTimeSpeed, String globalSpeed) {

        this(receivedCount, totalCount, realTimeSpeed, globalSpeed, false);
    }

    /**
     * Progress or completion event; hasError is never set here, so it reads false.
     */
    public DownloadTaskEvent(long receivedCount, long totalCount, String realTimeSpeed, String globalSpeed, boolean complete) {

        this.receivedCount = receivedCount;
        this.totalCount = totalCount;
        this.realTimeSpeed = realTimeSpeed;
        this.globalSpeed = globalSpeed;
        this.complete = complete;

    }


    public long getReceivedCount() {
        return receivedCount;
    }


    public long getTotalCount() {
        return totalCount;
    }

    public String getRealTimeSpeed() {
        return realTimeSpeed;
    }

    public String getGlobalSpeed() {
        return globalSpeed;
    }


    public boolean isComplete() {
        return complete;
    }
}
