/*
 * Empty class with no fields or methods.
 */
package com.talmelia.myarena.webservices.floormapdownload;

public class LoadFloorMap {
}
