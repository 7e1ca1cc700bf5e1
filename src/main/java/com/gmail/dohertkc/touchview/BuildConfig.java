package com.gmail.dohertkc.touchview;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
