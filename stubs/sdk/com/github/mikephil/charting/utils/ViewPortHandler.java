// Stand-in for a class of the MPAndroidChart library (2.x API), which no registry here serves.
package com.github.mikephil.charting.utils;

public class ViewPortHandler {
}
