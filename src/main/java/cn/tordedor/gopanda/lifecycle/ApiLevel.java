/*
 * Computes once, at class load, whether the parsed SDK level is below 14.
 */
package cn.tordedor.gopanda.lifecycle;

import android.os.Build;

public class ApiLevel {

    public static final boolean isBelowApi14 = Integer.valueOf(Build.VERSION.SDK)
            .intValue() < Build.VERSION_CODES.ICE_CREAM_SANDWICH;
}
