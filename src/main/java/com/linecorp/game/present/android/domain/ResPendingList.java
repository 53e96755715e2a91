/*
 * Wraps a PendingList as the data field of a response; the other response fields come from
 * ResBase.
 */
package com.linecorp.game.present.android.domain;

import com.linecorp.game.ranking.android.domain.ResBase;

/**
 * <b>AcceptPendingPresentList HTTP Response Data Model.</b>
 *
 */
public class ResPendingList extends ResBase {
    private PendingList data;

    public PendingList getData() {
        return data;
    }

    public void setData(PendingList data) {
        this.data = data;
    }
}
