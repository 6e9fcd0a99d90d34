// Stand-in for an ad service, which is not rebuilt here: no ad ever loads or shows.
package unnamed;

import android.content.Context;

public class AdManager {
    public AdManager(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setRequest(AdRequest request) {
    }

    public void setListener(AdManagerListener listener) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }
}
