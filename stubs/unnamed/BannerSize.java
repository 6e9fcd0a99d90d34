// Stand-in for an ad service, which is not rebuilt here: no ad ever loads or shows.
package unnamed;

public enum BannerSize {
    STANDARD
}
