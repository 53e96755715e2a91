package com.linecorp.game.present.android.domain;

import com.linecorp.game.ranking.android.domain.ResBase;

/**
 * <b>AcceptPresent HTTP Response Data Model.</b>
 * data is a plain string: the content id of the accepted present.
 */
public class ResAcceptPresent extends ResBase {
    /**
     * A plain string here, unlike ResGetScore, whose data is a list.
     */
    private String data;

    public String getData() {
        return data;
    }
}
