package com.ixnorix.dight;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
