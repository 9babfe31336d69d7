/*
 * Empty class whose private constructor blocks instantiation.
 */
package com.garnevo.skewer.account;

public final class R$integer {
    private R$integer() {
    }
}
