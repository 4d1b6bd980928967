package com.bc.smaths.view;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
