/*
 * Holds one server response: its body text and resTime, the millisecond clock value that
 * ServerCommunicater stamps right after reading the body.
 */
package com.linecorp.game.ranking.android.http.domain;

public class HttpResData {

    private String resBody;
    private long resTime;

    public String getResBody() {
        return resBody;
    }

    public void setResBody(String resBody) {
        this.resBody = resBody;
    }

    public long getResTime() {
        return resTime;
    }

    public void setResTime(long resTime) {
        this.resTime = resTime;
    }
}
