// Stand-in for the billing library's settings. The test switches are kept but change nothing:
// the stand-in always reserves and never takes a purchase as paid because of a setting, and it
// checks no licence (licenseName).
package jp.naver.common.android.billing;

public class BillingConfig {

	public static boolean useApiDelay;
	public static boolean blockGoogleConfirm;
	public static boolean virtualPurchase;
	public static boolean skipReservation;
	public static String licenseName;
}
