/*
 * Serializable holder for a single token string, with no accessors.
 */
package com.garnevo.skewer.token.entity;

import com.github.gfx.static_gson.annotation.JsonSerializable;

@JsonSerializable
public class EvToken {
    String token;
}
