/*
 * Plain holder for the settings of one scale question: the lowest and highest values, each with a
 * label and extra text, plus an optional media link and message. Fields are set one at a time with
 * no checks, so nothing ensures that minRange is below maxRange; unset ranges read 0 and unset
 * strings read null.
 */
package com.talmelia.myarena.model;

/**
 * Range and labels of a scale question (smiley, Likert, rating, slider).
 */
public class QuestionsMetadataModel {

    /**
     * Lower end of the scale, for example 1 on a scale from 1 to 5; maxRange holds the upper end.
     */
    private int minRange;
    private String minText;
    private String minInfo;
    private int maxRange;
    private String maxText;
    private String maxInfo;
    /**
     * The media link and its message are plain strings; the link is not validated here.
     */
    private String mediaURL;
    private String mediaMessage;

    public int getMinRange() {
        return minRange;
    }

    public void setMinRange(int minRange) {
        this.minRange = minRange;
    }

    public String getMinText() {
        return minText;
    }

    public void setMinText(String minText) {
        this.minText = minText;
    }

    public String getMinInfo() {
        return minInfo;
    }

    public void setMinInfo(String minInfo) {
        this.minInfo = minInfo;
    }

    public int getMaxRange() {
        return maxRange;
    }

    public void setMaxRange(int maxRange) {
        this.maxRange = maxRange;
    }

    public String getMaxText() {
        return maxText;
    }

    public void setMaxText(String maxText) {
        this.maxText = maxText;
    }

    public String getMaxInfo() {
        return maxInfo;
    }

    public void setMaxInfo(String maxInfo) {
        this.maxInfo = maxInfo;
    }

    public String getMediaURL() {
        return mediaURL;
    }

    public void setMediaURL(String mediaURL) {
        this.mediaURL = mediaURL;
    }

    public String getMediaMessage() {
        return mediaMessage;
    }

    public void setMediaMessage(String mediaMessage) {
        this.mediaMessage = mediaMessage;
    }
}
