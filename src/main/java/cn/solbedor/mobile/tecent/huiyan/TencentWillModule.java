/*
 * Exposes one promise-based init call to JavaScript under the name "TencentWill". It forwards the
 * options map to TecentManager.initByWrap with the Will type, which logs in through initWillSdk
 * before starting verification.
 */
package cn.solbedor.mobile.tecent.huiyan;

import cn.solbedor.mobile.tecent.huiyan.constance.InstanceType;
import cn.solbedor.mobile.tecent.huiyan.manager.TecentManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;

public class TencentWillModule  extends ReactContextBaseJavaModule {

    private final ReactApplicationContext reactContext;

    public TencentWillModule(ReactApplicationContext reactContext) {
        super(reactContext);
        this.reactContext = reactContext;
    }

    @Override
    public String getName() {
        return "TencentWill";
    }

    @ReactMethod
    public void init(ReadableMap map, Promise promise) {
        // The map format is the same as in the other two modules; only the InstanceType differs,
        // and it selects which SDK login runs.
        TecentManager.initByWrap(reactContext,InstanceType.Will,map,promise);
    }
}
