package com.linecorp.game.android.sdk.billing;

/**
 * One in-app purchase request from C#: parsed by LGBillingSDK.inappPurchase and turned into the
 * purchase info and its api parameters by GoogleBillingPlugin.doPurchase.
 */
public class BillingModel {

	/**
	 * location and orderID have setters but no getters, so this class never hands those two values
	 * back out.
	 */
	private String cpID;
	private String currency;
	private String location;
	private String orderID;
	private String productID;
	/**
	 * price is kept as the string it arrived as; nothing here parses or checks it.
	 */
	private String price;

	public String getCpID() {
		return cpID;
	}

	public void setCpID(String cpID) {
		this.cpID = cpID;
	}

	public String getCurrency() {
		return currency;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setOrderID(String orderID) {
		this.orderID = orderID;
	}

	public String getProductID() {
		return productID;
	}

	public void setProductID(String productID) {
		this.productID = productID;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
