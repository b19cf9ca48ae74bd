package com.quabetix.yiyangtv.Utils;

import android.content.Context;
import android.content.res.Resources;

/**
 * dp / px conversion.
 */
public class DensityUtils {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int px2dip(float px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
