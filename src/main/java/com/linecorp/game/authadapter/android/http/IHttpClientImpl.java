package com.linecorp.game.authadapter.android.http;

import java.util.Map;

/**
 * ＜HTTP通信interface＞<BR>
 * 通信インターフェイス
 */
public interface IHttpClientImpl {

	/** HTTPプロトコル選択: HTTP */
	public final boolean MODE_HTTP = false;
	/** HTTPプロトコル選択: HTTPS */
	public final boolean MODE_HTTPS = true;

	/** GETメソッド */
	public final String TYPE_GET = "GET";
	/** POSTメソッド */
	public final String TYPE_POST = "POST";

	/**
	 * HTTP通信実行
	 *
	 * @param reqMethod 種別(GET/POST)
	 * @param isHttps プロトコル(HTTP/HTTPS)
	 * @param reqUrl リクエスト
	 * @param txid トランザクションID
	 * @param param パラメータ
	 * @param requestBody POSTリクエストのbody
	 * @param callback 結果通知
	 * @param connectionTimerMillis 接続タイムアウト時間(ms)
	 * @param readTimerMillis 読み込みタイムアウト時間(ms)
	 * @throws Exception 例外
	 */
	public void send(String reqMethod, boolean isHttps, String reqUrl, String txid,
			Map<String, String> param, Map<String, String> header, String requestBody, HttpClient.Response callback,
			int connectionTimerMillis, int readTimerMillis) throws Exception;

}
