// Stand-in for the Tencent raster map SDK's marker icon.
package com.tencent.mapsdk.raster.model;

public class BitmapDescriptor {
}
