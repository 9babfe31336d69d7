/*
 * Empty holder class that can never be instantiated.
 */
package com.garnevo.skewer.account;

public final class R$layout {
    private R$layout() {
    }
}
