package com.talmelia.myarena.utils.floorview.tiles;

/**
 * One tile of a floor plan, the unit a BitmapProvider draws.
 */
public class Tile {
}
