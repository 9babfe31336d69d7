/*
 * Empty class with a private constructor, so it is never instantiated.
 */
package com.garnevo.skewer.account;

public final class R$anim {
    private R$anim() {
    }
}
