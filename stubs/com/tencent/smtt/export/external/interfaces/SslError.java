// Stand-in for Tencent X5 (com.tencent.smtt), which no registry serves: an SSL error the page met (the app reads nothing from it).
package com.tencent.smtt.export.external.interfaces;

public interface SslError {
}
