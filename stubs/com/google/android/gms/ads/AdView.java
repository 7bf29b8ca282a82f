// Stand-in for the ad SDK's banner view (no registry serves it): a plain banner that shows a word
// once loaded and keeps the state that its callers set, without reaching any ad service.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
    /** "new", then "loaded", "paused", "resumed" or "destroyed" as the app calls it. */
    public String state = "new";

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setBackgroundColor(Color.LTGRAY);
        setTextColor(Color.BLACK);
    }

    public void loadAd(AdRequest request) {
        state = "loaded";
        setText("Ad");
    }

    public void pause() {
        state = "paused";
    }

    public void resume() {
        state = "resumed";
    }

    public void destroy() {
        state = "destroyed";
        setText("");
    }
}
