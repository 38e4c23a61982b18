// Stand-in for Tencent X5 (com.tencent.smtt), which no registry serves: answers an SSL error; cancel stops the load.
package com.tencent.smtt.export.external.interfaces;

public interface SslErrorHandler {
    void cancel();
}
