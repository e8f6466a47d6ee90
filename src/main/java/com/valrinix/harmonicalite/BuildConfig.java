package com.valrinix.harmonicalite;

// Fields from build type: debug
public final class BuildConfig {
public final static boolean DEBUG = true;
}
