package jp.co.oblato.monsterstrike.amazon;

import com.amazon.device.iap.PurchasingListener;
import com.amazon.device.iap.model.PurchaseResponse;
import com.amazon.device.iap.model.PurchaseUpdatesResponse;
import com.amazon.device.iap.model.Receipt;

import jp.co.oblato.monsterstrike.InAppPurchaseAmazon;
import jp.co.oblato.monsterstrike.LogUtil;

/** Turns the Amazon store's answers into the purchase statuses and the receipt the bridge reads. */
public class MSAmazonPurchasingListener implements PurchasingListener {

	private final MSAmazonIapManager iapManager;

	public MSAmazonPurchasingListener(MSAmazonIapManager iapManager) {
		this.iapManager = iapManager;
	}

	/** 購入結果: 8 bought (the receipt kept), -998 failed or cancelled, -997 refused */
	@Override
	public void onPurchaseResponse(PurchaseResponse response) {
		LogUtil.d("InAppPurchase", "onPurchaseResponse: " + response.getRequestStatus());
		// The default covers every other status, such as an invalid or already bought SKU.
		switch (response.getRequestStatus()) {
		case SUCCESSFUL:
			// The receipt is kept before status 8, so a poll that sees 8 finds it.
			iapManager.setReceipt(response.getReceipt(), response.getUserData());
			InAppPurchaseAmazon.setStatus(8);
			break;
		case FAILED:
			// Amazon answers a buy the user cancelled as FAILED
			InAppPurchaseAmazon.setStatus(-998);
			break;
		default:
			// The error code is built from the status's ordinal, so reordering that enum changes
			// it; it is set before -997 for the poll to read.
			InAppPurchaseAmazon.setLastAppStoreError(InAppPurchaseAmazon.makeMsPlaytoreErrorCode(response.getRequestStatus().ordinal()));
			InAppPurchaseAmazon.setStatus(-997);
			break;
		}
	}

	/** 未処理レシートの確認結果: 4 with a receipt to recover (its product the target), 3 with none */
	@Override
	public void onPurchaseUpdatesResponse(PurchaseUpdatesResponse response) {
		LogUtil.d("InAppPurchase", "onPurchaseUpdatesResponse: " + response.getRequestStatus());
		// Any unsuccessful answer marks the store unusable with its error code.
		if (response.getRequestStatus() != PurchaseUpdatesResponse.RequestStatus.SUCCESSFUL) {
			InAppPurchaseAmazon.setLastAppStoreError(InAppPurchaseAmazon.makeMsPlaytoreErrorCode(response.getRequestStatus().ordinal()));
			InAppPurchaseAmazon.setStatus(-999);
			return;
		}
		if (response.getReceipts().isEmpty()) {
			InAppPurchaseAmazon.setStatus(3);
			return;
		}
		// Only the first receipt of the response is taken.
		Receipt receipt = response.getReceipts().get(0);
		iapManager.setReceipt(receipt, response.getUserData());
		// The target product is set before status 4, so a poll that sees 4 finds it.
		InAppPurchaseAmazon.targetProductId = receipt.getSku();
		InAppPurchaseAmazon.setStatus(4);
	}
}
