/*
 * Carries one reason string, null until code in this package assigns it.
 */
package com.garnevo.skewer.connect.entity;

import com.github.gfx.static_gson.annotation.JsonSerializable;

@JsonSerializable
public class DisconnectGame {
  String reason;

  public DisconnectGame() {
  }

  public String getReason() {
    return reason;
  }
}
