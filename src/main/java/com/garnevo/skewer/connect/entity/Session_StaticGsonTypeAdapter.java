/*
 * Maps Session to and from a JSON object whose only read key is "code". Reading skips every other
 * key; writing drops code when it is null, giving {}.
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
 * Generated TypeAdapter for {@link Session}.
 */
@StaticGsonGenerated
public class Session_StaticGsonTypeAdapter extends TypeAdapter<Session> {

  public Session_StaticGsonTypeAdapter(Gson gson, TypeToken<Session> type) {
  }

  @Override
  public Session read(JsonReader in) throws IOException {

    Session object = new Session();

    in.beginObject();
    while (in.hasNext()) {
      String name = in.nextName();

      switch (name) {
        case "code":
          // A JSON null is consumed without assigning, so code keeps the value the new Session
          // had; a numeric code comes back as its text.
          if (in.peek() == JsonToken.NULL) {
            in.nextNull();
          } else {
            object.code = in.nextString();
          }
          break;

        // Skipping consumes the whole value, so the loop stays aligned on the next key.
        default:
          // just skip
          in.skipValue();
      }
    }
    in.endObject();

    return object;
  }

  @Override
  public void write(JsonWriter out, Session value) throws IOException {

    out.beginObject();

    if (value.code != null) {
      out.name("code");
      out.value(value.code);
    }

    out.endObject();
  }
}
