// Stand-in for the StartApp ad service, which is not rebuilt here: it lets the screens run and
// shows no ad.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    /**
     * Shows nothing; the real call shows an ad.
     */
    public static void showAd(Context context) {
    }
}
