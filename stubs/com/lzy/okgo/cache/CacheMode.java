// Stand-in for OkGo 2.x (com.lzy.okgo), which no registry serves: the cache modes the app names.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** 不使用缓存 */
    NO_CACHE,
    /** 先交付缓存(onCacheSuccess)，再请求网络(onSuccess)，成功的网络结果写入缓存 */
    FIRST_CACHE_THEN_REQUEST
}
