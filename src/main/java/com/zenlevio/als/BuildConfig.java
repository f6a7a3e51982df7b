package com.zenlevio.als;

public final class BuildConfig {

    public final static boolean DEBUG = true;
}
