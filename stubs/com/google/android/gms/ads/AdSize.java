// Stand-in for an ad service, which is not rebuilt here: no ad ever loads or shows.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * BANNER holds no width or height, unlike the library's 320 by 50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
