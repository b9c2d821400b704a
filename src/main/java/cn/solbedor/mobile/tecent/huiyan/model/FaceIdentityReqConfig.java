/*
 * Holds the SDK options from the nested sdkConfig map once Gson has matched each field name to a
 * JS key, so every field must keep its key's exact spelling. Values are stored as sent and never
 * checked here; the tests show how they become SDK settings.
 */
package cn.solbedor.mobile.tecent.huiyan.model;

/**
 * The optional sdkConfig map. JS numbers arrive as doubles, so theme, language and compareType
 * keep that type; a key left out reads false, 0 or null.
 */
public class FaceIdentityReqConfig {
    private boolean recordWillVideo;
    private boolean checkWillVideo;
    /**
     * An int while theme and language stay double: Gson narrows the JS number, so 1.0 reads as 1.
     * In the tests 1 turns both log switches on and 2 leaves them off.
     */
    private int enableTrackLog;
    private String exitAlertTitle;
    private String exitAlertMessage;
    private String exitAlertLeft;
    private String exitAlertRight;
    private boolean recordVideo;
    private boolean checkVideo;
    /**
     * In the tests true turns the SDK's voice prompts off.
     */
    private boolean mute;
    private boolean returnVideo;
    private boolean abroad;
    private String aesIV;
    private String publicKey;
    /**
     * In the tests 1.0 selects the white colour mode and 0.0 the black one.
     */
    private double theme;
    /**
     * In the tests 2.0 selects English and an unknown 9.0 falls back to simplified Chinese.
     */
    private double language;
    private String customTipsInDetect;
    private String customTipsInUpload;
    private String bottomCustomTips;
    /**
     * Narrowed like enableTrackLog; in the tests 2 gives UI type 1 and 0 gives UI type 0.
     */
    private int tipsLoc;
    private String customerWillPermissionReason;
    private String customerCamReason;
    private double compareType;
    private boolean simpleMode;

    public boolean isRecordWillVideo() {
        return recordWillVideo;
    }

    public boolean isCheckWillVideo() {
        return checkWillVideo;
    }

    public int getEnableTrackLog() {
        return enableTrackLog;
    }

    public String getExitAlertTitle() {
        return exitAlertTitle;
    }

    public String getExitAlertMessage() {
        return exitAlertMessage;
    }

    public String getExitAlertLeft() {
        return exitAlertLeft;
    }

    public String getExitAlertRight() {
        return exitAlertRight;
    }

    public boolean isRecordVideo() {
        return recordVideo;
    }

    public boolean isCheckVideo() {
        return checkVideo;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isReturnVideo() {
        return returnVideo;
    }

    public boolean isAbroad() {
        return abroad;
    }

    public String getAesIV() {
        return aesIV;
    }

    public String getPublicKey() {
        return publicKey;
    }

    public double getTheme() {
        return theme;
    }

    public double getLanguage() {
        return language;
    }

    public String getCustomTipsInDetect() {
        return customTipsInDetect;
    }

    public String getCustomTipsInUpload() {
        return customTipsInUpload;
    }

    public String getBottomCustomTips() {
        return bottomCustomTips;
    }

    public int getTipsLoc() {
        return tipsLoc;
    }

    public String getCustomerWillPermissionReason() {
        return customerWillPermissionReason;
    }

    public String getCustomerCamReason() {
        return customerCamReason;
    }

    public double getCompareType() {
        return compareType;
    }

    public boolean isSimpleMode() {
        return simpleMode;
    }
}
