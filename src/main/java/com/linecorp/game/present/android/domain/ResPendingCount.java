/*
 * Wraps a PendingCount as the data field of a response, with the other response fields inherited
 * from ResBase.
 */
package com.linecorp.game.present.android.domain;

import com.linecorp.game.ranking.android.domain.ResBase;

/**
 * <b>GetPendingCount HTTP Response Data Model.</b>
 *
 */
public class ResPendingCount extends ResBase{
    private PendingCount data;

    public PendingCount getData() {
        return data;
    }

    public void setData(PendingCount data) {
        this.data = data;
    }
}
