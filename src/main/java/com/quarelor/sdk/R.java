package com.quarelor.sdk;

public final class R {
    private R() {}
}
