/*
 * Shows one list built from CountryCode.getCountryCodes(true), with category rows as plain headers
 * and country rows indented with their dial code; tapping a country sends it back to the caller
 * and finishes. The row texts and the countries share positions, and both the adapter and the
 * click handler rely on that.
 */
package com.solnonia.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solnonia.login.constant.CountryCode;
import com.solnonia.login.constant.RequestCode;
import com.solnonia.login.constant.Translator;

import java.util.ArrayList;
import java.util.List;

/**
 * The country list of EntryPhoneActivity: the frequent countries, then all under their letters.
 * Picking a country returns it as the Serializable extra "countryCode" with the result code
 * COUNTRY_CODE.
 */
public class CountriesActivity extends Activity {

    private int toolBarId = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        final List<CountryCode> countryCodes = CountryCode.getCountryCodes(true);
        final List<String> names = new ArrayList<String>();
        for (CountryCode countryCode : countryCodes) {
            // A header keeps its bare name; a country row reads four spaces, the name, two spaces,
            // then the dial code.
            names.add(countryCode.getType() == CountryCode.Type.CATEGORY ? countryCode.getName()
                    : "    " + countryCode.getName() + "  " + countryCode.getDialCode());
        }

        final LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(Translator.createToolBarView(this, "選擇國碼", toolBarId));
        final ListView listView = new ListView(this);
        listView.setId(android.R.id.list);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names) {
            @Override
            public boolean isEnabled(int position) {
                // Category rows are disabled, so they can't be tapped and the click handler only
                // ever gets a country's position.
                return countryCodes.get(position).getType() == CountryCode.Type.COUNTRY;
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent data = new Intent();
                data.putExtra("countryCode", countryCodes.get(position));
                // The pick is marked by COUNTRY_CODE's value as the result code, not RESULT_OK, so
                // the caller must check for it; leaving with back returns no data and the default
                // RESULT_CANCELED.
                setResult(RequestCode.COUNTRY_CODE.getRequestCode(), data);
                finish();
            }
        });
        layout.addView(listView);
        setContentView(layout);
    }
}
