/*
 * Empty holder; the private constructor keeps it from being instantiated.
 */
package com.garnevo.skewer.account;

public final class R$drawable {
    private R$drawable() {
    }
}
