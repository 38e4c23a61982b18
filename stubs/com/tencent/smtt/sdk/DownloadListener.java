// Stand-in for Tencent X5 (com.tencent.smtt), which no registry serves: told of downloads the web view cannot show.
package com.tencent.smtt.sdk;

public interface DownloadListener {
    void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength);
}
