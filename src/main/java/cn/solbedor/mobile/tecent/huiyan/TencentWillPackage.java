/*
 * Registers the three bridge modules, Will, Face and FaceAdv, with React Native, each built on the
 * same application context; the package supplies no view managers.
 */
package cn.solbedor.mobile.tecent.huiyan;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class TencentWillPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // JavaScript can only reach a module class that is listed here.
        return Arrays.<NativeModule>asList(new TencentWillModule(reactContext), new TencentFaceModule(reactContext),
                new TencentFaceAdvModule(reactContext));
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
