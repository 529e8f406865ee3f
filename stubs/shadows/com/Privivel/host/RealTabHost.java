// Host: lets android.widget.TabHost and its TabSpec run their own code. Robolectric's built-in
// shadows of them keep the tabs as a list without adding their indicator views to the TabWidget,
// which the main screen reads; these shadows, with no replaced methods, take their place.
package com.Privivel.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

@Implements(TabHost.class)
public class RealTabHost extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }
}
