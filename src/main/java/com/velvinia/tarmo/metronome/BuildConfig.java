package com.velvinia.tarmo.metronome;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
