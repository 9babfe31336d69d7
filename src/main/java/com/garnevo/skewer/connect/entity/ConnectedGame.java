package com.garnevo.skewer.connect.entity;

import com.github.gfx.static_gson.annotation.JsonSerializable;

/**
 * A game connected to the account, as the connect API returns it.
 */
@JsonSerializable
public class ConnectedGame {
  String gameId;
  String gameUserId;
  String connectedAt;

  /**
   * No-argument constructor for JSON deserialisation.
   */
  public ConnectedGame() {
  }

  public String getGameId() {
    return gameId;
  }

  public String getGameUserId() {
    return gameUserId;
  }

  public String getConnectedAt() {
    return connectedAt;
  }

  /** The game user the game is connected under, which a connect hands back as its session. */
  public String getSession() {
    // Same value as getGameUserId, so the session and the game user id never differ.
    return gameUserId;
  }
}
