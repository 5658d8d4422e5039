package com.fenmezo.nurinori.pdm.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Lookups and removal of fragments by tag.
 */
public abstract class FragmentUtils {

    /**
     * Returns the fragment added under the tag, or null.
     */
    public static Fragment findFragmentByTag(FragmentManager fragmentManager, String tag) {
        return fragmentManager.findFragmentByTag(tag);
    }

    /**
     * Removes the fragment added under the tag, if there is one.
     */
    public static void removeFragmentByTag(FragmentManager fragmentManager, String tag) {
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment != null) {
            fragmentManager.beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
    }
}
