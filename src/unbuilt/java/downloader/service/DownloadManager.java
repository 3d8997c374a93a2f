/*
 * Process-wide BaseDownloader singleton: the nested holder class creates the instance on the first
 * getInstance call, and class initialization makes that thread-safe.
 */
package downloader.service;

import downloader.event.BaseDownloader;

/**
 * Target: global singleton downloader
 */
public class DownloadManager extends BaseDownloader {

    private DownloadManager() {
    }

    public static DownloadManager getInstance() {
        return ManagerHolder.instance;
    }

    private static class ManagerHolder {
        private static final DownloadManager instance = new DownloadManager();
    }

}
