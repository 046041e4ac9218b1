/*
 * Stand-in for the ad service's banner view (com.google.android.gms.ads.AdView). The ad service
 * is not rebuilt here: this view inflates from a layout and loads nothing, so it stays empty and
 * takes no room.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void loadAd(AdRequest adRequest) {
	}
}
