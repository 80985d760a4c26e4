// Stand-in for the ads SDK's ad size: an anchored adaptive banner of the given width, in dp.
package n0;

import android.content.Context;

public class g_2 {
    final int width;
    final int height;

    private g_2(int width, int height) {
        this.width = width;
        this.height = height;
    }

    // getCurrentOrientationAnchoredAdaptiveBannerAdSize
    public static g_2 a(Context context, int width) {
        // Fixed 50 dp height here; the ads SDK's adaptive height varies with width and device.
        return new g_2(width, 50);
    }
}
