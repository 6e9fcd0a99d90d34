// Stand-in for an ad service, which is not rebuilt here: no ad ever loads or shows.
package unnamed;

import android.content.Context;

public class InterstitialLoader {
    public InterstitialLoader(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void load(AdRequestSpec request) {
    }

    public void setListener(AdLoadListener listener) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
