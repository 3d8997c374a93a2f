package com.minovex.adsdk.adsdk_lib.notify;

import com.minovex.adsdk.adsdk_lib.impl.AdPlatformManager;

public class ADConfigUtils {
    // entries of three: ADPlatform , adPlatformStr , enable
    public static Object[] ADConfigSettings = new Object[]{
            ADPlatform.AdMob,      "admob",      true,
            ADPlatform.FaceBook,   "facebook",   true,
            ADPlatform.Unity,      "unityads",    false,
            ADPlatform.AppLovin,   "applovin",    false,
            ADPlatform.Vungle,     "vungle",      false,
            ADPlatform.AdColony,   "adcolony",    false,
            ADPlatform.ChartBoost, "chartboost",  false,
            ADPlatform.IronSource, "ironsource",  false,
            ADPlatform.TencentGdt, "gdtad",       false,
            ADPlatform.TouTiao,    "buad",        false,
    };

    private static int ConfigStructSize = 3;
    private static int ConfigArraySize = ADConfigSettings.length/ConfigStructSize;

    public static void EnableADPlatform(ADPlatform key , boolean enable) {
        for(int i=0;i<ConfigArraySize;i++) {
            if ((ADPlatform)ADConfigSettings[ConfigStructSize * i + 0] == key) {
                ADConfigSettings[ConfigStructSize * i + 2] = enable;
                return;
            }
        }
    }

    public static boolean IsEnableADPlatform(ADPlatform key) {
        for(int i=0;i<ConfigArraySize;i++){
            if((ADPlatform)ADConfigSettings[ConfigStructSize*i+0] == key) {
                boolean enable = ((Boolean) ADConfigSettings[ConfigStructSize*i+2]).booleanValue() ? true : false;
                return enable;
            }
        }
        return false;
    }

    private static ADPlatform getADConfigSetting_ADPlatform(int index) {
        if(index >=0 && index < ConfigArraySize) {
            return (ADPlatform)ADConfigSettings[ConfigStructSize*index+0];
        }
        else{
            return ADPlatform.Other;
        }
    }

    private static String getADConfigSetting_Name(int index) {
        if(index >=0 && index < ConfigArraySize) {
            return (String)ADConfigSettings[ConfigStructSize*index+1];
        }
        else{
            return "other";
        }
    }

    private static boolean getADConfigSetting_Enable(int index) {
        if(index >=0 && index < ConfigArraySize) {
            return ((Boolean)ADConfigSettings[ConfigStructSize*index+2]).booleanValue();
        }
        else{
            return false;
        }
    }

    public static ADPlatform GetADPlatformFormString(String adPlatformStr) {
        if(adPlatformStr==null){
            return ADPlatform.None;
        }
        adPlatformStr = adPlatformStr.toLowerCase();
        for(int i=0;i<ConfigArraySize;i++) {
            if(getADConfigSetting_Enable(i)&& getADConfigSetting_Name(i).equals(adPlatformStr)) {
                return getADConfigSetting_ADPlatform(i);
            }
        }
        return ADPlatform.Other;
    }

    public static String GetADPlatformString(ADPlatform adPlatform) {
        for(int i=0;i<ConfigArraySize;i++) {
            if(getADConfigSetting_Enable(i)&& getADConfigSetting_ADPlatform(i) == adPlatform) {
                return getADConfigSetting_Name(i);
            }
        }
        return "other";
    }

    public static ADType GetADTypeFormString(String adTypeStr) {
        if(adTypeStr==null){
            return ADType.None;
        }

        adTypeStr = adTypeStr.toLowerCase();
        if(adTypeStr.equals("banner")) {
            return ADType.Banner;
        }
        else if(adTypeStr.equals("interstitial")) {
            return ADType.Interstitial;
        }
        else if(adTypeStr.equals("reward")) {
            return ADType.Reward;
        }
        else if(adTypeStr.equals("native")) {
            return ADType.Native;
        }else{
            return ADType.None;
        }
    }

    public static  void     CheckADPlatformValid() {
        for(int i=0;i<ConfigArraySize;i++) {
            ADPlatform adPlatform = (ADPlatform) ADConfigSettings[i * ConfigStructSize + 0];
            boolean enable = ((Boolean) ADConfigSettings[i * ConfigStructSize + 2]).booleanValue();
            if(enable) {
                boolean valid = AdPlatformManager.getPlatform(adPlatform).isValid();
                if(!valid){
                    throw new RuntimeException(GetADPlatformString(adPlatform)+" checkValid Failed!");
                }
            }
        }
    }
}
