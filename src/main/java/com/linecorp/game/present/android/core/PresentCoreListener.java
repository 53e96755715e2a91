package com.linecorp.game.present.android.core;

import com.linecorp.game.present.android.domain.PendingCount;
import com.linecorp.game.present.android.domain.PendingList;
import com.linecorp.game.present.android.domain.PresentMeta;

import java.util.List;
import java.util.Map;

/**
 * <b>Interface for sending callbacks to the caller than API called.</b>
 *
 */

public interface PresentCoreListener {
    /**
     * @param status
     * @param statusMessage
     * @param data
     * @param transactionId
     */
    public void onSendPresentListener(long status, String statusMessage, String data, String transactionId);

    /**
     * @param status
     * @param statusMessage
     * @param metaDataList
     */
    public void onGetPresentMetaData(long status, String statusMessage, List<PresentMeta<Map<String,String>>> metaDataList);

    /**
     * @param status
     * @param statusMessage
     * @param pendingCount
     */
    public void onGetPendingCountListener(long status, String statusMessage, PendingCount pendingCount);

    /**
     * @param status
     * @param statusMessage
     * @param data
     * @param transactionId
     */
    public void onAcceptPresentListener(long status, String statusMessage, String data, String transactionId);

    /**
     * @param status
     * @param statusMessage
     * @param pendingList
     */
    public void onGetPendingList(long status, String statusMessage, PendingList pendingList);
}
