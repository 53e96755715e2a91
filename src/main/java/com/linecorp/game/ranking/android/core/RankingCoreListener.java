/*
 * Defines the callbacks that report the results of ranking operations: setting and getting the
 * player's score, fetching a sorted score page, and fetching ranking metadata, each with a result
 * code and message.
 */
package com.linecorp.game.ranking.android.core;

import com.linecorp.game.ranking.android.domain.RankingMetaInfo;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;

import java.util.List;

public interface RankingCoreListener {
    void onSetMyScoreListener(long resultCode, String message);
    void onGetSortedScoresData(long resultCode, String message,
            List<ScoreWithId> rankCellData, int lastRankNo, int limit);
    void onGetMyScoreListener(long resultCode, String message, List<Score> score);
    void onGetRankingMetaInfo(long resultCode, String message, List<RankingMetaInfo> rankingMetaInfo);
}
