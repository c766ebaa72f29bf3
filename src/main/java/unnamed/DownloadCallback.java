package unnamed;

import java.io.File;

/**
 * Progress and result of a file download made through ApiManager.downloadFile.
 */
public interface DownloadCallback {

    void onProgress(int progress);

    void onComplete(File file);

    /**
     * Failures arrive as a message string only, without the exception.
     */
    void onFailure(String msg);
}
