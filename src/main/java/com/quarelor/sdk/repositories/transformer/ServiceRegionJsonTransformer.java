/*
 * Parses a JSON response into a ServiceRegion. The result code is stored first, and only when it
 * equals "BTR100" is the "regions" array read, with each entry becoming one RegionModel. Any other
 * code, and any read or JSON error, ends in TransformException. Callers therefore get either a
 * populated object with its region list set, or an exception, never a partial result.
 */
package com.quarelor.sdk.repositories.transformer;

import com.quarelor.sdk.model.RegionModel;
import com.quarelor.sdk.model.ServiceRegion;
import com.quarelor.sdk.utils.BitterUtil;
import com.quarelor.sdk.utils.LogManager;

import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceRegionJsonTransformer implements Transformer<InputStream, ServiceRegion> {
  @Override
  public ServiceRegion transform(InputStream inputStream) throws TransformException {
    try {
      String jsonStr = BitterUtil.convertToString(inputStream);
      LogManager.d(jsonStr);
      JSONObject jsonObject = new JSONObject(jsonStr);

      ServiceRegion serviceRegion = new ServiceRegion();
      final String resultCode = jsonObject.getString("resultCode");
      serviceRegion.setResultCode(resultCode);

      if (resultCode.equals("BTR100")) {
        JSONArray regionsArray = jsonObject.getJSONArray("regions");
        int regionLength = regionsArray.length();
        // Presized to the array length because every entry yields exactly one model.
        List<RegionModel> regions = new ArrayList<>(regionLength);

        for (int i = 0; i < regionLength; i++) {
          JSONObject rawRegion = regionsArray.getJSONObject(i);
          RegionModel regionModel = new RegionModel();

          // These four keys are required: a missing or mistyped one throws JSONException, which
          // aborts the whole transform, not just this region.
          regionModel.setRegionId(rawRegion.getString("regionID"));
          regionModel.setUuid(rawRegion.getString("UUID"));

          regionModel.setManagedRegionType(rawRegion.getInt("regionType"));
          regionModel.setBeaconType(rawRegion.getInt("beaconType"));

          // Dates are optional. A parse failure is only logged and the region is still added. Both
          // dates share this try block, so a bad registTime also leaves lastUpdate unset.
          try {
            if (rawRegion.has("registTime")) {
              regionModel.setRegisterTime(BitterUtil.str2Date(rawRegion.getString("registTime"), null));
            }

            if (rawRegion.has("lastUpdate")) {
              regionModel.setLastUpdate(BitterUtil.str2Date(rawRegion.getString("lastUpdate"), null));
            }

          } catch (ParseException e) {
            LogManager.e("Json DateParseError", e);
          }

          regions.add(regionModel);
        }
        serviceRegion.setRegionModels(regions);
        return serviceRegion;
      } else {
        throw new TransformException("API Response Json Result Code was not 'BTR100'."
            + "Request was failed.");
      }

    } catch (IOException | JSONException e) {
      throw new TransformException(e);
    }
  }

}
