/*
 * Turns a JavaScript options map into the Bundle that WbCloudFaceVerifySdk expects, then drives a
 * two-stage flow. First comes an SDK login through initSdk, initAdvSdk or initWillSdk; on login
 * success, startWbFaceVerifySdk opens verification with the same activity and callback. initByWrap
 * picks the login variant by InstanceType and wraps the caller's Promise in a SimpleCallback, so
 * each listener outcome either resolves true or rejects with an error code and description. The
 * shared SDK singleton is released after a failed login and again once verification finishes,
 * whatever the result.
 */
package cn.solbedor.mobile.tecent.huiyan.manager;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import cn.solbedor.mobile.tecent.huiyan.constance.InstanceType;
import cn.solbedor.mobile.tecent.huiyan.model.FaceIdentityReq;
import cn.solbedor.mobile.tecent.huiyan.model.FaceIdentityReqConfig;
import cn.solbedor.mobile.tecent.huiyan.utils.SimpleCallback;
import cn.solbedor.mobile.tecent.huiyan.utils.TransformUtils;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener;
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyResultListener;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus;

public class TecentManager  {


    /**
     * Maps the request onto a FaceIdentityReq, packs its identity fields into an InputData under
     * "inputData", and copies the optional UI, logging and recording settings only when the
     * request carries a sdkConfig.
     */
    public static Bundle parameterConversion(ReadableMap readableMap){
        FaceIdentityReq faceIdentityReq= TransformUtils.readableMap2Object(readableMap,FaceIdentityReq.class);
        Bundle data = new Bundle();
        WbCloudFaceVerifySdk.InputData inputData;
        // A null or empty faceId selects the InputData constructor without it; otherwise faceId
        // goes first, ahead of orderNo. Both branches use GRADE mode and the same remaining
        // fields.
        if (TextUtils.isEmpty(faceIdentityReq.getFaceId())) {
            inputData = new WbCloudFaceVerifySdk.InputData(
                    faceIdentityReq.getOrderNo(), faceIdentityReq.getAppid(),
                    faceIdentityReq.getApiVersion(), faceIdentityReq.getNonce(), faceIdentityReq.getUserid(),
                    faceIdentityReq.getSign(), FaceVerifyStatus.Mode.GRADE, faceIdentityReq.getLicence());
        } else {
            inputData = new WbCloudFaceVerifySdk.InputData(
                    faceIdentityReq.getFaceId(), faceIdentityReq.getOrderNo(),
                    faceIdentityReq.getAppid(),
                    faceIdentityReq.getApiVersion(), faceIdentityReq.getNonce(), faceIdentityReq.getUserid(),
                    faceIdentityReq.getSign(), FaceVerifyStatus.Mode.GRADE, faceIdentityReq.getLicence());

        }
        // Every key string in this method goes to the SDK exactly as written, so renaming a key
        // changes what the SDK receives.
        data.putSerializable("inputData", inputData);

        //sdk相关配置数据,key内容请参考相关文档（若无自定义配置可不添加）
        FaceIdentityReqConfig faceIdentityReqConfig = faceIdentityReq.getSdkConfig();
        // Without a sdkConfig the Bundle holds only inputData, and every other option stays unset.
        if(null != faceIdentityReqConfig) {

            data.putBoolean("recordWillVideo", faceIdentityReqConfig.isRecordWillVideo());
            data.putBoolean("checkWillVideo", faceIdentityReqConfig.isCheckWillVideo());
            // Both log flags come from the single enableTrackLog number, and only exactly 1 turns
            // them on, so a value of 0 or 2 stores false in both keys.
            data.putBoolean("isEnableLog", (faceIdentityReqConfig.getEnableTrackLog() == 1 ? true : false));
            data.putBoolean("enableTrackLog", (faceIdentityReqConfig.getEnableTrackLog() == 1 ? true : false));
            data.putString("dialogTitle", faceIdentityReqConfig.getExitAlertTitle());
            data.putString("dialogText", faceIdentityReqConfig.getExitAlertMessage());
            data.putString("dialogYes", faceIdentityReqConfig.getExitAlertLeft());
            data.putString("dialogNo", faceIdentityReqConfig.getExitAlertRight());
            data.putBoolean("videoUpload", faceIdentityReqConfig.isRecordVideo());
            data.putBoolean("videoCheck", faceIdentityReqConfig.isCheckVideo());
            // The flag is inverted: mute true stores playVoice false.
            data.putBoolean("playVoice", !faceIdentityReqConfig.isMute());
            data.putBoolean("returnVideo", faceIdentityReqConfig.isReturnVideo());
            data.putBoolean("isAbroad", faceIdentityReqConfig.isAbroad());
            data.putString("userAESIv", faceIdentityReqConfig.getAesIV());
            data.putString("userPublicKey", faceIdentityReqConfig.getPublicKey());
            // The theme is narrowed to int first; 1 gives "white", and any other value, such as 0
            // or 2, gives "black".
            data.putString("colorMode", (int) faceIdentityReqConfig.getTheme() == 1 ? "white" : "black");

            // Translates the numeric language code into the SDK's language string. Codes 1 to 6
            // map to zh_hk, en, id, ja, ko and th, so a code of 2 stores
            // "WBFaceVerifyLanguage_en".
            switch ((int) faceIdentityReqConfig.getLanguage()) {
                case 1:
                    data.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_hk");
                    break;
                case 2:
                    data.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_en");
                    break;
                case 3:
                    data.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_id");
                    break;
                case 4:
                    data.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_ja");
                    break;
                case 5:
                    data.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_ko");
                    break;
                case 6:
                    data.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_th");
                    break;
                default:
                    // Any unlisted code, including 0, 7 or a negative number, falls back to the
                    // zh_cn string.
                    data.putString("WBFaceVerifyLanguage", "WBFaceVerifyLanguage_zh_cn");
                    break;
            }

            data.putString("customerTipsInLive", faceIdentityReqConfig.getCustomTipsInDetect());
            data.putString("customerTipsInUpload", faceIdentityReqConfig.getCustomTipsInUpload());
            data.putString("customerLongTip", faceIdentityReqConfig.getBottomCustomTips());

            // Collapses tipsLoc to two values: 0 stays 0, and every other value, such as 3,
            // becomes 1.
            data.putInt("uiType", faceIdentityReqConfig.getTipsLoc() == 0 ? 0 : 1);
            data.putString("customerWillPermissionReason", faceIdentityReqConfig.getCustomerWillPermissionReason());
            data.putString("customerCamReason", faceIdentityReqConfig.getCustomerCamReason());
            // A compareType of 1 sends "idCard"; any other value, such as 0 or 2, sends "none".
            data.putString("compareType", (int) faceIdentityReqConfig.getCompareType() == 1 ? "idCard" : "none");

            data.putBoolean("isSimpleMode", faceIdentityReqConfig.isSimpleMode());
        }
        return data;
    }


    /**
     * Adapts the SimpleCallback outcome to the Promise and starts the login that matches the type.
     * The activity is read from the context at the moment of the call.
     */
    public static void initByWrap(ReactApplicationContext context, InstanceType type, ReadableMap map, Promise promise){
        SimpleCallback<Boolean> callback = new SimpleCallback<Boolean>(){
            @Override
            public void onSuccess(Boolean result) {
                super.onSuccess(result);
                // Resolves with a constant true; the Boolean passed to onSuccess is not forwarded.
                promise.resolve(true);
            }

            @Override
            public void onError(String code, String msg) {
                super.onError(code, msg);
                // Rejects with the SDK code and description, or with "-1" when
                // startWbFaceVerifySdk received no result.
                promise.reject(code,msg);
            }
        };
        // Will and Face are matched explicitly, and the only other enum value, FaseAdv, falls
        // through to initAdv.
        if (type == InstanceType.Will){
            initWill(context.getCurrentActivity(),map,callback);
        }else  if (type == InstanceType.Face){
            init(context.getCurrentActivity(),map,callback);
        }else{
            initAdv(context.getCurrentActivity(),map,callback);
        }
    }

    /**
     * 通过 initSdk 初始化，登录成功后启动刷脸
     * @param activity
     * @param readableMap
     * @param callback
     */
    public static void init(Activity activity, ReadableMap readableMap, SimpleCallback<Boolean> callback) {

        // 正常初始化sdk
        WbCloudFaceVerifySdk.getInstance().initSdk(activity, parameterConversion(readableMap), new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                // Verification starts only after login succeeds, and it reuses this activity and
                // callback so that its result settles the same Promise.
                startWbFaceVerifySdk(activity,callback);
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                // The SDK is released before reporting, because verification is not started on
                // this path.
                WbCloudFaceVerifySdk.getInstance().release();
                Log.e("ReactNativeJS","domain: " + error.getDomain() + " code: " + error.getCode() + " desc: " + error.getDesc()
                        + " reason: " + error.getReason());
                // The log line carries domain, code, desc and reason, but only code and desc reach
                // the caller.
                callback.onError(error.getCode(),error.getDesc());
            }
        });
    }

    /**
     * 通过 initAdvSdk 初始化，登录成功后启动刷脸
     * @param activity
     * @param readableMap
     * @param callback
     */
    public static void initAdv(Activity activity, ReadableMap readableMap, SimpleCallback<Boolean> callback){
        // Follows the same flow as init but logs in through initAdvSdk; success and failure are
        // handled the same way.
        WbCloudFaceVerifySdk.getInstance().initAdvSdk(activity, parameterConversion(readableMap), new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                startWbFaceVerifySdk(activity,callback);
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                // Releases the SDK and reports through the callback in the same way as the initSdk
                // failure path.
                WbCloudFaceVerifySdk.getInstance().release();
                Log.e("ReactNativeJS","domain: " + error.getDomain() + " code: " + error.getCode() + " desc: " + error.getDesc()
                        + " reason: " + error.getReason());
                callback.onError(error.getCode(),error.getDesc());
            }
        });
    }


    /**
     * 通过 initWillSdk 初始化，登录成功后启动刷脸
     * @param activity
     * @param readableMap
     * @param callback
     */
    public static void initWill(Activity activity,ReadableMap readableMap, SimpleCallback<Boolean> callback){
        // Follows the same flow as init but logs in through initWillSdk; success and failure are
        // handled the same way.
        WbCloudFaceVerifySdk.getInstance().initWillSdk(activity, parameterConversion(readableMap), new WbCloudFaceVerifyLoginListener() {
            @Override
            public void onLoginSuccess() {
                startWbFaceVerifySdk(activity,callback);
            }

            @Override
            public void onLoginFailed(WbFaceError error) {
                WbCloudFaceVerifySdk.getInstance().release();
                Log.e("ReactNativeJS","domain: " + error.getDomain() + " code: " + error.getCode() + " desc: " + error.getDesc()
                        + " reason: " + error.getReason());
                callback.onError(error.getCode(),error.getDesc());
            }
        });
    }

    /**
     * 启动刷脸流程，结束后调用 {@link WbCloudFaceVerifySdk#release()} 释放资源
     */
    public static void startWbFaceVerifySdk(final Activity activity, SimpleCallback<Boolean> callback) {
        // onFinish is the only place where the verification outcome reaches the callback.
        WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(activity, new WbCloudFaceVerifyResultListener() {
            @Override
            public void onFinish(WbFaceVerifyResult result) {
                // A non-null result that is not successful forwards its error's code and
                // description after logging all four error fields.
                if (result != null) {
                    if (result.isSuccess()) {
                        callback.onSuccess(true);
                    } else {
                        WbFaceError error = result.getError();
                        Log.e("ReactNativeJS","domain: " + error.getDomain() + " code: " + error.getCode() + " desc: " + error.getDesc()
                                + " reason: " + error.getReason());
                        callback.onError(error.getCode(),error.getDesc());
                    }
                } else {
                    // With no result at all, the Promise is rejected with the code "-1" and a
                    // fixed unknown-error message.
                    callback.onError("-1","未知错误");
                }
                // Release runs in each branch after the callback, so the Promise is settled before
                // the SDK instance is freed for the next init.
                WbCloudFaceVerifySdk.getInstance().release();
            }
        });
    }
}
