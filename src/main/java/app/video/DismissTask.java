package app.video;

import common.ads.setup.helpers.FacebookInterstitial;
import cylavan.birthdayphoto.videomaker.MainActivity;

public final class DismissTask implements Runnable {
    @Override
    public void run() {
        FacebookInterstitial.loadingDialog.dismiss();
        // A backFlag of zero shows the interstitial; any other value destroys it.
        if (MainActivity.backFlag == 0) {
            FacebookInterstitial.interstitialAd.show();
        } else {
            FacebookInterstitial.interstitialAd.destroy();
        }
    }
}
