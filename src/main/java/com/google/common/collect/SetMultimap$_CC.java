/*
 * Static helpers that each take a SetMultimap and forward one call to that same multimap,
 * returning its result typed as a plain Collection; they keep no state, so calls need no order.
 */
package com.google.common.collect;

import com.android.tools.r8.annotations.SynthesizedClassV2;

import java.util.Collection;

import javax.annotation.CheckForNull;

@SynthesizedClassV2(kind = 7, versionHash = "5e5398f0546d1d7afd62641edb14d82894f11ddc41bce363a0c8d0dac82c9c5a")
public final class SetMultimap$_CC<K extends Object, V extends Object> {
    public static Collection $default$entries(SetMultimap setMultimap) {
        return setMultimap.entries();
    }

    public static Collection $default$get(SetMultimap multimap, @ParametricNullness Object key) {
        return multimap.get(key);
    }

    public static Collection $default$removeAll(SetMultimap setMultimap, @CheckForNull Object key) {
        return setMultimap.removeAll(key);
    }

    /**
     * Key and values pass through unchecked, so any null or empty-input handling is left to the
     * multimap's own replaceValues.
     */
    public static Collection $default$replaceValues(SetMultimap multimap, @ParametricNullness Object key, Iterable values) {
        return multimap.replaceValues(key, values);
    }
}
