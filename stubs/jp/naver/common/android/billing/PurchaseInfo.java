// Stand-in for the billing library: what is bought, by whom, and the parameters the shop's
// reservation needs.
package jp.naver.common.android.billing;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class PurchaseInfo {

	public String userHash;
	public String productId;
	public PG pg;
	public Locale locale;
	public Map<String, String> apiParam = new HashMap<String, String>();

	public void addApiParam(String key, String value) {
		apiParam.put(key, value);
	}
}
