/* Stand-in for Fabric (not served): starts the kits the app hands it and keeps them. */
package io.fabric.sdk.android;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class Fabric {
    private static final List<Kit> kits = new ArrayList<>();

    public static synchronized void with(Context context, Kit... started) {
        for (Kit kit : started) {
            kit.onStart(context);
            kits.add(kit);
        }
    }

    public static synchronized <T extends Kit> T getKit(Class<T> type) {
        for (int i = kits.size() - 1; i >= 0; i--) {
            if (type.isInstance(kits.get(i))) {
                return type.cast(kits.get(i));
            }
        }
        return null;
    }
}
