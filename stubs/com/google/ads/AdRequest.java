// Stand-in for the legacy AdMob SDK's com.google.ads.AdRequest (ad request, unused by the stand-in AdView).
package com.google.ads;

public class AdRequest {
}
