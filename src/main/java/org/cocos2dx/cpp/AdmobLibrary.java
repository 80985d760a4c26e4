/*
 * Manages one banner view and a full-screen ad unit for a Cocos2d-x activity, each with a primary
 * unit ID and an optional secondary one. startLoadAds must run first, because every public method
 * except onPause, onResume and isFullAdLoaded returns early until it has. Banner and full requests
 * go through the shared AdmobListener, whose failure branch retries the same unit, then switches
 * once to the secondary ID, then gives up. Flags such as m_isFullAdFinished, m_isSecondaryFullUsed
 * and m_isFullAdRequesting are read and written from the UI thread, the caller's thread and the
 * listener callbacks. Game-side notifications are posted to the GL thread through FunctionLibrary.
 */
package org.cocos2dx.cpp;

import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.ads.b_2;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f_2;
import com.google.android.gms.ads.i;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobLibrary {

	private Cocos2dxActivity mContext;
	private FrameLayout m_frameTarget = null;
	/**
	 * Set once by startLoadAds and never cleared, so a second startLoadAds call does nothing.
	 */
	private boolean isStartLoaded = false;
	
	// 重试次数相关
	public static int MAX_LOAD_BANNER_TRY_TIMES;
	/**
	 * These limits must be assigned before any load fails. Left unset they stay 0, so the first
	 * failure skips same-unit retries and goes straight to the secondary ID.
	 */
	public static int MAX_LOAD_FULL_TRY_TIMES;
	public static int MAX_FULL_TOTAL_FAIL_TIMES = 10;
	/**
	 * Counts full rounds in which both units exhausted their retries; a successful full load
	 * resets it to 0.
	 */
	private int m_FullTotalFailTimes = 0;		// 无法请求到全屏广告，要停止所有请求
	
	// 广条相关属性
	private f_2 m_adView = null;
	private String m_googldBannerId = null;
	private String mSecondaryBannerId = null;		// 第2个广条ID，供主广条失败时使用
	/**
	 * Only ever flips from false to true, so the switch to the secondary banner happens at most
	 * once.
	 */
	private boolean m_isSecondaryBannerUsed = false;	
	private boolean m_isBannerAtTop = false;
	private boolean m_isBannerLoaded = false;
	private boolean m_bannerVisible = false;
	private int m_HorizontalPos = Gravity.CENTER_HORIZONTAL;
	/**
	 * Created in requestBanner(true) and also used by the alignment methods; it is null until the
	 * first banner view exists.
	 */
	private FrameLayout.LayoutParams m_layoutInfo;
	private int m_BannerLoadTimes = 0;
	
	// 全屏相关属性
	private i m_FirstFullAdUnit = null;
	private i m_SecondaryFullAdUnit = null;		// 第2个全屏对象，供主全屏对象失败时使用
	private String m_googleFullAdId = null;			// 主全屏ID
	private String mSecondaryFullId = null;		// 第2个全屏ID，供主全屏失败时使用
	private boolean m_isSecondaryFullUsed = false;
	/**
	 * Static, so it is shared by every AdmobLibrary instance.
	 */
	private static boolean m_isFullAdRequesting = false;
	/**
	 * True only between a full load success in j and the next doShowFullAd or failure in g.
	 */
	private boolean m_isFullAdFinished = false;
	private int m_FullLoadTimes = 0;
	
	enum AdType{
		Banner,
		Full,
	}
	
	/**
	 * Each listener is shared by the primary and secondary unit of its type.
	 */
	private AdmobListener mFullListener = new AdmobListener(AdType.Full);
	private AdmobListener mBannerListener = new AdmobListener(AdType.Banner);
	
	public static String tag = "AdmobLibrary";

	public AdmobLibrary(Cocos2dxActivity context,FrameLayout frameTarget,
			String ggBannerUnitId, String ggFullAdUnitId){
		mContext = context;
		m_frameTarget = frameTarget;
		m_googldBannerId = ggBannerUnitId;
		m_googleFullAdId = ggFullAdUnitId;
    }
	
	/**
	* 设置广条和全屏广告第2id, 当主id广告失败时候，尝试第2id
	* 
	**/
	public void setSecondaryUnitIds(String bannerId, String fullId){
		mSecondaryBannerId = bannerId;
		mSecondaryFullId = fullId;
	}

	/**
	* 初始化广告
	* 
	**/
	public void startLoadAds(){
		if (isStartLoaded) {
			return;
		}
		isStartLoaded = true;
		
	    // Only the banner starts here; full ads wait for an explicit doRequestFullAd.
	    if (m_googldBannerId!=null && !m_googldBannerId.isEmpty()){
	    	mContext.runOnUiThread(new Runnable(){
		    	@Override
		        public void run() {	    		
		    		requestBanner(true);
		    	}
		    });
	    }
	}
	
	/**
	* 请求广条
	* 
	**/
	private void requestBanner(boolean makeNew){
		// Catches Throwable as well, so any error while building or requesting the view is only
		// logged.
		try {
			if (makeNew) {
				// Detaches the listener before removing the old view, so late callbacks from it
				// cannot reach mBannerListener.
				if (m_adView != null) {
					m_adView.setAdListener(null);
					m_frameTarget.removeView(m_adView);
					m_adView.a();
					m_adView = null;
				}

				m_adView = new f_2(mContext);
				// Picks the secondary ID only after the failure path in g has switched to it.
				m_adView.setAdUnitId((m_isSecondaryBannerUsed ? mSecondaryBannerId : m_googldBannerId));
				m_adView.setAdSize(getBannerAdSize());

				// 底部居中布局
				m_layoutInfo = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT);
				// Starting gravity only; setBannerIsTop and setHorizontalAlignment replace it
				// later.
				m_layoutInfo.gravity = Gravity.BOTTOM | Gravity.CENTER;
				m_adView.setLayoutParams(m_layoutInfo);
				m_adView.setAdListener(mBannerListener);
				m_frameTarget.addView(m_adView);

				// 需要重新显示banner
				setBannerVisible(m_bannerVisible);
			}

			// With makeNew false, the existing view and its settings are reused and only a new
			// request is issued.
			m_adView.b(getAdRequest(false));	// 开始请求
		} catch (Exception e){
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private e_2 getBannerAdSize(){
		Display display = mContext.getWindowManager().getDefaultDisplay();
		DisplayMetrics outMetrics = new DisplayMetrics ();
		display.getMetrics(outMetrics);		
	    float density  = outMetrics.density;
		// Converts pixels to density-independent width, for example 1080 px at density 3.0 gives
		// 360.
		int adWidth = (int)(outMetrics.widthPixels / density);
		
		return e_2.a(mContext, adWidth);
	}

    /**
     * 请求全屏广告(主或第2个全屏对象)
     *
     */
    private void impRequestFullAd(){
        mContext.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try{
                    // Each unit object is created lazily on first use and kept for later requests.
                    if (!m_isSecondaryFullUsed){
                        if (m_FirstFullAdUnit == null){
                            m_FirstFullAdUnit = new i(mContext);
                            m_FirstFullAdUnit.f(m_googleFullAdId);
                        }
                        // The listener is attached again on every request because the failure path
                        // in g sets it to null.
                        m_FirstFullAdUnit.d(mFullListener);
                        m_FirstFullAdUnit.c(getAdRequest(true));
                    } else {
                        if (m_SecondaryFullAdUnit == null){
                            m_SecondaryFullAdUnit = new i(mContext);
                            m_SecondaryFullAdUnit.f(mSecondaryFullId);
                        }
                        m_SecondaryFullAdUnit.d(mFullListener);
                        m_SecondaryFullAdUnit.c(getAdRequest(true));
                    }
                } catch (Exception e){
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns true when the lowercase Build.DEVICE string occurs inside any listed name.
     */
    private boolean isExcludedDevice(){
        String[] excludedDeviceList = {
                "galaxy tab4 7.0",
                "galaxy core",
                "galaxy core 2",
                "galaxy grand2",
                "tab 2 a7-30hc",
                "galaxy note 8.0",
                "l90",
                "galaxy note2",
                "galaxy ace4",
                "galaxy tab3v 7.0",
                "chc-u23",
                "galaxy s4 mini",
                "mediapad",
                "galaxy tab3 7.0",
                "l20"
        };

        final String device = android.os.Build.DEVICE.toLowerCase();
        for (String e : excludedDeviceList)
            if (e.contains(device))
                return true;
        return false;
    }

    /**
     * 是否是需要排除该设备 全屏广告
     */
    private static boolean isExcludeFullAdsDevice() {
        // True only on API level 19.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return false;
    }

    /**
     * 是否是需要排除该设备,Banner只排除API 19
     */
    private static boolean isExcludeBannerAdsDevice() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            return true;
        }
        return false;
    }

    /**
     * 广条和全屏广告共用的请求对象
     */
    private static d_2 getAdRequest(boolean isFullAd) {
        // Builds a new request on every call; the isFullAd argument does not change it.
        return new d_2.a_2().d();
    }

    /**
	* 监听器
	* 
	**/
	class AdmobListener extends b_2{
		
		AdType adType = AdType.Banner;
		
		AdmobListener(AdType _adType){
			adType = _adType;
		}
		
		@Override
	    public void f() {
			super.f();	
			// For full ads, the next one is requested before the game is notified on the GL
			// thread.
			if(adType == AdType.Full){
				doRequestFullAd();	// 请求下一个全屏广告
			}
			
			mContext.runOnGLThread(new Runnable() {
				@Override
				public void run() {
					FunctionLibrary.onInterstitialClosed();
				}
			});
	    }
		
	    @Override
	    public void g(int errorCode) {
	    	// After any banner has loaded, later banner failures are ignored and trigger no
	    	// retries.
	    	if (adType == AdType.Banner && m_isBannerLoaded) {
	    		return;	// 已有Banner，就不再请求新Banner
	    	}
	    	
	    	if(adType == AdType.Full){
	    		// Clears the ready flag and detaches the listener from whichever unit is active;
	    		// impRequestFullAd attaches it again.
	    		m_isFullAdFinished = false;
				if (m_isSecondaryFullUsed){
	    			m_SecondaryFullAdUnit.d(null);	// 移除侦听器
	    		} else {
	    			m_FirstFullAdUnit.d(null);
	    		}
			}
	    	
	        // Error codes other than 0 through 3 keep this placeholder text.
	        String errorReason = "??????";
	        switch(errorCode) {
	            case 0:
	                errorReason = "Internal error";
	                break;
	            case 1:
	                errorReason = "Invalid request";
	                break;
	            case 2:
	                errorReason = "Network Error";
	                break;
	            case 3:
	                errorReason = "No fill";
	                break;
	        }
	        	        
	   		if (adType == AdType.Banner) {
	   			Tools.LogError(tag, "banner onAdFailedToLoad->reason:" + errorReason);
	   			// With the banner limit at 2, the first two failures re-request the same view; the
	   			// third rebuilds it with the secondary ID, if one is set.
	   			if (m_BannerLoadTimes < MAX_LOAD_BANNER_TRY_TIMES) {
					m_BannerLoadTimes++;
					Tools.LogInfo(tag, "try to load banner " + m_BannerLoadTimes + " time...");
					requestBanner(false);
				} else {
					// When the secondary banner has also used up its retries, nothing further is
					// requested.
					if (!m_isSecondaryBannerUsed && mSecondaryBannerId!=null && !mSecondaryBannerId.isEmpty()) {
						m_isSecondaryBannerUsed = true;
						m_BannerLoadTimes = 0;
						Tools.LogInfo(tag, "change to secondary banner unit: " + mSecondaryBannerId);
						m_adView.setAdListener(null);
						requestBanner(true);	// 强制重建Banner对象!
					}
				}
	    	} else if(adType == AdType.Full) {
	    		Tools.LogError(tag, "full onAdFailedToLoad->reason:" + errorReason);
	    		// With the full limit at 2, the primary unit gets 3 attempts and the secondary
	    		// gets 3; the final failure adds 1 to m_FullTotalFailTimes and stops.
	    		if (m_FullLoadTimes < MAX_LOAD_FULL_TRY_TIMES) {
					m_FullLoadTimes++;
					Tools.LogInfo(tag, "try to load full " + m_FullLoadTimes + " time...");
				} else {
					// Counts a failed round only when it ends on the secondary unit; with no
					// secondary ID set, the round ends in the return below without being counted.
					if (m_isSecondaryFullUsed){
						m_FullTotalFailTimes ++;
					}
					
				
					// m_FullLoadTimes is reset only here, so after a round ends the next primary
					// attempt has no retries left and switches straight to the secondary unit.
					if (!m_isSecondaryFullUsed && mSecondaryFullId!=null && !mSecondaryFullId.isEmpty()){
						m_isSecondaryFullUsed = true;
						m_FullLoadTimes = 0;
						Tools.LogInfo(tag, "change to secondary full unit ...");
					} else {
						// Clears the in-progress flag so a later doRequestFullAd can start a new
						// round.
						m_isFullAdRequesting = false;
						return;	// 两个全屏对象都尝试多次后，就抛弃加载了
					}
				}
				
	    		impRequestFullAd();	// 重新请求全屏广告
	    	}
	    }
	    
	    @Override
	    public void j() {
	        super.j();
	        switch(adType){
	        case Banner:
	            // Only the first banner load moves the layout and notifies the game; later loads
	            // change nothing here.
	            if (!m_isBannerLoaded) {
					m_isBannerLoaded = true;
	            	mContext.runOnUiThread(new Runnable(){
		    	    	@Override
		    	        public void run() {
		    	    		Tools.LogInfo(tag, String.format("banner recv for unit id: %s !", m_adView.getAdUnitId()));
		    	    		m_frameTarget.requestLayout();
		    	    		// ORs the vertical flag into the gravity already set, rather than
		    	    		// replacing the vertical part.
		    	    		m_layoutInfo.gravity = m_layoutInfo.gravity | (m_isBannerAtTop?Gravity.TOP : Gravity.BOTTOM);
		    			    m_adView.setLayoutParams(m_layoutInfo);
		    	    	}
	            	});

					mContext.runOnGLThread(new Runnable() {
						@Override
						public void run() {
							FunctionLibrary.onBannerShow();
						}
					});
	            }
	            break;
	        case Full:
	        	Tools.LogInfo(tag, "full onAdLoaded");
	        	// A successful full load resets the total failure count, so the cap in
	        	// doRequestFullAd counts only failures since the last success.
	        	m_FullTotalFailTimes = 0;
	        	m_isFullAdRequesting = false;
				m_isFullAdFinished = true;
	        	break;
	        }
	    }
	}
	
	/**
	* 显示/隐藏广条
	* 
	**/
	public void setBannerVisible(final boolean visible){
		if (!isStartLoaded) {
			return;
		}
		// The value is stored even while no view exists, so requestBanner can apply it when it
		// creates one.
		m_bannerVisible = visible;
		if (m_adView == null) {
			return;
		}
		
		mContext.runOnUiThread(new Runnable(){
	    	@Override
	        public void run() {	    		
	    	    // Checks again on the UI thread, because onDestroy may have cleared the view after
	    	    // this was posted.
	    	    if (m_adView != null){
	    	    	m_adView.setVisibility(m_bannerVisible ? View.VISIBLE: View.GONE);    
	    	    }
	    	}
	    });
	}
	
	/**
	* 返回广条高度
	* 
	**/
	public float getBannerHeight(){
		if (!isStartLoaded) {
			return 0.0f;
		}
	    // Reports 0 when the banner is hidden or absent, so the caller can keep layout space only
	    // for a visible banner.
	    if ((mContext != null) && (m_adView != null) && (m_adView.getVisibility() == View.VISIBLE)){
	    	return (e_2.m.c(mContext));
	    }
	    return 0.0f;
	}
	
	/**
	* 广条 上/下部分显示
	* isAtTop:true为在上部 false为下部
	* 
	**/
	public void setBannerIsTop(final boolean isAtTop){
		if (!isStartLoaded) {
			return;
		}
		m_isBannerAtTop = isAtTop;
		if (m_adView == null) {
			return;
		}
		mContext.runOnUiThread(new Runnable(){
	    	@Override
	        public void run() {
	    		// Combines the stored horizontal alignment with the new vertical edge, replacing
	    		// the whole gravity value.
	    		m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
			    updateLayout(m_layoutInfo);
	    	}
	    });
	}

	/**
	* 广条 水平对齐方式
	* iValue:1代表居中,0代表左对齐，2代表右对齐，3代表水平填充
	* 
	**/
	public void setHorizontalAlignment(final int iValue){
		if (!isStartLoaded) {
			return;
		}
		mContext.runOnUiThread(new Runnable(){
	    	@Override
	        public void run() {
	    		// Values outside 0 to 3 leave the previous alignment and only reapply it.
	    		switch (iValue)
	    		{
	    			case 0:
	    				m_HorizontalPos = Gravity.LEFT;
	    				updateLayout(m_layoutInfo);
	    				break;
	    			case 1:
	    				m_HorizontalPos = Gravity.CENTER;
	    				break;
	    			case 2:
	    				m_HorizontalPos = Gravity.RIGHT;
	    				break;
	    			case 3:
	    				m_HorizontalPos = Gravity.FILL_HORIZONTAL;
	    				break;
	    		}
	    		m_layoutInfo.gravity = m_HorizontalPos | (m_isBannerAtTop ? Gravity.TOP : Gravity.BOTTOM);
                updateLayout(m_layoutInfo);
	    	}
	    });
	}

	private void updateLayout(FrameLayout.LayoutParams layoutInfo){
		if (m_adView!=null){
			m_adView.setLayoutParams(layoutInfo);
		}
	}
	
	/**
	* 加载全屏广告
	* 
	**/
	public void doRequestFullAd(){		
		if (!isStartLoaded) {
			return;
		}
        // Stops once MAX_FULL_TOTAL_FAIL_TIMES failed rounds have been counted without a success
        // in between.
        if (m_FullTotalFailTimes >= MAX_FULL_TOTAL_FAIL_TIMES){
            Tools.LogInfo(tag, "Match the full ads total fail times!");
            return;
        }

		if (!isStartLoaded || m_isFullAdFinished) {	// 全屏已经成功加载
			return;
		}
		if (m_isFullAdRequesting) {
			return;
		}
		
		// Each new round starts from the primary unit, even if the last round ended on the
		// secondary one.
		m_isSecondaryFullUsed = false;	// 先从主全屏开始加载
		
		// Set before impRequestFullAd, so a second call made before this one completes returns at
		// the check above.
		m_isFullAdRequesting = true;
		
		Tools.LogInfo(tag, "doRequestFullAd");
		
		impRequestFullAd();
	}
	
	public void doShowFullAd(){
		if (!isStartLoaded) {
			return;
		}
		if (!m_isFullAdFinished){
	    	Tools.LogInfo(tag, "no full ad");
			return;
		}
		
	    mContext.runOnUiThread(new Runnable(){
	    	@Override
	        public void run() {
				// The flag is checked again because it may change between posting and running on
				// the UI thread.
				if (m_isFullAdFinished) {
				if (!m_isSecondaryFullUsed && m_FirstFullAdUnit!=null && m_FirstFullAdUnit.b()){
					m_FirstFullAdUnit.i();
				} else if (m_isSecondaryFullUsed && m_SecondaryFullAdUnit!=null && m_SecondaryFullAdUnit.b()){
					m_SecondaryFullAdUnit.i();
				}
				}
				
				// Both flags are cleared even when no unit was ready to show, so the caller must
				// request a new full ad.
				m_isFullAdFinished = false;
				m_isSecondaryFullUsed = false;
	    	}
	    });
	}

	public boolean isFullAdLoaded(){
		return m_isFullAdFinished;
	}
	
	/**
	* 生命周期函数
	* onDestroy
	* 
	**/
	public void onDestroy(){	
		if (!isStartLoaded) {
			return;
		}
	    // Tears down the view in the same order as requestBanner; the full-ad unit objects are
	    // left untouched.
	    if (m_adView != null){
	    	m_adView.setAdListener(null);
	    	m_frameTarget.removeView(m_adView);
	    	m_adView.a();
	    	m_adView = null;
	    }
	}
	
	/**
	* 生命周期函数
	* onPause
	* 
	**/
	public void onPause(){
	    // Unlike the other public methods, onPause and onResume run without startLoadAds and act
	    // only on an existing banner view.
	    if (m_adView != null){
	        m_adView.c();
	    }
	}
	
	/**
	* 生命周期函数
	* onResume
	* 
	**/
	public void onResume(){
	    if (m_adView != null){
	        m_adView.d();
	    }
	}
}
