/*
 * Lazily created singleton that plays a 20 ms haptic tick. vibrate() does nothing until
 * reloadConfig() has read the stored preference, the VIBRATE permission and hardware support into
 * the flags checked by canVibrateNow(). It then picks an amplitude-controlled, default-amplitude
 * or pre-API-26 call.
 */
package com.minovex.ui.business.color.draw;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.minovex.common.base.BaseApplication;
import com.minovex.library.base.MmkvStore;

public class VibrationHelper {
    private Vibrator vibrator;
    private boolean canVibrate;
    private boolean amplitudeSupported;
    private boolean hasVibrator;
    private Context context = BaseApplication.appContext;
    private static VibrationHelper instance;

    private VibrationHelper(){
    }

    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     */
    public static VibrationHelper getInstance(){
        if(instance == null){
            instance = new VibrationHelper();
        }
        return instance;
    }

    /**
     * A denied permission or missing service clears every flag; with the setting off, only
     * canVibrate and hasVibrator are cleared, which is enough because canVibrateNow() reads only
     * those two.
     */
    private VibrationHelper configure(Context context) {
        if(isVibrateEnabled()){
            vibrator = (Vibrator) BaseApplication.appContext.getSystemService(Context.VIBRATOR_SERVICE);
            if(PackageManager.PERMISSION_DENIED == context.checkCallingOrSelfPermission(android.Manifest.permission.VIBRATE)){
                vibrator = null;
                canVibrate = false;
                amplitudeSupported = false;
                hasVibrator = false;
            } else if(null != vibrator){
                if(vibrator.hasVibrator()){
                    canVibrate = true;
                    hasVibrator = true;
                    if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
                        // Amplitude control is queried only on API 26 and later, where
                        // VibrationEffect exists.
                        amplitudeSupported = vibrator.hasAmplitudeControl();
                    } else {
                        amplitudeSupported = false;
                    }
                }else{
                    canVibrate = false;
                    hasVibrator = false;
                }
            }else{
                canVibrate = false;
                amplitudeSupported = false;
                hasVibrator = false;
            }
        } else {
            canVibrate = false;
            hasVibrator = false;
        }
        return this;
    }

    public static boolean isVibrateEnabled(){
        // Defaults to true when the preference has never been stored.
        return MmkvStore.getBoolean("pre_vibrate_config", true);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }

    public void vibrate() {
        if (!canVibrateNow()) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (amplitudeSupported) {
                    // Amplitude 45 on the 1 to 255 scale when supported, otherwise the platform
                    // default amplitude.
                    VibrationEffect effect = VibrationEffect.createOneShot(20, 45);
                    vibrator.vibrate(effect);
                } else {
                    VibrationEffect effect = VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE);
                    vibrator.vibrate(effect);
                }
            }else{
                // Before API 26 the 20 ms vibration is tagged with navigation-guidance audio
                // usage.
                AudioAttributes attrs = new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_NAVIGATION_GUIDANCE)
                        .build();
                vibrator.vibrate(20,attrs);
            }
        } catch (Exception e) {
            e.printStackTrace();
        
        }
        
    }

    public void reloadConfig() {
        this.configure(context);

    }

    /**
     * True only after configure() found the setting on, permission granted and a vibrator present.
     */
    public boolean canVibrateNow() {
        return canVibrate && hasVibrator;
    }
}
