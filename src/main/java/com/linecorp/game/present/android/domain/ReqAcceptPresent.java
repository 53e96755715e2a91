package com.linecorp.game.present.android.domain;

/**
 * <b>AcceptPresent HTTP Request Data Model.</b>
 * {"id":"<id of the received present>"}
 */
public class ReqAcceptPresent {
    /**
     * Stays null until setId is called, so the id must be set before sending.
     */
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
