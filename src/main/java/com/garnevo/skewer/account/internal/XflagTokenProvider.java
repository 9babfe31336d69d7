/*
 * A marker interface with no methods, implemented by ChromeTokenProvider.
 */
package com.garnevo.skewer.account.internal;

public interface XflagTokenProvider {}
