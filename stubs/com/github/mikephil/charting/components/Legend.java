// Stand-in for MPAndroidChart's Legend (chart renderer, not served): the app hides it and draws its own.
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
