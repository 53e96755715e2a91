// Stand-in for the notice library: the app info the notice service keeps for the app (its latest
// version, market links and extra settings such as server addresses).
package jp.naver.common.android.notice.appinfo.dto;

import java.util.Map;

public class AppInfoData {

	public String version;
	public String versionCode;
	public String marketAppLink;
	public String marketBrowserLink;
	public String marketShortUrl;
	private Map<String, String> extras;

	public Map<String, String> getExtras() {
		return extras;
	}
}
