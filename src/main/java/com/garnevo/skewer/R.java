package com.garnevo.skewer;

public final class R {
    private R() {
    }
}
