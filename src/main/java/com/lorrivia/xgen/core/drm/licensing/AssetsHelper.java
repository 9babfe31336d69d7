package com.lorrivia.xgen.core.drm.licensing;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * <p/>
 * Defines a helper for grabbing data from the asset file.
 */
public class AssetsHelper {

    public static final String TAG = "AssetsHelper";

    /**
     * Decides only whether to reload. Lookups in get go through cachedLines.
     */
    private static HashMap<String, String> cache = new HashMap<String, String>();
    private static ArrayList<String> cachedLines = new ArrayList<String>();


    private static String language = java.util.Locale.getDefault().getLanguage();


    /**
     * Scans lines in file order and returns the first match, or null. The key goes into the regex
     * unescaped and must touch '=', so "KEY =" does not match even though loadStrings trims keys.
     */
    private static String findValue(String key) {

        // description: finds a token in the format of token=value
        key = String.format(java.util.Locale.getDefault(), "\\b(%s)=\\s*(.+?)\\s*$", key);

        String line = null;
        Pattern pattern = Pattern.compile(key);

        for (String str : cachedLines) {

            Matcher matcher = pattern.matcher(str);

            if (matcher.find()) {
                String match = matcher.group(0);
                String var = matcher.group(1);
                String value = matcher.group(2);
                Logger.debug(match + "," + var + ":" + value );
                return value;
            }

        }

        return line;
    }


    /**
     * Loads the lorrivia strings file into memory.
     * <p/>
     * This function will locally cache the assets file into memory result will be returned in a hash map
     */
    protected static HashMap<String, String> loadStrings(final Context context) throws IOException {

        HashMap<String, String> cache = new HashMap<String, String>();

        cachedLines.clear();
        language = java.util.Locale.getDefault().getLanguage();

        // Per-language file, e.g. "LorriviaStrings_fr.txt" for French.
        String appLang = "LorriviaStrings_" + language + ".txt";

        AssetManager am = context.getAssets();
        InputStream stream = null;


        try {

            try {
                stream = am.open(appLang);
            } catch (Exception e) {
                // Any failure opening the language file falls back to the default file.
                stream = am.open("LorriviaStrings.txt");
            }

            InputStreamReader reader = new InputStreamReader(stream, Charset.forName("UTF-8"));
            BufferedReader r = new BufferedReader(reader);

            try {
                String line = r.readLine();//grab first line
                // An empty file makes line null here, and the catch below reports it as an
                // IOException.
                Logger.debug(TAG + ": loadLorriviaStrings: Line Length = " + line.length());
                // A blank line or one without '=' holds no entry and is passed over.
                if (line.indexOf("=") >= 0) {
                    String key = (line.substring(0, line.indexOf("=")));
                    String value = (line.substring(line.indexOf("=") + 1, line.length()));
                    cache.put(key.trim(), value.trim());
                    Logger.debug(TAG + ": loadLorriviaStrings: (key,value)= (" + key + ", " + value + ")");
                }
                cachedLines.add(line);

                while ((line = r.readLine()) != null) {

                    if (line.indexOf("=") < 0)
                        continue;
                    String key = (line.substring(0, line.indexOf("=")));
                    String value = (line.substring(line.indexOf("=") + 1, line.length()));
                    cache.put(key.trim(), value.trim());
                    cachedLines.add(line);

                } // end while

            } catch (Exception e) {
                throw new IOException(e.toString());
            }
        } finally {
            if (stream != null)
                stream.close();
        }

        return cache;
    }


    /**
     * Load lorrivia strings and get the value for the provided key.
     */
    public static String get(Context context, String key) {

        boolean shouldLoadCache = false;

        String sysDefLang = java.util.Locale.getDefault().getLanguage();

        // Reloads when nothing is cached or the default locale's language changed since the last
        // load.
        if (cache == null || cache.size() == 0 || !sysDefLang.equalsIgnoreCase(language))
            shouldLoadCache = true;


        // cache the results
        if (shouldLoadCache) {

            try {
                // On failure the cache is emptied, so the next call retries loading.
                cache = loadStrings(context);
            } catch (Exception e) {
                cache.clear();
                Logger.printStackTrace(e);
            }

        }

        String value = findValue(key);

        Logger.debug(TAG + ": get: KEY= " + key + ", VALUE= " + value);
        return value;
    }


    /**
     * Returns whether or not the assets are available.
     * <p/>
     * This is determined by attempting to open the assets file...if it passes then it's available...
     */
    public static boolean isAssetsAvailable(final Context context) {

        boolean answer = true;

        String sysDefLang = java.util.Locale.getDefault().getLanguage();

        AssetManager am = context.getAssets();

        try {
            InputStream stream = am.open("LorriviaStrings.txt");
            stream.close();
        } catch (IOException e) {
            answer = false;
            Logger.printStackTrace(e);
            Logger.error(TAG + ":isAssetsAvailable: FAILED TO DETECT DEFAULT ASSETS FILE [LorriviaStrings.txt]: IOException: " + e);
        }

        return answer;
    }
}
