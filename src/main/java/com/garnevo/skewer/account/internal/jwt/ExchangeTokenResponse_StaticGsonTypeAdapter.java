/*
 * Reads and writes ExchangeTokenResponse as JSON with fixed snake_case keys and no reflection.
 * Reading fills a fresh instance field by field, and keys it does not know are skipped. Writing
 * leaves out null fields, so a round trip keeps only the fields that are set. The Gson and
 * TypeToken constructor arguments are accepted but not used.
 */
package com.garnevo.skewer.account.internal.jwt;

import com.github.gfx.static_gson.annotation.StaticGsonGenerated;
import com.google.gson.TypeAdapter;

@StaticGsonGenerated
public class ExchangeTokenResponse_StaticGsonTypeAdapter extends TypeAdapter<ExchangeTokenResponse> {

    public ExchangeTokenResponse_StaticGsonTypeAdapter(
    com.google.gson.Gson gson,
     com.google.gson.reflect.TypeToken<ExchangeTokenResponse> typeToken
  ) {
  }

  @Override
  public ExchangeTokenResponse read (
    com.google.gson.stream.JsonReader in
  )
  throws java.io.IOException
  {
    ExchangeTokenResponse instance = new ExchangeTokenResponse();

    in.beginObject();
    while (in.hasNext()) {
      String _name = in.nextName();
      // The switch on the hash code narrows the key quickly. The equals check below still rejects
      // a different key that happens to have the same hash, and that key's value is skipped.
      switch (_name.hashCode()) {
         case 101507520: { // "token_type"
          if (!_name.equals("token_type")) {
            in.skipValue();
            break;
          }
          // A JSON null is consumed and leaves the field null, so nextString never sees a NULL
          // token.
          if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
            in.nextNull();
            break;
          }
          instance.tokenType = in.nextString();
          break;
        }
         case -302143019: { // "id_token"
          if (!_name.equals("id_token")) {
            in.skipValue();
            break;
          }
          if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
            in.nextNull();
            break;
          }
          instance.idToken = in.nextString();
          break;
        }
        // The value must be skipped, or the next nextName call would land on it.
        default: in.skipValue(); // unknown
      }
    }
    in.endObject();
    return instance;
  }

  @Override
  public void write (
    com.google.gson.stream.JsonWriter out,
    ExchangeTokenResponse instance
  )
  throws java.io.IOException
  {
    out.beginObject();
    // A null field writes no key at all, not "token_type": null.
    if (instance.tokenType != null) {
      out.name("token_type");
      out.value(instance.tokenType);
    }
    if (instance.idToken != null) {
      out.name("id_token");
      out.value(instance.idToken);
    }
    out.endObject();
  }
}
