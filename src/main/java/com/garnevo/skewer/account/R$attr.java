/*
 * Empty holder class; the private constructor blocks any instance.
 */
package com.garnevo.skewer.account;

public final class R$attr {
    private R$attr() {
    }
}
