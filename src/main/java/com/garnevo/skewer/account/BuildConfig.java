package com.garnevo.skewer.account;

public final class BuildConfig {
}
