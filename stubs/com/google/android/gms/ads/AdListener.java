// Stand-in for the Google Mobile Ads SDK, which no registry here serves: no ad service is
// reached, so no ad ever loads and no listener method is ever called.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
