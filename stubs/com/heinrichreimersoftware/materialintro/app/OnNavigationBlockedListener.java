// Stand-in for material-intro's navigation-blocked listener (material-intro is not served by any
// registry): the stand-in IntroActivity never blocks navigation, so nothing calls it.
package com.heinrichreimersoftware.materialintro.app;

public interface OnNavigationBlockedListener {
    void onNavigationBlocked(int position, int direction);
}
