// Stand-in for the ad SDK (no registry serves it): only named as a field type.
package com.google.android.gms.ads;

public class InterstitialAd {
}
