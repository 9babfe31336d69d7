/*
 * Converts BackupUrl to and from JSON using the keys request_url and user_id, without reflection.
 * Reading fills a new instance, skips unknown keys and leaves fields null for JSON nulls. Writing
 * leaves out null fields.
 */
package com.garnevo.skewer.backup;

import com.github.gfx.static_gson.annotation.StaticGsonGenerated;
import com.google.gson.TypeAdapter;

@StaticGsonGenerated
public class BackupUrl_StaticGsonTypeAdapter extends TypeAdapter<BackupUrl> {

    public BackupUrl_StaticGsonTypeAdapter(
    com.google.gson.Gson gson,
     com.google.gson.reflect.TypeToken<BackupUrl> typeToken
  ) {
  }

  @Override
  public BackupUrl read (
    com.google.gson.stream.JsonReader in
  )
  throws java.io.IOException
  {
    BackupUrl instance = new BackupUrl();

    in.beginObject();
    while (in.hasNext()) {
      String _name = in.nextName();
      // The hash code selects a case quickly. The equals check inside each case makes sure the key
      // really matches before its value is read.
      switch (_name.hashCode()) {
         case 1150420927: { // "request_url"
          if (!_name.equals("request_url")) {
            in.skipValue();
            break;
          }
          // A JSON null must be consumed with nextNull, because nextString would throw on it.
          if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
            in.nextNull();
            break;
          }
          instance.requestUrl = in.nextString();
          break;
        }
         case -147132913: { // "user_id"
          if (!_name.equals("user_id")) {
            in.skipValue();
            break;
          }
          if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
            in.nextNull();
            break;
          }
          instance.userId = in.nextString();
          break;
        }
        // Unknown keys are skipped so that extra fields from the server do not break parsing.
        default: in.skipValue(); // unknown
      }
    }
    in.endObject();
    return instance;
  }

  @Override
  public void write (
    com.google.gson.stream.JsonWriter out,
    BackupUrl instance
  )
  throws java.io.IOException
  {
    out.beginObject();
    // A null field writes no key at all.
    if (instance.requestUrl != null) {
      out.name("request_url");
      out.value(instance.requestUrl);
    }
    if (instance.userId != null) {
      out.name("user_id");
      out.value(instance.userId);
    }
    out.endObject();
  }
}
