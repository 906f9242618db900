package com.samsung.android.livewallpaper.parallaxfall;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
