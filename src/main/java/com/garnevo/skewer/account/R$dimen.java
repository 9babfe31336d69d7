/*
 * Empty class; its private constructor prevents any instance.
 */
package com.garnevo.skewer.account;

public final class R$dimen {
    private R$dimen() {
    }
}
