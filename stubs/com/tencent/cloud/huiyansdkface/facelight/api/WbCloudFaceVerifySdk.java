/*
 * Stand-in for the face-verification SDK, which no registry serves: a verification service with a
 * camera. Its login checks that the "inputData" it is given holds every required parameter, then
 * refuses the licence, always. Verification needs a camera, which is not here: it reports the
 * outcome that a test's own call to setVerifyResult gives, and a failure otherwise.
 */
package com.tencent.cloud.huiyansdkface.facelight.api;

import android.content.Context;
import android.os.Bundle;

import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

import java.io.Serializable;

public class WbCloudFaceVerifySdk {
    private static final WbCloudFaceVerifySdk INSTANCE = new WbCloudFaceVerifySdk();
    private boolean verifyResultSet;
    private WbFaceVerifyResult verifyResult;

    public static WbCloudFaceVerifySdk getInstance() {
        return INSTANCE;
    }

    public void initSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        // Here the listener is called before initSdk returns, on the caller's thread, whereas the
        // real SDK logs in over the network and answers later.
        login(data, listener);
    }

    public void initAdvSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        login(data, listener);
    }

    public void initWillSdk(Context context, Bundle data, WbCloudFaceVerifyLoginListener listener) {
        login(data, listener);
    }

    private void login(Bundle data, WbCloudFaceVerifyLoginListener listener) {
        InputData input = (InputData) data.getSerializable("inputData");
        String[][] required = {{"orderNo", input.orderNo}, {"appid", input.appid},
                {"apiVersion", input.apiVersion}, {"nonce", input.nonce}, {"userid", input.userid},
                {"sign", input.sign}, {"licence", input.licence}};
        for (String[] parameter : required) {
            if (parameter[1] == null || parameter[1].isEmpty()) {
                listener.onLoginFailed(new WbFaceError("params", "invalid_parameter",
                        parameter[0] + " is missing", "the login needs " + parameter[0]));
                return;
            }
        }
        listener.onLoginFailed(new WbFaceError("licence", "licence_refused",
                "licence refused", "this stand-in accepts no licence"));
    }

    /**
     * For tests only: the result the next verification reports, null included.
     */
    public void setVerifyResult(WbFaceVerifyResult result) {
        verifyResult = result;
        verifyResultSet = true;
    }

    public void startWbFaceVerifySdk(Context context, WbCloudFaceVerifyResultListener listener) {
        listener.onFinish(verifyResultSet ? verifyResult : new WbFaceVerifyResult(false,
                new WbFaceError("camera", "no_camera", "no camera", "verification needs a camera")));
    }

    public void release() {
        verifyResultSet = false;
        verifyResult = null;
    }

    public static class InputData implements Serializable {
        public final String faceId;
        public final String orderNo;
        public final String appid;
        public final String apiVersion;
        public final String nonce;
        public final String userid;
        public final String sign;
        public final FaceVerifyStatus.Mode mode;
        public final String licence;

        public InputData(String orderNo, String appid, String apiVersion, String nonce, String userid,
                         String sign, FaceVerifyStatus.Mode mode, String licence) {
            this(null, orderNo, appid, apiVersion, nonce, userid, sign, mode, licence);
        }

        public InputData(String faceId, String orderNo, String appid, String apiVersion, String nonce,
                         String userid, String sign, FaceVerifyStatus.Mode mode, String licence) {
            this.faceId = faceId;
            this.orderNo = orderNo;
            this.appid = appid;
            this.apiVersion = apiVersion;
            this.nonce = nonce;
            this.userid = userid;
            this.sign = sign;
            this.mode = mode;
            this.licence = licence;
        }
    }
}
