/*
 * Converts ConnectedGameList to and from JSON, delegating the games array to the adapter Gson
 * supplies for ConnectedGame[]. Reading fills a new object key by key, and writing emits only
 * fields that are non-null.
 */
package com.garnevo.skewer.connect.entity;

import com.github.gfx.static_gson.annotation.StaticGsonGenerated;
import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Generated TypeAdapter for {@link ConnectedGameList}.
 */
@StaticGsonGenerated
public class ConnectedGameList_StaticGsonTypeAdapter extends TypeAdapter<ConnectedGameList> {

  /**
   * Fetched once in the constructor and reused by every read and write.
   */
  private final TypeAdapter<ConnectedGame[]> gameArrayAdapter;

  public ConnectedGameList_StaticGsonTypeAdapter(Gson gson, TypeToken<ConnectedGameList> type) {

    // cache TypeAdapters

    gameArrayAdapter = gson.getAdapter(TypeToken.get(ConnectedGame[].class));
  }

  @Override
  public ConnectedGameList read(JsonReader in) throws IOException {

    ConnectedGameList object = new ConnectedGameList();

    in.beginObject();
    while (in.hasNext()) {
      String name = in.nextName();

      switch (name) {
        case "games":
          object.games= gameArrayAdapter.read(in);
          break;

        // Unknown keys are skipped, so {"games":[],"extra":1} still reads; a repeated "games" key
        // keeps the last value.
        default:
          // just skip
          in.skipValue();
      }
    }
    in.endObject();

    return object;
  }

  @Override
  public void write(JsonWriter out, ConnectedGameList value) throws IOException {

    out.beginObject();

    // A null array writes {}, which reads back as a null array.
    if (value.games != null) {
      out.name("games");
      gameArrayAdapter.write(out, value.games);
    }

    out.endObject();
  }
}
