package com.linecorp.game.unity.sdk;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
