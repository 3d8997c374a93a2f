/*
 * Pairs a download URL with a key; only the key decides the local file, which FilePaths resolves
 * anew on each getFile call.
 */
package gif.download;

import app.files.FilePaths;

import java.io.File;

public class DownloadRequest {

    private String url;
    private String key;

    public DownloadRequest(String url, String key) {
        this.url = url;
        this.key = key;
    }

    public File getFile() {
        return FilePaths.getGifFile(key);
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }
}
