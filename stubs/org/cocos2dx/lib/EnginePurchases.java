/*
 * Stand-in for the native engine's half of the purchase bridges (InAppPurchaseBase's natives): a Robolectric shadow
 * that answers the invitation ID and the products' prices from stubs/org/cocos2dx/lib/purchases.properties.
 */
package org.cocos2dx.lib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Properties;

import jp.co.oblato.monsterstrike.InAppPurchaseBase;

@Implements(InAppPurchaseBase.class)
public class EnginePurchases {

    private static Properties settings() {
        return ShadowMSGooglePlayUtils.settings("stubs/org/cocos2dx/lib/purchases.properties");
    }

    @Implementation
    protected static long getInvitationID() {
        return Long.parseLong(settings().getProperty("invitationId", "0"));
    }

    @Implementation
    protected static int getItemPriceFromProductIdStr(String productId) {
        return Integer.parseInt(settings().getProperty("price." + productId, "0"));
    }
}
