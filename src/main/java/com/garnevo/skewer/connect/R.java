package com.garnevo.skewer.connect;

public final class R {
  private R() {}
}
