package com.solnonia.gameportal.login;

public final class BuildConfig {
}
