package jp.co.oblato.monsterstrike.amazon;

import android.app.Activity;

import com.amazon.device.iap.model.Receipt;
import com.amazon.device.iap.model.UserData;

import org.json.JSONObject;

/** Keeps the Amazon receipt that the last buy or purchase update left, and its user, for the bridge. */
public class MSAmazonIapManager {

	/**
	 * Each setReceipt overwrites, so only the latest receipt and its user are kept.
	 */
	private Receipt receipt;
	private String userId;

	public MSAmazonIapManager(Activity activity) {
	}

	void setReceipt(Receipt receipt, UserData userData) {
		this.receipt = receipt;
		// userData must not be null.
		this.userId = userData.getUserId();
	}

	public boolean hasReceipt() {
		return receipt != null;
	}

	public String getReceiptId() {
		return receipt == null ? null : receipt.getReceiptId();
	}

	public JSONObject getReceiptJson() {
		// Call only after hasReceipt(): unlike getReceiptId, this reads the receipt without a null
		// check.
		return receipt.toJSON();
	}

	/** The Amazon user the receipt belongs to: the server verifies the receipt with it. */
	public String getOriginalParam() {
		return userId;
	}
}
