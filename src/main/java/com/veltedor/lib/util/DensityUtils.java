/*
 * Converts dp and sp to unrounded float pixels. sp uses scaledDensity, so it follows the user's
 * font size setting.
 */
package com.veltedor.lib.util;

import android.content.Context;

public class DensityUtils
{
	/**
	 * dp单位转换为px单位
	 */
	public static float dpToPx(Context context, float dp)
    {
		float scale = context.getResources().getDisplayMetrics().density;
        return dp * scale;
    }

	/**
	 * sp单位转换为px单位
	 */
	public static float spToPx(Context context, float sp)
    {
		return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
