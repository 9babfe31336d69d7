/*
 * Drives InAppPurchaseAmazon through the static state in InAppPurchaseBase: targetProductId goes
 * in, and status, last store error and the target receipt fields come out. Store replies are
 * handled on the main looper. Each step therefore starts an operation, checks the status set at
 * once, idles the looper and then reads the settled status. PurchasingService.paid decides whether
 * a buy completes. An unfulfilled paid purchase is found again by a product request after a fresh
 * setup.
 */
package jp.co.oblato.monsterstrike;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.amazon.device.iap.PurchasingService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Amazon store bridge as the engine drives it: set-up, product request, buy, receipt, fulfilment. */
@RunWith(RobolectricTestRunner.class)
public class InAppPurchaseAmazonTest {
    private MonsterStrike game;

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(MonsterStrike.class).setup().get();
        // Status and last error are static and keep their values between tests, so both are reset
        // before setup.
        InAppPurchaseBase.setStatus(0);
        InAppPurchaseBase.setLastAppStoreError(0);
        InAppPurchaseAmazon.setup(game, game);
    }

    /**
     * startBuyProduct must set status 7 before the store reply is handled. Idling then lets the
     * reply settle the final status.
     */
    private void buy(String productId) {
        InAppPurchaseBase.targetProductId = productId;
        InAppPurchaseAmazon.startBuyProduct();
        assertEquals(7, InAppPurchaseBase.getStatus());
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the status once the store's reply is handled. The tests expect 3 when no purchase is
     * pending and 4 when an unfulfilled one was found.
     */
    private int requestProductData() {
        InAppPurchaseAmazon.requestProductDataStart();
        assertEquals(2, InAppPurchaseBase.getStatus());
        ShadowLooper.idleMainLooper();
        return InAppPurchaseBase.getStatus();
    }

    @Test
    public void unpaidBuyIsCancelledAndLeavesNoReceiptToFulfil() {
        assertTrue(InAppPurchaseAmazon.isIabService());
        assertEquals(3, requestProductData());
        buy("item_orb_1");
        assertEquals(-998, InAppPurchaseBase.getStatus());

        // With no purchase, setTargetReceipt returns false, and finishing then ends in status -996
        // with store error 990003.
        assertFalse(InAppPurchaseAmazon.setTargetReceipt());
        InAppPurchaseAmazon.finishTransaction();
        assertEquals(-996, InAppPurchaseBase.getStatus());
        assertEquals(990003, InAppPurchaseBase.getLastAppStoreError());
    }

    @Test
    public void paidBuyIsRecoveredAfterARestartThenFulfilled() throws Exception {
        PurchasingService.paid = true;
        buy("item_orb_1");
        assertEquals(8, InAppPurchaseBase.getStatus());

        // Clearing the product id and running setup again acts as a restart. The next product
        // request has to restore the id from the pending purchase.
        InAppPurchaseBase.targetProductId = null;
        InAppPurchaseAmazon.setup(game, game);
        assertEquals(4, requestProductData());
        assertEquals("item_orb_1", InAppPurchaseBase.targetProductId);
        assertTrue(InAppPurchaseAmazon.setTargetReceipt());
        // The recovered receipt's JSON names the SKU, targetOriginalParam holds the store user and
        // targetPrice is 120.
        assertEquals("item_orb_1", new JSONObject(InAppPurchaseBase.targetOriginalJson).getString("sku"));
        assertEquals("sandbox-user", InAppPurchaseBase.targetOriginalParam);
        assertEquals(120, InAppPurchaseBase.targetPrice);

        InAppPurchaseAmazon.finishTransaction();
        // Fulfilment ends in status 101, after which a new product request finds nothing pending
        // and settles on 3.
        assertEquals(101, InAppPurchaseBase.getStatus());
        assertEquals(3, requestProductData());
    }

    @Test
    public void buyingAnUnfulfilledProductAgainFailsWithTheStoresCode() {
        PurchasingService.paid = true;
        // The second buy of "item_orb_5" comes while the first is still unfulfilled. It fails with
        // status -997 and store error 900003.
        buy("item_orb_5");
        buy("item_orb_5");
        assertEquals(-997, InAppPurchaseBase.getStatus());
        assertEquals(900003, InAppPurchaseBase.getLastAppStoreError());
    }
}
