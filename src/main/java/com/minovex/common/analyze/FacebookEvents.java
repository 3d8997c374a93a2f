/*
 * Each method builds a Bundle from one string and sends one named analytics event limited to the
 * FACEBOOK platform through AnalyticsEvent.Builder. In this document the strings are the values
 * returned by the GoalAnalytics goal calls in MarketingFinishPrompts. The content-style events put
 * the same value under both the content and content-id keys. No state is kept, so the methods can
 * be called in any order.
 */
package com.minovex.common.analyze;

import android.os.Bundle;

import event.AnalyticsEvent;
import tracking.EventPlatform;

public class FacebookEvents {

    public static void reportLevelAchieved(String tips){
        Bundle bundle =new Bundle();
        bundle.putString("fb_content",tips);
        bundle.putString("fb_content_id",tips);
        new AnalyticsEvent.Builder("fb_mobile_level_achieved").setParams(bundle).setPlatforms(EventPlatform.FACEBOOK).build().send();
    }

    public static void reportTutorialCompletion(String tips){
        Bundle bundle =new Bundle();
        bundle.putString("fb_content",tips);
        bundle.putString("fb_content_id",tips);
        // Tutorial completion also carries a success flag, fixed at 1.
        bundle.putInt("fb_success",1);
        new AnalyticsEvent.Builder("fb_mobile_tutorial_completion").setParams(bundle).setPlatforms(EventPlatform.FACEBOOK).build().send();
    }

    public static void reportAchievementUnlocked(String description){
        Bundle bundle =new Bundle();
        // The achievement event sends only a description key and no content id.
        bundle.putString("fb_description",description);
        new AnalyticsEvent.Builder("fb_mobile_achievement_unlocked").setParams(bundle).setPlatforms(EventPlatform.FACEBOOK).build().send();
    }

    public static void reportContentView(String description) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", description);
        bundle.putString("fb_content_id", description);
        new AnalyticsEvent.Builder("fb_mobile_content_view").setParams(bundle).setPlatforms(EventPlatform.FACEBOOK).build().send();
    }

    public static void reportAddToWishlist(String description) {
        Bundle bundle = new Bundle();
        bundle.putString("fb_content", description);
        bundle.putString("fb_content_id", description);
        new AnalyticsEvent.Builder("fb_mobile_add_to_wishlist").setParams(bundle).setPlatforms(EventPlatform.FACEBOOK).build().send();
    }

}
