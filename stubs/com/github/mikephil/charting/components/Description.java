// Stand-in for MPAndroidChart v3.1's Description (library not served here): only whether the chart description is shown.
package com.github.mikephil.charting.components;

public class Description extends ComponentBase {
}
