package com.linecorp.game.pushadapter.android.http.domain;

/**
 * Http partial response body data as following format.
 * 
 *
 */
public class HttpResData {
    /** String data of response body */
    private String resBody;
    /** Current time(millisec) from received */
    private long resTime;

    /**
     * Get resBody string
     * @return String of resBody
     */
    public String getResBody() {
        // May be null until setResBody is called; a failed request reaches the listener with no
        // HttpResData at all.
        return resBody;
    }

    /**
     * Set resBody
     * @param resBody HTTP response in string
     */
    public void setResBody(final String resBody) {
        this.resBody = resBody;
    }

    /**
     * Get resTime in millisecond
     * @return long type of res time
     */
    public long getResTime() {
        // Zero until set; ServerCommunicator sets it from System.currentTimeMillis() after the
        // body has been fully read.
        return resTime;
    }

    /**
     * Set resTime in millisecond
     * @param resTime time the response was received
     */
    public void setResTime(final long resTime) {
        this.resTime = resTime;
    }

}
