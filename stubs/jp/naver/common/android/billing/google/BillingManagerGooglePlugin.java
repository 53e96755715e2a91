// Stand-in for the billing library's store plugin. The stand-in has no store to plug in.
package jp.naver.common.android.billing.google;

public class BillingManagerGooglePlugin {

	public static void create() {
	}
}
