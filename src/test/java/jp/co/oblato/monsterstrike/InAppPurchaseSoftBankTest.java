/*
 * Drives InAppPurchaseSoftBank, which uses OpenIabHelper and only works when a particular store
 * package is installed. Setup finishes on the main looper. Without that package the bridge ends in
 * status -999 with error 800003, and a later buy fails with -997. OpenIabHelper.paid decides
 * whether a buy is paid. A paid purchase stays owned until finishTransaction consumes it. Until
 * then, a product request after a new setup recovers it with status 4, and buying it again fails
 * with 800007.
 */
package jp.co.oblato.monsterstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.onepf.oms.OpenIabHelper;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;

/** The SoftBank (OpenIAB) store bridge as the engine drives it: set-up, product request, buy, recovery, consume. */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseSoftBankTest {
    private MonsterStrike game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MonsterStrike.class).setup().get();
        InAppPurchaseBase.setStatus(0);
        InAppPurchaseBase.setLastAppStoreError(0);
        // additionalSkuList is static, so it is cleared before adding, which leaves exactly these
        // two SKUs whatever earlier tests put there.
        InAppPurchaseBase.additionalSkuList.clear();
        InAppPurchaseBase.additionalSkuList.addAll(Arrays.asList("item_orb_1", "item_orb_5"));
    }

    /**
     * The package must be installed before setup runs, because setup's outcome depends on finding
     * it.
     */
    private void setupWithTheStoreInstalled() {
        PackageInfo store = new PackageInfo();
        store.packageName = "com.lorrivia.xgen";
        shadowOf(game.getPackageManager()).installPackage(store);
        InAppPurchaseSoftBank.setup(game, game);
        ShadowLooper.idleMainLooper();
        assertTrue(InAppPurchaseSoftBank.isIabService());
    }

    /**
     * Unlike the Amazon bridge, no status is asserted between starting the buy and idling; only
     * the settled result is checked.
     */
    private void buy(String productId) {
        InAppPurchaseBase.targetProductId = productId;
        InAppPurchaseSoftBank.startBuyProduct();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The tests read the result right after the call without idling, so the status here is set
     * synchronously.
     */
    private int requestProductData() {
        InAppPurchaseSoftBank.requestProductDataStart();
        return InAppPurchaseBase.getStatus();
    }

    /**
     * Consuming settles in two steps: status 100 right after the call, and 101 once the looper
     * runs the store's callback.
     */
    private void finish() {
        InAppPurchaseSoftBank.finishTransaction();
        assertEquals(100, InAppPurchaseBase.getStatus());
        ShadowLooper.idleMainLooper();
        assertEquals(101, InAppPurchaseBase.getStatus());
    }

    @Test
    public void setupWithoutTheStoreLeavesItUnusable() {
        InAppPurchaseSoftBank.setup(game, game);
        ShadowLooper.idleMainLooper();
        assertEquals(-999, InAppPurchaseBase.getStatus());
        assertEquals(800003, InAppPurchaseBase.getLastAppStoreError());
        assertFalse(InAppPurchaseSoftBank.isIabService());

        // Once setup has failed, a product request leaves the status at -999.
        InAppPurchaseSoftBank.requestProductDataStart();
        assertEquals(-999, InAppPurchaseBase.getStatus());

        // Even a paid buy fails here, with status -997 and the setup error 800003 still reported.
        OpenIabHelper.paid = true;
        buy("item_orb_1");
        assertEquals(-997, InAppPurchaseBase.getStatus());
        assertEquals(800003, InAppPurchaseBase.getLastAppStoreError());
    }

    @Test
    public void unpaidBuyIsCancelled() {
        setupWithTheStoreInstalled();
        assertEquals(3, requestProductData());
        buy("item_orb_1");
        assertEquals(-998, InAppPurchaseBase.getStatus());
        // A cancelled buy leaves the store error at 0. This relies on the reset in the @Before
        // method.
        assertEquals(0, InAppPurchaseBase.getLastAppStoreError());
    }

    @Test
    public void paidBuyCarriesItsReceiptAndIsConsumed() throws Exception {
        setupWithTheStoreInstalled();
        assertEquals(3, requestProductData());
        OpenIabHelper.paid = true;
        buy("item_orb_1");
        assertEquals(8, InAppPurchaseBase.getStatus());
        JSONObject receipt = new JSONObject(InAppPurchaseBase.targetOriginalJson);
        assertEquals("item_orb_1", receipt.getString("productId"));
        // The receipt has the payload "1234567890", its orderId is copied into targetOrderId, and
        // the price is 120.
        assertEquals("1234567890", receipt.getString("developerPayload"));
        assertEquals(receipt.getString("orderId"), InAppPurchaseBase.targetOrderId);
        assertEquals(120, InAppPurchaseBase.targetPrice);

        finish();
        assertEquals(3, requestProductData());
    }

    @Test
    public void ownedPurchaseIsRecoveredAfterARestartThenConsumed() {
        setupWithTheStoreInstalled();
        OpenIabHelper.paid = true;
        buy("item_orb_5");
        assertEquals(8, InAppPurchaseBase.getStatus());
        String orderId = InAppPurchaseBase.targetOrderId;

        // A null product id plus a second setup acts as a restart. The product request must
        // restore both the product and its order id.
        InAppPurchaseBase.targetProductId = null;
        setupWithTheStoreInstalled();
        assertEquals(4, requestProductData());
        assertEquals("item_orb_5", InAppPurchaseBase.targetProductId);
        assertEquals(orderId, InAppPurchaseBase.targetOrderId);

        finish();
        assertEquals(3, requestProductData());
    }

    @Test
    public void buyingAnOwnedProductFailsWithTheStoresCode() {
        setupWithTheStoreInstalled();
        OpenIabHelper.paid = true;
        buy("item_orb_1");
        buy("item_orb_1");
        assertEquals(-997, InAppPurchaseBase.getStatus());
        // The product from the first buy is still owned, so the second buy is refused with status
        // -997 and store error 800007.
        assertEquals(800007, InAppPurchaseBase.getLastAppStoreError());
    }
}
