package com.linecorp.game.android.sdk.billing.domain;

/**
 * Payload of a purchase reservation, filled from the purchase info's api parameters; Gson sends
 * the field names as the keys.
 */
public class ReqPurchase {

	/**
	 * Field names are the JSON keys, so renaming a field changes the request payload. Under Gson's
	 * default settings, fields never set are left out.
	 */
	private String appStoreCode;
	private String cpId;
	private String currency;
	private String price;
	private String productId;
	private String shopOrderId;

	public void setAppStoreCode(String appStoreCode) {
		this.appStoreCode = appStoreCode;
	}

	public void setCpId(String cpId) {
		this.cpId = cpId;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setShopOrderId(String shopOrderId) {
		this.shopOrderId = shopOrderId;
	}
}
