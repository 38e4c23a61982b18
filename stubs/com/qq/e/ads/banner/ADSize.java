// Stand-in for Tencent GDT ads (com.qq.e.ads.banner), which no registry serves.
package com.qq.e.ads.banner;

public enum ADSize {
    BANNER
}
