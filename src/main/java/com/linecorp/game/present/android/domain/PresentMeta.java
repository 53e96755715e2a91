/*
 * Describes one present content item as delivered to onGetPresentMetaData, where T is
 * Map<String,String>; text and sourceData share the type parameter, so both have the same shape.
 */
package com.linecorp.game.present.android.domain;

/**
 * <b>GetPresentMetadata Data Model.</b>
 *
 */

public class PresentMeta<T> {
    private String contentId;
    private String sourceType;
    /**
     * A primitive long, so it reads 0 when never set.
     */
    private long duplicateMinimumIntervalMinutes;
    /**
     * Kept as a String rather than a boolean; the code here does not interpret it.
     */
    private String valid;
    private T text;
    private T sourceData;

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public long getDuplicateMinimumIntervalMinutes() {
        return duplicateMinimumIntervalMinutes;
    }

    public void setDuplicateMinimumIntervalMinutes(long duplicateMinimumIntervalMinutes) {
        this.duplicateMinimumIntervalMinutes = duplicateMinimumIntervalMinutes;
    }

    public String getValid() {
        return valid;
    }

    public void setValid(String valid) {
        this.valid = valid;
    }

    public T getText() {
        return text;
    }

    public void setText(T text) {
        this.text = text;
    }

    public T getSourceData() {
        return sourceData;
    }

    public void setSourceData(T sourceData) {
        this.sourceData = sourceData;
    }
}
