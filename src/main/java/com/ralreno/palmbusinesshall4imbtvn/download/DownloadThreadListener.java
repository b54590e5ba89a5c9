/*
 * Three callbacks: an error signal without details, and two receiving a DownloadThreadEvent.
 */
package com.ralreno.palmbusinesshall4imbtvn.download;

public interface DownloadThreadListener {
    public void getException();

    public void afterPerDown(DownloadThreadEvent event);

    public void downCompleted(DownloadThreadEvent event);
}
