// Stand-in for the Oneway SDK (mobi.oneway.export.Ad.OWInterstitialAd): only its presence is checked
// (OnewayController.isSDKIncluded looks it up by name); no member of it is called.
package mobi.oneway.export.Ad;

public class OWInterstitialAd {
}
