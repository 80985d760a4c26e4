/*
 * Keeps one rewarded-ad object per unit id and tracks each unit's state in parallel maps keyed by
 * that id: started, loaded, loading and watched. init must register the units first, because
 * loadAdmobRewardedAd ignores any id not given there. Each finished load, good or failed, calls
 * startNextUnit, which loads a unit never started yet, so one requestAds call walks through every
 * registered unit one at a time. showReardedAd plays a loaded unit on the UI thread, tells the
 * listener whether a reward was earned, and reloads that unit when the ad closes or fails to show.
 */
package org.cocos2dx.cpp.reward;

import com.google.android.gms.ads.u.a_2;
import com.google.android.gms.ads.u.b_2;
import com.google.android.gms.ads.u.c_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;

public class AdmobMultiRewardedLibrary implements IMultiRewardedVideo{

	public static String Tag = "reward_ads_admob";
	private ArrayList<String> mAdsUnitsArray = new ArrayList<String>();
	/**
	 * A unit turns true on its first load attempt and never goes back to false, which is how
	 * startNextUnit finds units not yet tried.
	 */
	private HashMap<String, Boolean> mRewardedAdsStartedMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> mRewardedAdsLoadedMap = new HashMap<String, Boolean>();
	private HashMap<String, Boolean> mRewardedAdsLoadingMap = new HashMap<String, Boolean>();
	/**
	 * Set by the earned-reward callback d during a show and read when the ad closes to choose
	 * between onAdViewed and onAdCanceled.
	 */
	private HashMap<String, Boolean> mRewardedAdsWatchedMap = new HashMap<String, Boolean>();
	private HashMap<String, b_2> mRewardedAdsMap = new HashMap<String, b_2>();
	
	/**
	 * Unit being shown; the show callbacks read this field rather than the id they were created
	 * for.
	 */
	private String mCurrentShowUnitId = null;
	private MultiRewardedListener mRewardListener = null;
	private Cocos2dxActivity mActivity = null;
	
	/**
	 * Units are appended; a repeated id goes into the list twice but has one entry in each map,
	 * and every flag starts false.
	 */
	public void init(Cocos2dxActivity activity, ArrayList<String> units) {
		mActivity = activity;
		for(String key:units){
			mAdsUnitsArray.add(key);
			mRewardedAdsStartedMap.put(key, false);
			mRewardedAdsLoadedMap.put(key, false);
			mRewardedAdsLoadingMap.put(key, false);
			mRewardedAdsWatchedMap.put(key, false);
		}
	}
	
	@Override
	public boolean isRewardedAdLoaded(String unitId){
		// An unknown id gives null, which counts as not loaded.
		Boolean isLoaded = mRewardedAdsLoadedMap.get(unitId);
		if(isLoaded!=null&&isLoaded)return true;
		return false;
	}
	
	private boolean isRewardedAdLoading(String unitId){
		Boolean isLoading = mRewardedAdsLoadingMap.get(unitId);
		if(isLoading!=null&&isLoading)return true;
		return false;
	}
	
	private boolean isRewardedAdWatched(String unitId){
		Boolean isWatched = mRewardedAdsWatchedMap.get(unitId);
		if(isWatched!=null&&isWatched)return true;
		return false;
	}
	
	private boolean isUnitIdExist(String unitId){
		return mAdsUnitsArray.contains(unitId);
	}
	
	@Override
	public void requestAds(final String unitId){
		if(mActivity==null)return;
		if(isRewardedAdLoaded(unitId)){
			Tools.LogInfo(Tag,String.format("Rewarded Ads[Admob:%s] requestAds isLoaded, return", unitId));
			return;
		}
		if(isRewardedAdLoading(unitId)){
			Tools.LogInfo(Tag,String.format("Rewarded Ads[Admob:%s] requestAds isLoading, return", unitId));
			return;
		}
		// The flag checks run on the caller's thread, and the load itself runs on the UI thread.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				loadAdmobRewardedAd(unitId);
			}
		});
	}

	@Override
	public void setRewardedListener(MultiRewardedListener listener){
		mRewardListener = listener;
	}
	 

	// loads the first unit that has not been started yet
	private void startNextUnit(){
		// Keys come in HashMap order, not the order given to init; once every unit has started,
		// nothing is loaded.
		Iterator<String> iter = mRewardedAdsStartedMap.keySet().iterator();
		while(iter.hasNext()){
			 String key = iter.next();
			 Boolean started = mRewardedAdsStartedMap.get(key);
			 if(started==null)continue;
			 if(started==false){
				 loadAdmobRewardedAd(key);
			     return;
			 }	 
		 }
	}
	
	/**
	 * Only the given unit is requested here; the rest follow through startNextUnit after its load
	 * ends.
	 */
	public void startOneByOne(String unitId){
		Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] startOneByOne",unitId));
		if(mActivity==null)return;
		requestAds(unitId);
	}
	
	private void loadAdmobRewardedAd(final String unitId){
		if(!isUnitIdExist(unitId)){
			Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] loadAdmobRewardedAd unit id not existed, return", unitId));
			return;
		}
		if(isRewardedAdLoaded(unitId)){
			Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] loadAdmobRewardedAd isLoaded, return", unitId));
			return;
		}
		if(isRewardedAdLoading(unitId)){
			Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] loadAdmobRewardedAd isLoading, return", unitId));
			return;
		}
		Boolean start = mRewardedAdsStartedMap.get(unitId);
		if(start==null||!start){
			mRewardedAdsStartedMap.put(unitId, true);
		}
		Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] loadAdmobRewardedAd start to load ads", unitId));
		
		// Loading is set before the try, so a second call while this load is pending returns at
		// the loading check.
		mRewardedAdsLoadedMap.put(unitId, false);
		mRewardedAdsLoadingMap.put(unitId, true);
		mRewardedAdsWatchedMap.put(unitId, false);
		try{
			b_2 rewardedAd = mRewardedAdsMap.get(unitId);
			// An object whose a() returns true is reused and marked loaded with no new request;
			// this path does not call startNextUnit.
			if(rewardedAd!=null&&rewardedAd.a()){
				Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] loadAdmobRewardedAd find the existed loaded ads object", unitId));
				mRewardedAdsLoadedMap.put(unitId, true);
				mRewardedAdsLoadingMap.put(unitId, false);
				return;
			}
			Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] loadAdmobRewardedAd no loaded ads object find, create a new one", unitId));
			// Otherwise a new object replaces any old one stored for this unit.
			rewardedAd = new b_2(mActivity,unitId);
			mRewardedAdsMap.put(unitId, rewardedAd);
			class LoadCallback extends com.google.android.gms.ads.u.d_2{
				private String unitId = null;

				public String getUnitId() {
					return unitId;
				}

				public void setUnitId(String unitId) {
					this.unitId = unitId;
				}
				
				@Override
				public void a(int error) {
					// Clearing both flags lets requestAds try this unit again later.
					mRewardedAdsLoadedMap.put(this.getUnitId(), false);
					mRewardedAdsLoadingMap.put(this.getUnitId(), false);
					String errorString = "";
					switch(error){
					case 0:
						errorString = "Internal error";
						break;
					case 1:
						errorString = "Invalid request";
						break;
					case 2:
						errorString = "Network Error";
						break;
					case 3:
						errorString = "No fill";
						break;
					}
					
					Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob: %s] onRewardedVideoAdFailedToLoad, error: %s", this.getUnitId(), errorString));
					// A failed load still moves the chain on to the next unstarted unit.
					startNextUnit();
				}
				
				@Override
				public void b() {
					mRewardedAdsLoadedMap.put(this.getUnitId(), true);
					mRewardedAdsLoadingMap.put(this.getUnitId(), false);
					Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] onRewarded", this.getUnitId()));
					startNextUnit();
				}
			};
			LoadCallback loadCallback = new LoadCallback();
			// Each callback keeps its own unit id, so results are written to the unit that made
			// the request.
			loadCallback.setUnitId(unitId);
			rewardedAd.b(getAdRequest(), loadCallback);
		}catch(Exception e){
			// Loading is cleared on an exception, so the unit is not blocked from later requests.
			mRewardedAdsLoadingMap.put(unitId,false);
			Tools.LogError(Tag, String.format("Rewarded Ads[Admob:%s] loadAdmobRewardedAd Error:%s", unitId,e.getMessage()));
		}
	}
	
	@Override
	public void showReardedAd(final String unitId){
		// The loaded flag is checked before posting; on the UI thread the object is checked again
		// with a(), and a false answer clears the flag.
		if(!isRewardedAdLoaded(unitId)){
			Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] showReardedAd - not loaded, return", unitId));
			return;
		}
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final b_2 rewardedAd = mRewardedAdsMap.get(unitId);
				if(rewardedAd==null) return;
				if(!rewardedAd.a()){
					mRewardedAdsLoadedMap.put(unitId, false);
					return;
				}
				Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] showReardedAd - start to show ads",unitId));
				mCurrentShowUnitId = unitId;
				// Loaded and watched are cleared before showing, so the same ad is not shown twice
				// and an earlier reward does not count.
				mRewardedAdsLoadedMap.put(unitId, false);
				mRewardedAdsWatchedMap.put(unitId, false);
				try{
					rewardedAd.c(mActivity, new c_2(){

						@Override
						public void a() {
							super.a();
							// A reward earned through d before the close means onAdViewed,
							// otherwise onAdCanceled; the unit is then reloaded at once.
							if(isRewardedAdWatched(mCurrentShowUnitId)){
								if(mRewardListener!=null)mRewardListener.onAdViewed(mCurrentShowUnitId);
							}else{
								if(mRewardListener!=null)mRewardListener.onAdCanceled(mCurrentShowUnitId);
							}
							loadAdmobRewardedAd(mCurrentShowUnitId);
						}

						@Override
						public void b(int error) {
							super.b(error);
							String errorString = "";
							switch(error){
							case 1:
								errorString = "ERROR_CODE_AD_REUSED";
								break;
							case 2:
								errorString = "ERROR_CODE_NOT_READY";
								break;
							case 3:
								errorString = "ERROR_CODE_APP_NOT_FOREGROUND";
								break;
							default:
								errorString = "General Error";
							}
							Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] onRewardedAdFailedToShow, error code: %s ", mCurrentShowUnitId,errorString));
							// A failure to show is reported as a cancel, and the unit is reloaded.
							if(mRewardListener!=null)mRewardListener.onAdCanceled(mCurrentShowUnitId);
							loadAdmobRewardedAd(mCurrentShowUnitId);
						}

						@Override
						public void d(a_2 reward) {
							Tools.LogInfo(Tag, String.format("Rewarded Ads[Admob:%s] onUserEarnedReward", mCurrentShowUnitId));
							mRewardedAdsWatchedMap.put(mCurrentShowUnitId, true);
						}
				    });
				}catch(Exception e){
					e.printStackTrace();
				}
			}
		});
	}
	
	private com.google.android.gms.ads.d_2 getAdRequest(){
		return new com.google.android.gms.ads.d_2.a_2().d();
	}
}
