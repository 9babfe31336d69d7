/*
 * Reads the whole input stream as text, parses it as a JSON object and wraps its "judge" string in
 * a DynamicBeaconOneTimeValidation, turning read or parse failures into TransformException.
 */
package com.quarelor.sdk.repositories.transformer;

import com.quarelor.sdk.model.DynamicBeaconOneTimeValidation;
import com.quarelor.sdk.utils.BitterUtil;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicBeaconValidationTransformer
    implements Transformer<InputStream, DynamicBeaconOneTimeValidation> {

  @Override
  public DynamicBeaconOneTimeValidation transform(InputStream inputStream)
      throws TransformException {
    try {
      String jsonStr = BitterUtil.convertToString(inputStream);
      JSONObject jsonObject = new JSONObject(jsonStr);
      // getString throws JSONException when "judge" is absent, so such a response fails the
      // transform instead of giving a null judge.
      String judge = jsonObject.getString("judge");

      // Notice:: If more data needed, please add here.

      return new DynamicBeaconOneTimeValidation(judge);
    } catch (IOException | JSONException e) {
      throw new TransformException(e);
    }
  }
}
