/*
 * Callbacks for a file download: completion with the saved file, and progress counts.
 */
package com.eltarel.net;

import java.io.File;

public interface HttpFileListener<T>{
    void onSuccess(final File result);
    void onLoad(long total, long current, boolean isDownloading);
}
