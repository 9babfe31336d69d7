package com.garnevo.skewer;

public final class BuildConfig {
}
