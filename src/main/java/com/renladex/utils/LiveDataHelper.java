/*
 * Combines LiveData sources into one that emits again whenever any source changes.
 */
package com.renladex.utils;

import androidx.core.util.Pair;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;

public class LiveDataHelper {
    /**
     * A LiveData of both sources' latest values, set again whenever either of them changes.
     */
    public static <A, B> LiveData<Pair<A, B>> merge2(LiveData<A> a, LiveData<B> b) {
        MediatorLiveData<Pair<A, B>> result = new MediatorLiveData<>();
        // The other side is read with getValue, so it is null until that source has a value:
        // setting a to 1 before b gives (1, null).
        result.addSource(a, value -> result.setValue(Pair.create(value, b.getValue())));
        result.addSource(b, value -> result.setValue(Pair.create(a.getValue(), value)));
        return result;
    }
}
