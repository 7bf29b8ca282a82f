// Stand-in for the ad SDK (no registry serves it): the status that initialisation hands on.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
