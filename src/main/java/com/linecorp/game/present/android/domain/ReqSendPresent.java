package com.linecorp.game.present.android.domain;

/**
 * <b>SendPresent HTTP Request Data Model.</b>
 * {"contentId":"<present id of the metadata>","to":"<mid of the recipient>"}
 */
public class ReqSendPresent {
    /**
     * Both must be set before sending; a field that is never set stays null.
     */
    private String contentId;
    private String to;

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
