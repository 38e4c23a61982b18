// Stand-in for Umeng share (com.umeng.socialize), which no registry serves.
package com.umeng.socialize;

public class Config {
    public static boolean isJumptoAppStore = false;
}
