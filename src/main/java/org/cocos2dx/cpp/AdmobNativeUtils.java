/*
 * Shows a single native ad inside a host FrameLayout, with all state kept in static fields. init
 * must run first: it stores the activity, unit id and target frame and builds the one LayoutParams
 * object. loadAds starts a request unless one is pending or an ad was added under a minute ago.
 * The delivered j is bound to a freshly inflated layout by populateAppInstallAdView, and
 * addBannerView then swaps that layout in for the previous view. showBanner, hideBanner and
 * setVerticalGravity store the wanted visibility and position in fields, so a later replacement
 * view keeps them, and they also update the current view on the UI thread.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.c_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.formats.j;
import com.google.android.gms.ads.n;
import com.pianotiles.KPOP.Games.R;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobNativeUtils{
	public static final String tag = "AdmobNativeUtils";
	/**
	 * Half of the screen height in pixels, set once by init.
	 */
	private static float m_BannerHeight;
	private static float m_PhoneHeight;
	private static FrameLayout m_frameTarget;
	/**
	 * Shared by every loader that loadAds builds, passed in through builder.f.
	 */
	private static b_2 mMyAdListener;
	 private static UnifiedNativeAdView m_adView;
 /**
  * Wanted visibility, read by addBannerView so that a new view arrives hidden if hideBanner ran
  * before it came.
  */
 private static boolean m_bannerVisible;
 private static FrameLayout.LayoutParams m_layoutInfo;
	/**
	 * True from the start of a request until its ad is delivered or g reports a failure; while it
	 * is set, loadAds does nothing.
	 */
	private static boolean m_IsRequestingBanner;
	private static String m_googldBannerId;
	/**
	 * 0 puts the view at the bottom centre, 1 in the centre, and any other value at the top
	 * centre.
	 */
	private static int m_gravityTag = 1;
	/**
	 * Time of the last addBannerView in milliseconds; its start value of 0 lets the first loadAds
	 * pass the one-minute wait.
	 */
	private static long m_lastShowTime;
	static {
        mMyAdListener = new b_2() {
            // Maps codes 0 to 3 to text for the log and any other code to an empty string;
            // clearing the flag lets the next loadAds call send a new request.
            public void g(int i) {
                String str;
                switch (i) {
                    case 0:
                        str = "Internal error";
                        break;
                    case 1:
                        str = "Invalid request";
                        break;
                    case 2:
                        str = "Network Error";
                        break;
                    case 3:
                        str = "No fill";
                        break;
                    default:
                        str = "";
                        break;
                }
                Tools.LogError(AdmobNativeUtils.tag, "Appwall Ads Faild->reason:" + str);
                m_IsRequestingBanner = false;
            }

            public void j() {
                super.j();
                Tools.LogError(AdmobNativeUtils.tag, "Appwall Ads onAdLoaded!");
            }

            public void k() {
                super.k();
            }

            public void onAdClicked() {
                super.onAdClicked();
            }
        };
    }
	
	static Cocos2dxActivity mActivity;
	private static d_2 getAdRequest() {
        return new d_2.a_2().d();
    }
	
	private static void addBannerView(UnifiedNativeAdView unifiedNativeAdView) {
        try {
            // The previous view is detached and has a() called on it before the new one goes in,
            // so the frame holds at most one ad view from this class.
            if (m_adView != null) {
                m_frameTarget.removeView(m_adView);
                m_adView.a();
                m_adView = null;
            }
            // The tag is applied here on every add, so it overrides the bottom gravity that init
            // put on the shared params.
            if (m_gravityTag == 0) {
                m_layoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            } else if (m_gravityTag == 1) {
                m_layoutInfo.gravity = Gravity.CENTER;
            } else {
                m_layoutInfo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            }
            unifiedNativeAdView.setLayoutParams(m_layoutInfo);
            m_frameTarget.addView(unifiedNativeAdView);
            // Visibility comes from m_bannerVisible, not from the old view, so a hidden ad stays
            // hidden after a refresh.
            unifiedNativeAdView.setVisibility(m_bannerVisible ? View.VISIBLE : View.GONE);
            m_frameTarget.requestLayout();
            m_adView = unifiedNativeAdView;
            // Starts the one-minute wait that loadAds checks.
            m_lastShowTime = System.currentTimeMillis();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Must run before any other method: showBanner, hideBanner and setVerticalGravity use
	 * mActivity without a null check, and addBannerView needs the frame and params set here.
	 */
	public static void init(final Cocos2dxActivity banneractivity,final FrameLayout bannerframeTarget,
			final String googlBannerId) {
	    mActivity = banneractivity;
        m_googldBannerId = googlBannerId;
        m_frameTarget = bannerframeTarget;
        // The same LayoutParams object is shared by every ad view that gets added.
        m_layoutInfo = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        m_layoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((WindowManager) mActivity.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(displayMetrics);
        m_PhoneHeight = displayMetrics.heightPixels;
        // Fixed at half the screen; a 1920-pixel-tall display stores 960.
        m_BannerHeight = 0.5f * m_PhoneHeight;
	}
	
	public static Cocos2dxActivity getActivity(){
		
		return mActivity;
	}
	
	public static void loadAds(){
	    if(mActivity == null || m_IsRequestingBanner)
        {
            return;
        }
	    // no new request within a minute of the last shown ad
	    if(System.currentTimeMillis() - m_lastShowTime < 60000)
        {
            return;
        }
	    // Set before the loader is built, so a second call made while this request is pending
	    // returns at the first check.
	    m_IsRequestingBanner = true;
	    c_2.a_2 builder = new c_2.a_2(mActivity,m_googldBannerId);
	    
	    builder.e(new j.b_2() {
            @Override
            public void d(j nativeAd) {
                // A delivery that comes after the flag was cleared is dropped, so at most one ad
                // is taken per request.
                if(m_IsRequestingBanner==false){
                    return;
                }
                m_IsRequestingBanner = false;
                try{
                    // Each ad gets its own freshly inflated layout; inflating with a null parent
                    // leaves the layout params to addBannerView.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) mActivity.getLayoutInflater()
                    .inflate(R.layout.ad_appwall_unified, null);
                    populateAppInstallAdView(nativeAd,adView);
                    addBannerView(adView);
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
	    });
	    
	    // n is built with b(true) and passed to the native options through f; those options, along
	    // with b(1), reach the loader through g.
	    n.a_2 videoOptionsBuilder = new n.a_2();
	    videoOptionsBuilder.b(true);
	    n videoOptions = videoOptionsBuilder.a();
	    com.google.android.gms.ads.formats.c_2.a_2 nativeAdOptionsBuilder = new com.google.android.gms.ads.formats.c_2.a_2();
        nativeAdOptionsBuilder.b(1);
        nativeAdOptionsBuilder.f(videoOptions);
        com.google.android.gms.ads.formats.c_2 nativeAdOptions = nativeAdOptionsBuilder.a();
	    builder.g(nativeAdOptions);
	    builder.f(mMyAdListener);
	    c_2 adLoader = builder.a();
	    adLoader.a(getAdRequest());
	    
	}
	
	 public static j UnifiedNativeAd;
	
	 /**
	  * Views must be registered on adView before the fields are filled, and setNativeAd comes
	  * last. A missing body, call-to-action, store or rating is made INVISIBLE so it keeps its
	  * space, while a missing icon is GONE and gives its space up.
	  */
	 public static void populateAppInstallAdView(j nativeAd, UnifiedNativeAdView adView) {
	        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
	        adView.setBodyView(adView.findViewById(R.id.ad_body));
	        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
	        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
	        adView.setStoreView(adView.findViewById(R.id.ad_store));
	        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
	        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
	        MediaView mediaView = adView.findViewById(R.id.ad_media);
	        adView.setMediaView(mediaView);
	        if (nativeAd.b() == null) {
	            adView.getBodyView().setVisibility(View.INVISIBLE);
	        } else {
	            adView.getBodyView().setVisibility(View.VISIBLE);
	            ((TextView) adView.getBodyView()).setText(nativeAd.b());
	        }
	        if (nativeAd.c() == null) {
	            adView.getCallToActionView().setVisibility(View.INVISIBLE);
	        } else {
	            adView.getCallToActionView().setVisibility(View.VISIBLE);
	            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
	        }
	        if (nativeAd.e() == null) {
	            adView.getIconView().setVisibility(View.GONE);
	        } else {
	            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());
	            adView.getIconView().setVisibility(View.VISIBLE);
	        }
	        if (nativeAd.i() == null) {
	            adView.getStoreView().setVisibility(View.INVISIBLE);
	        } else {
	            adView.getStoreView().setVisibility(View.VISIBLE);
	            ((TextView) adView.getStoreView()).setText(nativeAd.i());
	        }
	        if (nativeAd.h() == null) {
	            adView.getStarRatingView().setVisibility(View.INVISIBLE);
	        } else {
	            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.h().floatValue());
	            adView.getStarRatingView().setVisibility(View.VISIBLE);
	        }
	        adView.setNativeAd(nativeAd);
	    }
	 
	public static float getBannerHeight() {
        if (m_PhoneHeight == 0.0f) {
            return m_BannerHeight;
        }
        // Once init has run the result is always 640 on a 1280-tall scale: a 1920-pixel screen
        // gives 960 * 1280 / 1920 = 640. Before init both fields are 0, and the zero check returns
        // 0 instead of dividing by zero.
        return (m_BannerHeight * 1280.0f) / m_PhoneHeight;
    }
	
	public String getBannerId(){
		
		return m_googldBannerId;
	}
	
	public static void showBanner(final boolean isload)
    {
        // The flag is stored at once, so an ad that arrives before or after the runnable runs is
        // added as visible.
        m_bannerVisible = true;
        mActivity.runOnUiThread(new Runnable() {
            public void run()
            {
                if(m_adView != null)
                {
                    m_adView.setVisibility(View.VISIBLE);
                }
                // With isload set, a new request is tried, still subject to the pending and
                // one-minute checks in loadAds.
                if(isload)
                {
                    loadAds();
                }
            }
        });
    }
	
	public static void hideBanner()
    {
        // Stored so that an ad arriving later is added as GONE.
        m_bannerVisible = false;
        mActivity.runOnUiThread(new Runnable() {
            public void run()
            {
                if(m_adView != null)
                {
                    m_adView.setVisibility(View.GONE);
                }
            }
        });
    }

	
	public static void setVerticalGravity(int val)
    {
        // Stored even when there is no view, so the next addBannerView uses it.
        m_gravityTag = val;
        // With no view, only the tag is stored, and addBannerView applies it on the next add. The
        // runnable changes the shared params and sets them again, so the shown ad moves.
        if(m_adView == null)
        {
            return;
        }
        mActivity.runOnUiThread(new Runnable() {
            public void run()
            {
                if(m_adView != null)
                {
                    if (m_gravityTag == 0) {
                        m_layoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                    } else if (m_gravityTag == 1) {
                        m_layoutInfo.gravity = Gravity.CENTER;
                    } else {
                        m_layoutInfo.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    }
                    m_adView.setLayoutParams(m_layoutInfo);
                }
            }
        });
    }
	
}
