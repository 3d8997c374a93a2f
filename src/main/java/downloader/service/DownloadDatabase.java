/*
 * Declares storing a FileDownloadModel and looking up an int id from a URL and an int path value.
 */
package downloader.service;

import com.liulishuo.filedownloader.model.FileDownloadModel;

public interface DownloadDatabase {

    boolean insert(FileDownloadModel model);

    int findId(String url, int path);
}
