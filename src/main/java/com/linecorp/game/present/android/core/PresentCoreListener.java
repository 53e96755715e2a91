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
     * @param requestId
     * @param code
     * @param message
     * @param data
     */
    public void onSendPresentListener(long requestId, String code, String message, String data);

    /**
     * @param requestId
     * @param code
     * @param metaDataList
     */
    public void onGetPresentMetaData(long requestId, String code, List<PresentMeta<Map<String,String>>> metaDataList);

    /**
     * @param requestId
     * @param code
     * @param pendingCount
     */
    public void onGetPendingCountListener(long requestId, String code, PendingCount pendingCount);

    /**
     * @param requestId
     * @param code
     * @param message
     * @param data
     */
    public void onAcceptPresentListener(long requestId, String code, String message, String data);

    /**
     * @param requestId
     * @param code
     * @param pendingList
     */
    public void onGetPendingList(long requestId, String code, PendingList pendingList);
}
