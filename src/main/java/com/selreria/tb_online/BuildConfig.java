package com.selreria.tb_online;

public final class BuildConfig {
    public static final boolean DEBUG = true;
}
