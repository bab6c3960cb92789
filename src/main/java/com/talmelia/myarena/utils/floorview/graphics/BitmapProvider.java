package com.talmelia.myarena.utils.floorview.graphics;

import android.content.Context;
import android.graphics.Bitmap;

import com.talmelia.myarena.utils.floorview.tiles.Tile;

/**
 * A <code>BitmapProvider</code> can provide a <code>Bitmap</code>
 * based on information from a <code>Tile</code> object.
 */
public interface BitmapProvider {
	/**
	 * Returns the bitmap for one tile. The context lets implementations reach resources or assets.
	 */
	Bitmap getBitmap(Tile tile, Context context);
}
