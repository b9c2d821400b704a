/*
 * Exposes one promise-based init call to JavaScript under the name "TencentFace". It hands the
 * options map to TecentManager.initByWrap with the FaseAdv type, which logs in through initAdvSdk
 * and then starts face verification.
 */
package cn.solbedor.mobile.tecent.huiyan;

import cn.solbedor.mobile.tecent.huiyan.constance.InstanceType;
import cn.solbedor.mobile.tecent.huiyan.manager.TecentManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class TencentFaceAdvModule extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public TencentFaceAdvModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "TencentFace";
    }

    @ReactMethod
    public void init(ReadableMap map, Promise promise) {
        // The current activity is not stored here; initByWrap looks it up from the context at call
        // time.
        TecentManager.initByWrap(reactContext,InstanceType.FaseAdv,map,promise);
    }
}
