// Stand-in for Google Mobile Ads (an ad service, not served): a banner view that shows a blank banner once loaded.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only paints grey; the real AdView requests and shows an ad.
        setBackgroundColor(Color.LTGRAY);
    }
}
