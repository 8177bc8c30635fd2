// Stand-in for the AdMob mediation adapter: only names the adapter whose network extras a request carries.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
