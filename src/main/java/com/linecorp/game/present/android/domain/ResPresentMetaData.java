/*
 * Carries a list of PresentMeta as response data, with T passed through to each item's text and
 * sourceData; other fields come from ResBase.
 */
package com.linecorp.game.present.android.domain;

import com.linecorp.game.ranking.android.domain.ResBase;
import java.util.List;

/**
 * <b>GetPresentMetadata HTTP Response Data Model.</b>
 *
 */
public class ResPresentMetaData<T> extends ResBase {
    private List<PresentMeta<T>> data;

    public List<PresentMeta<T>> getData() {
        return data;
    }

    public void setData(List<PresentMeta<T>> data) {
        this.data = data;
    }
}
