// Replacement for the outside framework's dp-to-pixel helper (com.belraria.framework is not served
// anywhere).
package com.belraria.framework.util;

import android.content.Context;

public class DensityUtil {
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
