/*
 * Runs a consent flow through the i2 library and sends a single boolean result to native code on
 * the GL thread via onGDPRCompleted. startGDPR requests an update with this object as both
 * listeners. On success it calls f_2.b and then reports consentInformation.b(); on failure it
 * reports true. updateGDPR makes that request first when hasrequestGdpr is false and otherwise
 * goes straight to loadGdprForm, which reports again from its own callbacks. The singleton keeps
 * the activity, the consentInformation object and the request flag between calls, so init must
 * come before either entry point.
 */
package org.cocos2dx.cpp.gdpr;

import android.util.Log;

import i2.a_2;
import i2.b_2;
import i2.c_2;
import i2.d_2;
import i2.e_2;
import i2.f_2;

import java.util.List;

import org.cocos2dx.cpp.utils.Tools;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class GdprManager implements c_2.b_2, c_2.a_2
{

    /**
     * Created on the first getInstance call and reused after that.
     */
    private static GdprManager instance;
    private final String TAG ="GdprManager";
    private Cocos2dxActivity mActivity=null;
    // 是否启动过CMP 使能
    private boolean hasrequestGdpr =false;
    /**
     * Replaced by a new f_2.a(mActivity) result on every request. The callbacks in
     * onConsentInfoUpdateSuccess and loadGdprForm read it, so a request must have run before them.
     */
    private c_2 consentInformation;

    public static GdprManager getInstance()
    {
        if (instance == null)
        {
            instance = new GdprManager();
        }
        return instance;
    }

    /**
     * Only stores the activity; nothing is requested until startGDPR or updateGDPR is called.
     */
    public void init(Cocos2dxActivity activity)
    {
        Log.i(TAG, "初始化GDPR");
        this.mActivity = activity;

    }

    /**
     * Does nothing before init. The request is posted to the UI thread, and its outcome comes back
     * later through onConsentInfoUpdateSuccess or onConsentInfoUpdateFailure.
     */
    public void startGDPR()
    {
        if (mActivity == null) {
            Log.e(TAG, "startGDPR: GDPRSDK is not inited");
            return;
        }

        mActivity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                Log.d(TAG, "startGDPR: GDPR Country");
                requestConsentInfoUpdate();
            }
        });
    }

    private void requestConsentInfoUpdate()
    {
        consentInformation = f_2.a(mActivity);

        // This object is passed as both listener arguments, which is why the class implements both
        // c_2.b_2 and c_2.a_2.
        consentInformation.a(mActivity, getRequestParameters(), this, this);

    }

    /**
     * Builds new parameters for each request. builder.c(false) is always applied. Only in test
     * mode is a debug-settings object added, built from the application context with c(1) and the
     * ID returned by Tools.getDeviceID.
     */
    private d_2 getRequestParameters()
    {
        d_2.a_2 builder = new d_2.a_2();
        // Set tag for under age of consent. false means users are not under age of consent.
        builder.c(false);

        if (Tools.getIsTestMode())
        {
            String Device_ID = Tools.getDeviceID(mActivity);
            Log.i(TAG, "Device_ID:" + Device_ID);
            a_2 debugSettings = new a_2.a_3(mActivity.getApplicationContext())
                    .c(1)
                    .a(Device_ID)
                    .b();
            builder.b(debugSettings);
        }

        return builder.a();
    }

    // 字符串中第 index 位（从1开始）为 '1' 表示已授权
    private boolean hasAttribute(String input, int index)
    {
        if (input == null)
        {
            return false;
        }
        // An index past the end of the string gives false instead of an exception. Example: with
        // input "1011", index 2 checks '0' and returns false, and index 5 fails the length test.
        return input.length() >= index && input.charAt(index - 1) == '1';
    }

    /**
     * Every listed purpose must be '1' in purposeConsent, and vendor consent then decides. The
     * first missing purpose returns false; an empty list returns hasVendorConsent alone.
     */
    private boolean hasConsentFor(List<Integer> purposes, String purposeConsent, boolean hasVendorConsent)
    {
        for (Integer purpose : purposes)
        {
            if (!hasAttribute(purposeConsent, purpose))
            {
                Log.e(TAG, "hasConsentFor: denied for purpose #" + purpose);
                return false;
            }
        }
        return hasVendorConsent;
    }

    /**
     * For each purpose, either the LI bit together with hasVendorLI or the consent bit together
     * with hasVendorConsent is enough. One purpose with neither fails the whole check, and an
     * empty list passes. Example: purposes [1,2], consent "10", LI "01", both vendor flags true:
     * purpose 1 passes by consent, purpose 2 by LI, so the result is true.
     */
    private boolean hasConsentOrLegitimateInterestFor(List<Integer> purposes, String purposeConsent, String purposeLI,
                                                      boolean hasVendorConsent, boolean hasVendorLI)
    {
        for (Integer purpose : purposes)
        {
            boolean hasLI = hasAttribute(purposeLI, purpose) && hasVendorLI;
            boolean hasConsent = hasAttribute(purposeConsent, purpose) && hasVendorConsent;
            if (!hasLI && !hasConsent)
            {
                Log.e(TAG, "hasConsentOrLegitimateInterestFor: denied for #" + purpose);
                return false;
            }
        }
        return true;
    }

    public static native void onGDPRCompleted(boolean result);


    private void setAdLevels(){
    }

    /**
     * Reads the stored integer under key Ad_Level, or 0 when none is stored.
     */
    public int getAdLevels(){
        return Cocos2dxHelper.getIntegerForKey("Ad_Level", 0);
    }


    /**
     * After a successful update, f_2.b is called with a callback. Only when that callback fires is
     * hasrequestGdpr set and consentInformation.b() reported, whatever e it receives.
     */
    @Override
    public void onConsentInfoUpdateSuccess() {

        f_2.b(mActivity, new b_2.a_2() {
            @Override
            public void a(e_2 e) {
                hasrequestGdpr =true;
                Log.i(TAG, "启动CMP弹窗, canRequest is " + consentInformation.b());
                doGDPRCompleted(consentInformation.b());
            }
        });

    }

    /**
     * A failed update still completes the flow by reporting true. hasrequestGdpr stays false, so a
     * later updateGDPR requests again.
     */
    @Override
    public void onConsentInfoUpdateFailure(e_2 e) {

        Log.w(TAG, "UpdateFailure 未启动CMP弹窗 " + e.a());
        doGDPRCompleted(true);
    }


    /**
     * Returns silently before init. On the success path, the b_2 handed to the first callback has
     * its a method called, and that callback reports consentInformation.b(), so consentInformation
     * must already be set. The failure callback reports true.
     */
    private void loadGdprForm()
    {
        if (mActivity == null)
        {
            return;
        }
        f_2.c(
                mActivity.getApplicationContext(),

                new f_2.b_2() { // 表单装载成功回调

                    @Override
                    public void b(b_2 consentForm) {
                        Log.d(TAG, "loadGdprForm: Load ConsentForm Success!");
                        consentForm.a(mActivity, new b_2.a_2() {
                            @Override
                            public void a(e_2 formError) {
                                Log.d(TAG, "loadGdprForm: Show ConsentForm Success!");
                                doGDPRCompleted(consentInformation.b());

                            }
                        });
                    }
                },

                new f_2.a_2() { // 表单装载失败回调

                    @Override
                    public void a(e_2 formError) {
                        Log.d(TAG, "loadGdprForm: Load ConsentForm Fails!");
                        doGDPRCompleted(true);

                    }
                }
        );
    }


    /**
     * Sends the result to native code on the GL thread through a runnable that captures it; this
     * needs init, because mActivity is used without a check.
     */
    private void doGDPRCompleted(boolean result){
        Log.d(TAG, "onGDPRComplete: 完成GDPR操作");
        mActivity.runOnGLThread(new Runnable()
        {
            @Override
            public void run()
            {
                onGDPRCompleted(result);
            }
        });

    }


    // 未请求过同意信息时先请求再加载表单，否则直接加载表单

    public void updateGDPR() {
        if (mActivity == null) {
            return;
        }

        mActivity.runOnUiThread(() -> {

         if (!hasrequestGdpr) {
                Log.d(TAG, "requestBeforeUpdate: has not launched CMP");

                consentInformation = f_2.a(mActivity);
                // This request uses its own success listener, which sets the flag and then posts
                // loadGdprForm to the UI thread. Failures still go to this object's
                // onConsentInfoUpdateFailure and report true.
                consentInformation.a(mActivity, getRequestParameters(),
                        new c_2.b_2() {
                    @Override
                    public void onConsentInfoUpdateSuccess() {
                        hasrequestGdpr = true;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                loadGdprForm();
                            }
                        });
                    }
                }, this);


            } else {
               Log.d(TAG, "requestBeforeUpdate: has launched CMP, skip request");
               // Skips the request and reuses the consentInformation already stored.
               loadGdprForm();
           }
       });
    }


}
