// Stand-in for the Google Mobile Ads SDK, which no registry here serves: the one size the app
// asks for; no ad is ever drawn in it.
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
