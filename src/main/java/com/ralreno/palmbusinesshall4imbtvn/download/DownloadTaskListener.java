/*
 * Single-method callback that receives each DownloadTaskEvent reported.
 */
package com.ralreno.palmbusinesshall4imbtvn.download;

public interface DownloadTaskListener {
    public void autoCallback(DownloadTaskEvent event);

}
