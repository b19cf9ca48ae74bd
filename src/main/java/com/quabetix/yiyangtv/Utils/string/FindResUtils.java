package com.quabetix.yiyangtv.Utils.string;

import com.quabetix.BeeFramework.FrameworkApp;

/**
 * Resource strings without a Context at hand.
 */
public class FindResUtils {
    public static String findStringById(int resId) {
        return FrameworkApp.getInstance().getString(resId);
    }
}
