/*
 * Holds one verification request as Gson rebuilds it from the JS map. Gson sets the private fields
 * by reflection, matching each field name to a map key, so a renamed field silently stops being
 * read.
 */
package cn.solbedor.mobile.tecent.huiyan.model;

/**
 * The JS parameter map of one verification, read by TransformUtils. sdkConfig is null when the
 * map has none.
 */
public class FaceIdentityReq {
    private String faceId;
    private String orderNo;
    private String appid;
    private String apiVersion;
    private String nonce;
    private String userid;
    /**
     * Stays null when the key is absent; nothing here checks for it.
     */
    private String sign;
    private String licence;
    private FaceIdentityReqConfig sdkConfig;

    public String getFaceId() {
        return faceId;
    }

    public String getOrderNo() {
        return orderNo;
    }

    public String getAppid() {
        return appid;
    }

    public String getApiVersion() {
        return apiVersion;
    }

    public String getNonce() {
        return nonce;
    }

    public String getUserid() {
        return userid;
    }

    public String getSign() {
        return sign;
    }

    public String getLicence() {
        return licence;
    }

    public FaceIdentityReqConfig getSdkConfig() {
        return sdkConfig;
    }
}
