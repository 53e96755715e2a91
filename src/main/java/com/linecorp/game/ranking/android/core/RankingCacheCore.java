/*
 * Keeps per-factor ranking data in two layers: an in-memory map, and SharedPreferences entries
 * that hold the same data serialized to JSON with Gson. Both layers use the key "factor" followed
 * by the number, so factor 3 maps to "factor3". The in-memory methods read or replace parts of one
 * RankingCachedData entry, using -1.0 and -1 to mean that a score or reset time is not set. The
 * caller must move data between the two layers itself, for example by reading with
 * getLocalCachedData and passing the result to putRankingCachedData. isNeedToResetCurRankData
 * compares the current clock against the reset time stored in memory.
 */
package com.linecorp.game.ranking.android.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.linecorp.game.ranking.android.domain.RankingCachedData;
import com.linecorp.game.ranking.android.domain.Score;
import com.linecorp.game.ranking.android.domain.ScoreWithId;
import com.linecorp.game.ranking.android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RankingCacheCore {

    private static final String TAG = RankingCacheCore.class.getName();

    /**
     * Static, so every new instance overwrites the preferences that all instances use for the
     * local cache.
     */
    private static SharedPreferences mainSharedPref;

    /**
     * Filled only through the put methods and starts empty on each construction, so nothing loaded
     * earlier from preferences is present until a caller puts it here.
     */
    private Map<String, RankingCachedData> rankingCacheMap = null;

    private Gson gson = new Gson();

    public RankingCacheCore(SharedPreferences pref) {
        mainSharedPref = pref;

        rankingCacheMap = new HashMap<String, RankingCachedData>();
    }

    // in-memory data cache management
    public boolean isCachedFactor(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        boolean ret = false;

        // Scans every key and compares it with the built key, which gives the same answer as
        // containsKey.
        for (String key : rankingCacheMap.keySet()) {
            if (("factor" + factor).equals(key)) {
                ret = true;
                break;
            }
        }

        Log.d(TAG, "is finished. ret:" + ret);

        return ret;
    }

    public RankingCachedData getRankingCachedData(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        RankingCachedData rankingCachedData = null;

        if (isCachedFactor(factor)) {
            rankingCachedData = rankingCacheMap.get("factor" + factor);
        } else {
            Log.d(TAG, "No cached factor. factor:" + factor);
        }

        Log.d(TAG, "is finished. rankingCachedData:" + rankingCachedData);

        return rankingCachedData;
    }

    /**
     * Returns -1.0 both when no entry exists and when the entry's curScoreBest still holds the
     * -1.0 marker, so callers cannot tell these cases apart.
     */
    public double getCurScoreBestOnlyFromRankingCachedData(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        double retCurScoreBest = -1.0;
        if (isCachedFactor(factor)) {
            RankingCachedData rankingCachedData =
                    rankingCacheMap.get("factor" + factor);

            if (rankingCachedData.getCurScoreBest() != -1.0) {
                retCurScoreBest = rankingCachedData.getCurScoreBest();

                Log.d(TAG, "get curScoreBest success from cache.");
            } else {
                Log.d(TAG, "rankingCachedData is not null. But, "
                        + "there isn't any cached curScoreBest. factor:"
                        + factor + ", ScoreBest:" +
                        rankingCachedData.getScoreBest() + ", curScoreBest:" +
                        rankingCachedData.getCurScoreBest() + ", preScoreBest:" +
                        rankingCachedData.getPrevScoreBest() + ", lastUpdate:" +
                        rankingCachedData.getLastUpdate());
            }
        } else {
            Log.d(TAG, "No RankingCachedData. factor:" + factor);
        }

        Log.d(TAG, "is finished. retCurScoreBest:" + retCurScoreBest);

        return retCurScoreBest;
    }

    /**
     * Hit test uses scoreBest rather than curScoreBest, so an entry created only by
     * putCurRankDataWithValuesToRankingCachedData gives a Score only if scoreBest differs from
     * -1.0.
     */
    public Score getScoreOnlyFromRankingCachedData(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        Score retScore = null;

        if (isCachedFactor(factor)) {
            RankingCachedData rankingCachedData =
                    rankingCacheMap.get("factor" + factor);

            if (rankingCachedData.getScoreBest() != -1.0) {
                // Builds a new Score from the four score fields, so changes to the returned object
                // are not written back to the cached entry.
                retScore = new Score();
                retScore.setFactor(factor);
                retScore.setCurScoreBest(rankingCachedData.getCurScoreBest());
                retScore.setPrevScoreBest(rankingCachedData.getPrevScoreBest());
                retScore.setScoreBest(rankingCachedData.getScoreBest());
                retScore.setLastUpdate(rankingCachedData.getLastUpdate());

                Log.d(TAG, "get score success from cache.");
            } else {
                Log.d(TAG, "rankingCachedData is not null. But, "
                        + "there isn't any cached Score instance. factor:"
                        + factor + ", ScoreBest:" +
                        rankingCachedData.getScoreBest() + ", curScoreBest:" +
                        rankingCachedData.getCurScoreBest() + ", preScoreBest:" +
                        rankingCachedData.getPrevScoreBest() + ", lastUpdate:" +
                        rankingCachedData.getLastUpdate());
            }
        } else {
            Log.d(TAG, "No RankingCachedData. factor:" + factor);
        }

        Log.d(TAG, "is finished. retScore:" + retScore);

        return retScore;
    }

    public List<ScoreWithId> getCurRankDataOnlyFromRankingCachedData(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        List<ScoreWithId> retCurRankData = null;
        if (isCachedFactor(factor)) {
            RankingCachedData rankingCachedData =
                    rankingCacheMap.get("factor" + factor);

            // Treats an empty list the same as a missing one: both return null, so callers only
            // need a null check.
            if (rankingCachedData.getCurRankData() != null
                    && rankingCachedData.getCurRankData().size() != 0) {
                retCurRankData = rankingCachedData.getCurRankData();

                Log.d(TAG, "get curRankData success from cache.");
            } else {
                Log.d(TAG, "rankingCachedData is not null. But, "
                        + "there isn't any cached RankData instance. factor:"
                        + factor + ", curRankData:" +
                        rankingCachedData.getCurRankData() + ".");
            }
        } else {
            Log.d(TAG, "No RankingCachedData. factor:" + factor);
        }

        Log.d(TAG, "is finished. retCurRankData:" + retCurRankData);

        return retCurRankData;
    }

    // if there is already cache data for factor, it should be replaced.
    public void putRankingCachedData(int factor, RankingCachedData rankingCachedData) {
        Log.d(TAG, "is called. factor:" + factor
                + ", rankingCachedData:" + rankingCachedData);

        // A null entry is logged and ignored, so an existing entry for the factor is left in
        // place.
        if (rankingCachedData == null) {
            Log.e(TAG, "input rankingCachedData is:" + rankingCachedData);
        } else {
            rankingCacheMap.put("factor" + factor, rankingCachedData);

            Log.d(TAG, "is finished.");
        }
    }

    public void putScoreDataOnlyToRankingCachedData(int factor, Score score) {
        Log.d(TAG, "is called. factor:" + factor + ", score:" + score);

        if (score == null) {
            Log.d(TAG, "invalid score data: score:" + score);
            return;
        }

        // Overwrites only the four score fields, so an existing entry keeps its curRankData and
        // cacheResetTime.
        if (isCachedFactor(factor)) {
            RankingCachedData rankingCachedData =
                    rankingCacheMap.get("factor" + factor);
            rankingCachedData.setCurScoreBest(score.getCurScoreBest());
            rankingCachedData.setPrevScoreBest(score.getPrevScoreBest());
            rankingCachedData.setScoreBest(score.getScoreBest());
            rankingCachedData.setLastUpdate(score.getLastUpdate());

            rankingCacheMap.put("factor" + factor, rankingCachedData);

            Log.d(TAG, "update score data only to cache.");
        } else {
            Log.d(TAG, "No RankingCachedData. Do make new RankingCachedData! factor:" + factor);
            // A new entry gets only the score fields; its rank list and reset time keep whatever
            // defaults RankingCachedData gives them.
            RankingCachedData rankingCachedData = new RankingCachedData();

            rankingCachedData.setCurScoreBest(score.getCurScoreBest());
            rankingCachedData.setPrevScoreBest(score.getPrevScoreBest());
            rankingCachedData.setScoreBest(score.getScoreBest());
            rankingCachedData.setLastUpdate(score.getLastUpdate());

            rankingCacheMap.put("factor" + factor, rankingCachedData);

            Log.d(TAG, "put score data only to cache.");
        }

        Log.d(TAG, "is finished.");
    }

    // curRankData update
    public void putCurRankDataWithValuesToRankingCachedData(
            int factor, List<ScoreWithId> curRankData, double curScoreBest, long cacheResetTime) {
        Log.d(TAG, "is called. factor:" + factor
                + ", curRankData:" + curRankData + ", curScoreBest:" + curScoreBest
                + ", cacheResetTime:" + cacheResetTime);

        // Does nothing on null, so this method cannot clear the list;
        // removeCurRankDataOnlyFromRankingCachedData does that.
        if (curRankData == null) {
            Log.d(TAG, "invalid rank data: curRankData:" + curRankData);
            return;
        }

        if (isCachedFactor(factor)) {
            RankingCachedData rankingCachedData =
                    rankingCacheMap.get("factor" + factor);
            rankingCachedData.setCurScoreBest(curScoreBest);
            rankingCachedData.setCurRankData(curRankData);

            // Only fills in a reset time that is unset. If the cached time is 1000 and the input
            // is 2000, the entry keeps 1000 until the remove method sets it back to -1.
            if (rankingCachedData.getCacheResetTime() == -1 && cacheResetTime != -1) {
                Log.d(TAG, "update CacheResetTime. before cached:" + rankingCachedData.getCacheResetTime()
                        + ", input:" + cacheResetTime);
                rankingCachedData.setCacheResetTime(cacheResetTime);
            }

            rankingCacheMap.put("factor" + factor, rankingCachedData);

            Log.d(TAG, "update curRankdata only to cache.");
        } else {
            Log.d(TAG, "No RankingCachedData. Do make new RankingCachedData! factor:" + factor);
            RankingCachedData rankingCachedData = new RankingCachedData();

            rankingCachedData.setCurScoreBest(curScoreBest);
            rankingCachedData.setCurRankData(curRankData);
            // A new entry takes the input reset time as given, even when it is -1.
            rankingCachedData.setCacheResetTime(cacheResetTime);

            rankingCacheMap.put("factor" + factor, rankingCachedData);

            Log.d(TAG, "put curRankdata only to cache.");
        }

        Log.d(TAG, "is finished.");
    }

    public void removeCurRankDataOnlyFromRankingCachedData(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        if (isCachedFactor(factor)) {
            RankingCachedData rankingCachedData = rankingCacheMap.get("factor" + factor);
            // Clears the reset time along with the list, so the next put of rank data can set a
            // new reset time.
            rankingCachedData.setCurRankData(null);
            rankingCachedData.setCacheResetTime(-1L);

            rankingCacheMap.put("factor" + factor, rankingCachedData);
        } else {
            Log.d(TAG, "No RankingCachedData. factor:" + factor);
        }

        Log.d(TAG, "is finished.");
    }

    public void removeRankingCachedData(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        if (isCachedFactor(factor)) {
            // Removes the whole entry, including the score fields, unlike
            // removeCurRankDataOnlyFromRankingCachedData.
            rankingCacheMap.remove("factor" + factor);
        } else {
            Log.d(TAG, "No RankingCachedData. factor:" + factor);
        }

        Log.d(TAG, "is finished.");
    }

    public void removeRankingCachedDataAll() {
        Log.d(TAG, "is called.");

        rankingCacheMap.clear();

        Log.d(TAG, "is finished.");
    }

    // shared-pref based cache management
    public boolean isLocalCachedFactor(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        boolean ret = false;

        // check local shared-preference for cached data at first
        if (mainSharedPref.getString("factor" + factor, "").length() > 0) {
            ret = true;
        }

        Log.d(TAG, "is finished. ret:" + ret);

        return ret;
    }

    public RankingCachedData getLocalCachedData(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        RankingCachedData rankingCachedData = null;

        if (isLocalCachedFactor(factor)) {
            String strRankingCachedData =
                    mainSharedPref.getString("factor" + factor, "");

            Log.d(TAG, "strRankingCachedData:" + strRankingCachedData);

            // Repeats the length check because the value is read a second time after
            // isLocalCachedFactor.
            if (strRankingCachedData.length() > 0) {
                // Turns the stored JSON back into a new RankingCachedData object, so it is
                // separate from any entry in the in-memory map.
                rankingCachedData =
                        gson.fromJson(strRankingCachedData, RankingCachedData.class);
            }
        }

        Log.d(TAG, "is finished. rankingCachedData:" + rankingCachedData);

        return rankingCachedData;
    }

    // update-insert
    public void putDataToLocalCache(int factor, RankingCachedData rankingCachedData) {
        Log.d(TAG, "is called. factor:" + factor + ", rankingCachedData:" + rankingCachedData);
        Log.d(TAG, "rankingCachedData(JSON):" + gson.toJson(rankingCachedData).toString());

        SharedPreferences.Editor editor = mainSharedPref.edit();

        // Overwrites any earlier JSON under the same key, so this both inserts and updates.
        editor.putString("factor" + factor, gson.toJson(rankingCachedData).toString());

        // commit writes synchronously and blocks until the preferences are saved.
        editor.commit();

        Log.d(TAG, "is finished.");
    }

    public void removeLocalCacheData(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        if (isLocalCachedFactor(factor)) {
            SharedPreferences.Editor editor = mainSharedPref.edit();
            // Writes an empty string instead of removing the key; isLocalCachedFactor then reports
            // the factor as not cached.
            editor.putString("factor" + factor, "");

            editor.commit();
        }

        Log.d(TAG, "is finished.");
    }

    /**
     * Returns -1 both when the factor is missing and when its reset time is unset.
     */
    private long getCacheResetTimeOnlyFromRankingCachedData(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        long cacheResetTime = -1;
        if (isCachedFactor(factor)) {
            RankingCachedData rankingCachedData =
                    rankingCacheMap.get("factor" + factor);

            if (rankingCachedData.getCacheResetTime() != -1) {
                cacheResetTime = rankingCachedData.getCacheResetTime();

                Log.d(TAG, "getCacheResetTime success from cache.");
            } else {
                Log.d(TAG, "rankingCachedData is not null. But, "
                        + "there isn't any cacheResetTime: " + cacheResetTime + ", "
                        + "factor:" + factor + ", ScoreBest:"
                        + rankingCachedData.getScoreBest() + ", curScoreBest:"
                        + rankingCachedData.getCurScoreBest() + ", preScoreBest:"
                        + rankingCachedData.getPrevScoreBest() + ", lastUpdate:"
                        + rankingCachedData.getLastUpdate());
            }
        } else {
            Log.d(TAG, "No RankingCachedData. factor:" + factor);
        }

        Log.d(TAG, "is finished. cacheResetTime:" + cacheResetTime);

        return cacheResetTime;
    }

    public boolean isNeedToResetCurRankData(int factor) {
        Log.d(TAG, "is called. factor:" + factor);

        boolean ret = false;

        // A missing entry or unset time gives -1, so any positive clock value makes this true and
        // a reset is requested. With a reset time of 1000 and a current time of 1500, it returns
        // true; at 900 it returns false. The stored value must be in the same millisecond clock as
        // System.currentTimeMillis.
        if (System.currentTimeMillis() > getCacheResetTimeOnlyFromRankingCachedData(factor)) {
            ret = true;
        } else {
            Log.d(TAG, "No need to reset cache data. factor:" + factor);
        }

        Log.d(TAG, "is finished. ret:" + ret);

        return ret;
    }
}
