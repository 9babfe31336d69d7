/*
 * Holds one code string, filled from the JSON key "code" by Session_StaticGsonTypeAdapter.
 */
package com.garnevo.skewer.connect.entity;

import com.github.gfx.static_gson.annotation.JsonSerializable;

@JsonSerializable
public class Session {

  String code;

  public Session() {
  }

  public String getCode() {
    return code;
  }
}
