package com.talmelia.myarena.utils.floorview.geom;

public class FloatMathHelper {
	/**
	 * Scales a base integer value by a floating-point multiplier, rounding
	 * the result.
	 */
	public static int scale(int base, float multiplier) {
		// Adding 0.5 before truncation rounds half up for non-negative results. For example, 10 *
		// 1.25 = 12.5 gives 13.
		return (int)(base * multiplier + 0.5);
	}

	/**
	 * Unscales a scaled integer value by dividing it by the multiplier,
	 * rounding the result.
	 */
	public static int unscale(int base, float multiplier) {
		// For example, 13 / 1.25 = 10.4 gives 10.
		return (int)(base / multiplier + 0.5);
	}
}
