/*
 * Holds only a log tag constant and has no methods or state.
 */
package com.garnevo.skewer.view;

public class ClickableSpannedBuilder {
    private static final String TAG = "ClickableSpannedBuilder";
}
