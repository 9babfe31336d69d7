/*
 * Exposes a host, debug flag, key bytes and flavor set by subclasses; getKeyBytes returns the
 * stored array itself, not a copy.
 */
package com.garnevo.skewer;

public class XflagEnvironment {
  protected String host;
  protected boolean debuggable;
  protected byte[] keyBytes;
  protected Flavor flavor;

  public boolean isDebuggable() {
    return debuggable;
  }

  public String getHost() {
    return host;
  }

  public byte[] getKeyBytes() {
    return keyBytes;
  }

  public Flavor getFlavor() {
    return flavor;
  }
}
