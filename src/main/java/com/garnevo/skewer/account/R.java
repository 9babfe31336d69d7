package com.garnevo.skewer.account;

public final class R {
    private R() {
    }
}
