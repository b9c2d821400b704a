/*
 * Holds gallery settings as observable LiveData in PropsModel and as a plain Serializable snapshot
 * in Props, with a converter each way. toProps copies every current value. toPropsModel copies
 * only non-null fields and leaves each other field at its default, except data, which it always
 * sets. Props is the form GalleryModule sends to the full-screen activity.
 */
package com.renladex.model;

import androidx.lifecycle.MutableLiveData;

import java.io.Serializable;
import java.util.List;

public class PropsModel {
    public MutableLiveData<List<GallerySource>> data = new MutableLiveData<>();
    /**
     * Defaults used when a Props field is null: index 0, autoplay 0 seconds, auto full screen on,
     * and saving and hiding the indicator off.
     */
    public MutableLiveData<Integer> initialIndex = new MutableLiveData<>(0);
    public MutableLiveData<Integer> autoPlaySeconds = new MutableLiveData<>(0);
    public MutableLiveData<Boolean> autoFullScreen = new MutableLiveData<>(true);
    public MutableLiveData<Boolean> allowSaveImage = new MutableLiveData<>(false);
    public MutableLiveData<Boolean> hiddenIndicator = new MutableLiveData<>(false);
    public MutableLiveData<List<String>> waterMarkList = new MutableLiveData<>();
    /**
     * ARGB ints, the same defaults RadioIndicator starts with.
     */
    public MutableLiveData<Integer> pageIndicatorTintColor = new MutableLiveData<>(0xFF999999);
    public MutableLiveData<Integer> currentPageIndicatorTintColor = new MutableLiveData<>(0xFF1A72FF);
    public MutableLiveData<String> componentId = new MutableLiveData<>();
    public MutableLiveData<Integer> curIdx = new MutableLiveData<>(0);
    public MutableLiveData<Boolean> fullscreen = new MutableLiveData<>(false);

    public Props toProps() {
        Props p = new Props();
        // data, waterMarkList and componentId return null here unless set, since they start with
        // no value.
        p.data = data.getValue();
        p.initialIndex = initialIndex.getValue();
        p.autoPlaySeconds = autoPlaySeconds.getValue();
        p.autoFullScreen = autoFullScreen.getValue();
        p.allowSaveImage = allowSaveImage.getValue();
        p.hiddenIndicator = hiddenIndicator.getValue();
        p.waterMarkList = waterMarkList.getValue();
        p.pageIndicatorTintColor = pageIndicatorTintColor.getValue();
        p.currentPageIndicatorTintColor = currentPageIndicatorTintColor.getValue();
        p.curIdx = curIdx.getValue();
        p.fullscreen = fullscreen.getValue();
        p.componentId = componentId.getValue();
        return p;
    }

    /**
     * Serializable so it can be an intent extra. Every element of the list fields must also be
     * serializable at runtime.
     */
    public static class Props implements Serializable {
        public List<GallerySource> data;
        public Integer initialIndex;
        public Integer autoPlaySeconds;
        public Boolean autoFullScreen;
        public Boolean allowSaveImage;
        public Boolean hiddenIndicator;
        public List<String> waterMarkList;
        public Integer pageIndicatorTintColor;
        public Integer currentPageIndicatorTintColor;
        public String componentId;
        public Integer curIdx;
        public Boolean fullscreen;


        public PropsModel toPropsModel() {
            PropsModel p = new PropsModel();
            // Set even when null, and setValue(null) counts as a value, so observers of data
            // receive null.
            p.data.setValue(data);
            if (initialIndex != null) {
                p.initialIndex.setValue(initialIndex);
            }
            if (autoPlaySeconds != null) {
                p.autoPlaySeconds.setValue(autoPlaySeconds);
            }
            if (autoFullScreen != null) {
                p.autoFullScreen.setValue(autoFullScreen);
            }
            if (allowSaveImage != null) {
                p.allowSaveImage.setValue(allowSaveImage);
            }
            if (hiddenIndicator != null) {
                p.hiddenIndicator.setValue(hiddenIndicator);
            }
            // With no initial value, a null field leaves waterMarkList unset, so its observers are
            // not called.
            if (waterMarkList != null) {
                p.waterMarkList.setValue(waterMarkList);
            }
            if (pageIndicatorTintColor != null) {
                p.pageIndicatorTintColor.setValue(pageIndicatorTintColor);
            }
            if (currentPageIndicatorTintColor != null) {
                p.currentPageIndicatorTintColor.setValue(currentPageIndicatorTintColor);
            }
            if (curIdx != null) {
                p.curIdx.setValue(curIdx);
            }
            if (fullscreen != null) {
                p.fullscreen.setValue(fullscreen);
            }
            if (componentId != null) {
                p.componentId.setValue(componentId);
            }

            return p;
        }
    }
}
