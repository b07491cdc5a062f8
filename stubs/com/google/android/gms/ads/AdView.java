// Stand-in for the ad service's banner AdView, which can't be had here: an empty view that logs
// each request and its release.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        Log.i("AdView", "banner requested");
    }

    public void destroy() {
        Log.i("AdView", "banner released");
    }
}
