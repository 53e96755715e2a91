package com.linecorp.game.present.android.domain;

import com.linecorp.game.ranking.android.domain.ResBase;

/**
 * <b>SendPresent HTTP Response Data Model.</b>
 * data is a plain string: the id of the present the recipient received.
 */
public class ResSendPresent extends ResBase {
    /**
     * Stays null until filled from a response; there is no setter.
     */
    private String data;

    public String getData() {
        return data;
    }
}
