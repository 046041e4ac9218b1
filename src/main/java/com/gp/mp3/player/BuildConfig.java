package com.gp.mp3.player;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
