/*
 * Reads and writes ConnectedGame as a flat JSON object of three string fields, game_id,
 * game_user_id and connected_at. Both directions go field by field without reflection, and null
 * values are never written.
 */
package com.garnevo.skewer.connect.entity;

import com.github.gfx.static_gson.annotation.StaticGsonGenerated;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Generated TypeAdapter for {@link ConnectedGame}.
 */
@StaticGsonGenerated
public class ConnectedGame_StaticGsonTypeAdapter extends TypeAdapter<ConnectedGame> {

  public ConnectedGame_StaticGsonTypeAdapter(Gson gson, TypeToken<ConnectedGame> type) {
  }

  @Override
  public ConnectedGame read(JsonReader in) throws IOException {

    ConnectedGame object = new ConnectedGame();

    in.beginObject();
    while (in.hasNext()) {
      String name = in.nextName();

      switch (name) {
        case "game_id":
          // A JSON null is consumed without assigning, leaving the field as the new object had it;
          // the same guard repeats for the other two keys.
          if (in.peek() == JsonToken.NULL) {
            in.nextNull();
          } else {
            // nextString also accepts a number and returns its text, e.g. 42 becomes "42"; a
            // boolean, array or object throws IllegalStateException.
            object.gameId = in.nextString();
          }
          break;

        case "game_user_id":
          if (in.peek() == JsonToken.NULL) {
            in.nextNull();
          } else {
            object.gameUserId = in.nextString();
          }
          break;

        case "connected_at":
          if (in.peek() == JsonToken.NULL) {
            in.nextNull();
          } else {
            object.connectedAt = in.nextString();
          }
          break;

        // Unrecognized keys are skipped whole, nested values included, and a key seen twice keeps
        // its last value.
        default:
          // just skip
          in.skipValue();
      }
    }
    in.endObject();

    return object;
  }

  @Override
  public void write(JsonWriter out, ConnectedGame value) throws IOException {

    out.beginObject();

    if (value.gameId != null) {
      out.name("game_id");
      out.value(value.gameId);
    }

    if (value.gameUserId != null) {
      out.name("game_user_id");
      out.value(value.gameUserId);
    }

    if (value.connectedAt != null) {
      out.name("connected_at");
      out.value(value.connectedAt);
    }

    out.endObject();
  }
}
