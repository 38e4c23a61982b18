// Stand-in for Baidu Mobads (com.baidu.mobads), which no registry serves: the ad sizes the app names.
package com.baidu.mobads;

public enum AdSize {
    InterstitialForVideoBeforePlay, InterstitialForVideoPausePlay
}
