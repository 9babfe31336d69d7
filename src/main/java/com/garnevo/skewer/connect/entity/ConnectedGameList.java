/*
 * Holds the ConnectedGame array that its adapter reads and writes under "games".
 */
package com.garnevo.skewer.connect.entity;

import com.github.gfx.static_gson.annotation.JsonSerializable;

@JsonSerializable
public class ConnectedGameList {

  ConnectedGame games[];

  public ConnectedGameList() {
  }

  public ConnectedGame[] getGames() {
    return games;
  }
}
