/*
 * Empty class with a private constructor, never instantiated.
 */
package com.garnevo.skewer.account;

public final class R$style {
    private R$style() {
    }
}
