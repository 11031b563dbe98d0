// Stand-in for the ad SDK's AdListener (the SDK is not served): no ad is ever served, so no
// callback is ever made.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdClosed() {
    }
}
