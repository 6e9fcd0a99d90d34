// Stand-in for an ad service, which is not rebuilt here: no ad ever loads or shows.
package unnamed;

import android.content.Context;
import android.view.View;

public class BannerAdView extends View {
    public BannerAdView(Context context) {
        super(context);
    }

    public void setAdSize(BannerSize size) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void load(AdRequestSpec request) {
    }
}
