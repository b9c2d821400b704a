/*
 * Checks the Tencent verification bridge under Robolectric. Every module's init rejects through
 * its promise with the SDK's code, parameterConversion turns the JS map into the Bundle the SDK
 * takes, and startWbFaceVerifySdk turns each SDK result into exactly one callback. JsHost serves
 * as the React context and records every outcome that JavaScript sees in js.
 */
package cn.solbedor.mobile.tecent.huiyan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.NativeModule;
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError;
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import cn.solbedor.mobile.tecent.huiyan.manager.TecentManager;
import cn.solbedor.mobile.tecent.huiyan.utils.SimpleCallback;
import host.JsHost;

@RunWith(RobolectricTestRunner.class)
public class TencentTest {
    /**
     * Builds a request with every key except faceId and sdkConfig; more appends further key, value
     * pairs, which JavaOnlyMap.of reads alternately.
     */
    static JavaOnlyMap request(String sign, Object... more) {
        List<Object> pairs = new ArrayList<>(List.of("orderNo", "order1", "appid", "app1", "apiVersion", "1.0.0",
                "nonce", "n1", "userid", "u1", "sign", sign, "licence", "licence1"));
        pairs.addAll(List.of(more));
        return JavaOnlyMap.of(pairs.toArray());
    }

    @Test
    public void eachModuleLogsInAndRejectsWithTheSdkError() throws Exception {
        JsHost host = new JsHost();
        List<NativeModule> modules = new TencentWillPackage().createNativeModules(host);
        assertTrue(new TencentWillPackage().createViewManagers(host).isEmpty());
        List<String> names = new ArrayList<>();
        for (NativeModule module : modules) {
            names.add(module.getName());
            // init is reached by reflection so one loop can drive all three module classes through
            // the same signature.
            module.getClass().getMethod("init", com.facebook.react.bridge.ReadableMap.class,
                    com.facebook.react.bridge.Promise.class).invoke(module, request("s1"), host.promise(module.getName()));
            module.getClass().getMethod("init", com.facebook.react.bridge.ReadableMap.class,
                    com.facebook.react.bridge.Promise.class).invoke(module, request(""), host.promise(module.getName()));
        }
        // The module order follows the order of the package's list.
        assertEquals(List.of("TencentWill", "TencentFaceBase", "TencentFace"), names);
        List<String> expected = new ArrayList<>();
        for (String name : names) {
            // js records each promise outcome as name, verb and argument list, in call order.
            expected.add(name + " reject [licence_refused, licence refused]");
            expected.add(name + " reject [invalid_parameter, sign is missing]");
        }
        assertEquals(expected, host.js);
    }

    @Test
    public void parameterConversionRules() {
        Bundle plain = TecentManager.parameterConversion(request("s1"));
        // Without sdkConfig the Bundle carries only inputData, and an absent faceId stays null
        // there.
        assertEquals(1, plain.size());
        assertNull(((WbCloudFaceVerifySdk.InputData) plain.getSerializable("inputData")).faceId);
        assertEquals("face1", ((WbCloudFaceVerifySdk.InputData) TecentManager.parameterConversion(request("s1", "faceId", "face1"))
                .getSerializable("inputData")).faceId);

        // Values are doubles, as JS numbers arrive: language 2 gives English, theme 1 white,
        // compareType 1 idCard, tipsLoc 2 UI type 1, enableTrackLog 1 both log switches, mute true
        // no voice, and exitAlertTitle becomes dialogTitle.
        Bundle set = convert(Map.of("language", 2.0, "theme", 1.0, "compareType", 1.0, "tipsLoc", 2.0,
                "enableTrackLog", 1.0, "mute", true, "exitAlertTitle", "t"));
        assertEquals("WBFaceVerifyLanguage_en", set.getString("WBFaceVerifyLanguage"));
        assertEquals("white", set.getString("colorMode"));
        assertEquals("idCard", set.getString("compareType"));
        assertEquals(1, set.getInt("uiType"));
        assertTrue(set.getBoolean("isEnableLog") && set.getBoolean("enableTrackLog"));
        assertFalse(set.getBoolean("playVoice"));
        assertEquals("t", set.getString("dialogTitle"));

        // The remaining branches: language 9 falls back to simplified Chinese, theme 0 gives
        // black, compareType 2 none, tipsLoc 0 UI type 0, enableTrackLog 2 both switches off, and
        // leaving mute out keeps voice on.
        Bundle other = convert(Map.of("language", 9.0, "theme", 0.0, "compareType", 2.0, "tipsLoc", 0.0,
                "enableTrackLog", 2.0));
        assertEquals("WBFaceVerifyLanguage_zh_cn", other.getString("WBFaceVerifyLanguage"));
        assertEquals("black", other.getString("colorMode"));
        assertEquals("none", other.getString("compareType"));
        assertEquals(0, other.getInt("uiType"));
        assertFalse(other.getBoolean("isEnableLog") || other.getBoolean("enableTrackLog"));
        assertTrue(other.getBoolean("playVoice"));
    }

    /** A nested map reaches Java as the native map's toHashMap gives it: a plain Map. */
    static Bundle convert(Map<String, Object> sdkConfig) {
        return TecentManager.parameterConversion(request("s1", "sdkConfig", sdkConfig));
    }

    @Test
    public void verificationOutcomesAreReportedOnceAndReleased() {
        // setVerifyResult fixes what the next verification reports to the manager.
        WbCloudFaceVerifySdk sdk = WbCloudFaceVerifySdk.getInstance();
        List<String> outcomes = new ArrayList<>();
        SimpleCallback<Boolean> callback = new SimpleCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                outcomes.add("success " + result);
            }

            @Override
            public void onError(String code, String msg) {
                outcomes.add("error " + code);
            }
        };
        sdk.setVerifyResult(new WbFaceVerifyResult(true, null));
        TecentManager.startWbFaceVerifySdk(null, callback);
        // A failure reports the WbFaceError's code, here "66".
        sdk.setVerifyResult(new WbFaceVerifyResult(false, new WbFaceError("d", "66", "mismatch", "r")));
        TecentManager.startWbFaceVerifySdk(null, callback);
        // With no result the expected outcome is error -1; a second start right after it is
        // expected to report no_camera instead.
        sdk.setVerifyResult(null);
        TecentManager.startWbFaceVerifySdk(null, callback);
        TecentManager.startWbFaceVerifySdk(null, callback);
        // Four starts give four outcomes, none repeated or lost.
        assertEquals(List.of("success true", "error 66", "error -1", "error no_camera"), outcomes);
    }
}
