package com.bravoro.princessadventure.android;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
