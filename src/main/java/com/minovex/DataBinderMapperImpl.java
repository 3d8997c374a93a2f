/*
 * Turns an Android layout resource id and the tag on an inflated root view into the matching
 * ViewDataBinding object for the data binding runtime. A static SparseIntArray maps each R.layout
 * id to a small local constant from 1 to 36. getDataBinder switches on that constant, then checks
 * the root view's tag string to choose the binding class, so activity_main can give one of two
 * classes depending on which layout folder the tag names. getLayoutId runs the other way, from tag
 * string to R.layout id, through a holder map built on first use; convertBrIdToString reads a
 * second holder that knows only id 0. collectDependencies adds one more mapper from the androidx
 * base adapters library.
 */
package com.minovex;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.minovex.databinding.ActivityActivityExplainBindingImpl;
import com.minovex.databinding.ActivityColorDrawBindingImpl;
import com.minovex.databinding.ActivityColorFinishBindingImpl;
import com.minovex.databinding.ActivityDailyBonusBindingImpl;
import com.minovex.databinding.ActivityDailyMedalBindingImpl;
import com.minovex.databinding.ActivityDebugBindingImpl;
import com.minovex.databinding.ActivityFlexibleActivitiesBindingImpl;
import com.minovex.databinding.ActivityInspirationSecListBindingImpl;
import com.minovex.databinding.ActivityLetterOfThanksBindingImpl;
import com.minovex.databinding.ActivityMainBindingImpl;
import com.minovex.databinding.ActivityMainBindingSw600dpImpl;
import com.minovex.databinding.ActivityManageSubsBindingImpl;
import com.minovex.databinding.ActivityPiecesPuzzleBindingImpl;
import com.minovex.databinding.ActivityRemoveAccountBindingImpl;
import com.minovex.databinding.ActivitySplashBindingImpl;
import com.minovex.databinding.ActivitySplashOldBindingImpl;
import com.minovex.databinding.ActivitySubscriptionBindingImpl;
import com.minovex.databinding.ActivityThemeImageListBindingImpl;
import com.minovex.databinding.DialogAdvertHintBindingImpl;
import com.minovex.databinding.DialogDailyTaskBindingImpl;
import com.minovex.databinding.DialogPrayerBindingImpl;
import com.minovex.databinding.DialogPrayerKeepHintBindingImpl;
import com.minovex.databinding.DialogRemoveAdBannerBindingImpl;
import com.minovex.databinding.DialogUnlimitedHintBindingImpl;
import com.minovex.databinding.FragmentDailyBonusTopBindingImpl;
import com.minovex.databinding.FragmentMainBindingImpl;
import com.minovex.databinding.FragmentMeBindingImpl;
import com.minovex.databinding.FragmentThemeImageListBindingImpl;
import com.minovex.databinding.ItemActivitiesFooterBindingImpl;
import com.minovex.databinding.ItemActivitiesHeaderBindingImpl;
import com.minovex.databinding.ItemActivityViewBindingImpl;
import com.minovex.databinding.ItemChallengeJigsawContentBindingImpl;
import com.minovex.databinding.ItemChallengeNormalContentBindingImpl;
import com.minovex.databinding.ItemLoadingFooterBindingImpl;
import com.minovex.databinding.LayoutWallpaperFinishPageBindingImpl;
import com.minovex.databinding.ViewInspairationTopicBindingImpl;
import com.minovex.databinding.ViewPrayerDayBindingImpl;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Keeps no per-instance state: all lookups read static tables filled once when their classes load,
 * so every instance gives the same answers and nothing is written after loading. Adding a bindable
 * layout takes four matching edits: a new constant, a put in INTERNAL_LAYOUT_ID_LOOKUP, a case in
 * getDataBinder, and a tag entry in LayoutNameIdHolder.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * The local constants run contiguously from 1 to 36 and must stay above zero, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder reads 0 as "layout not
   * handled here"; a constant of 0 would make its layout unreachable.
   */
  private static final int LAYOUT_ACTIVITYACTIVITYEXPLAIN = 1;

  private static final int LAYOUT_ACTIVITYCOLORDRAW = 2;

  private static final int LAYOUT_ACTIVITYCOLORFINISH = 3;

  private static final int LAYOUT_ACTIVITYDAILYBONUS = 4;

  private static final int LAYOUT_ACTIVITYDAILYMEDAL = 5;

  private static final int LAYOUT_ACTIVITYDEBUG = 6;

  private static final int LAYOUT_ACTIVITYFLEXIBLEACTIVITIES = 7;

  private static final int LAYOUT_ACTIVITYINSPIRATIONSECLIST = 8;

  private static final int LAYOUT_ACTIVITYLETTEROFTHANKS = 9;

  private static final int LAYOUT_ACTIVITYMAIN = 10;

  private static final int LAYOUT_ACTIVITYMANAGESUBS = 11;

  private static final int LAYOUT_ACTIVITYPIECESPUZZLE = 12;

  private static final int LAYOUT_ACTIVITYREMOVEACCOUNT = 13;

  private static final int LAYOUT_ACTIVITYSPLASH = 14;

  private static final int LAYOUT_ACTIVITYSPLASHOLD = 15;

  private static final int LAYOUT_ACTIVITYSUBSCRIPTION = 16;

  private static final int LAYOUT_ACTIVITYTHEMEIMAGELIST = 17;

  private static final int LAYOUT_DIALOGADVERTHINT = 18;

  private static final int LAYOUT_DIALOGDAILYTASK = 19;

  private static final int LAYOUT_DIALOGPRAYER = 20;

  private static final int LAYOUT_DIALOGPRAYERKEEPHINT = 21;

  private static final int LAYOUT_DIALOGREMOVEADBANNER = 22;

  private static final int LAYOUT_DIALOGUNLIMITEDHINT = 23;

  private static final int LAYOUT_FRAGMENTDAILYBONUSTOP = 24;

  private static final int LAYOUT_FRAGMENTMAIN = 25;

  private static final int LAYOUT_FRAGMENTME = 26;

  private static final int LAYOUT_FRAGMENTTHEMEIMAGELIST = 27;

  private static final int LAYOUT_ITEMACTIVITIESFOOTER = 28;

  private static final int LAYOUT_ITEMACTIVITIESHEADER = 29;

  private static final int LAYOUT_ITEMACTIVITYVIEW = 30;

  private static final int LAYOUT_ITEMCHALLENGEJIGSAWCONTENT = 31;

  private static final int LAYOUT_ITEMCHALLENGENORMALCONTENT = 32;

  private static final int LAYOUT_ITEMLOADINGFOOTER = 33;

  private static final int LAYOUT_LAYOUTWALLPAPERFINISHPAGE = 34;

  private static final int LAYOUT_VIEWINSPAIRATIONTOPIC = 35;

  private static final int LAYOUT_VIEWPRAYERDAY = 36;

  /**
   * The capacity of 36 equals the number of puts in the static block below, so filling it needs no
   * growth; it is only an initial size, and the array would still grow if more entries were added.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(36);

  static {
    // Keys are app resource ids from R.layout and values are the local constants above, so a
    // lookup of any id not listed here, including ids from other modules, yields 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_activity_explain, LAYOUT_ACTIVITYACTIVITYEXPLAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_color_draw, LAYOUT_ACTIVITYCOLORDRAW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_color_finish, LAYOUT_ACTIVITYCOLORFINISH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daily_bonus, LAYOUT_ACTIVITYDAILYBONUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_daily_medal, LAYOUT_ACTIVITYDAILYMEDAL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_debug, LAYOUT_ACTIVITYDEBUG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_flexible_activities, LAYOUT_ACTIVITYFLEXIBLEACTIVITIES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inspiration_sec_list, LAYOUT_ACTIVITYINSPIRATIONSECLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_letter_of_thanks, LAYOUT_ACTIVITYLETTEROFTHANKS);
    // There is one entry for activity_main even though two folder variants of it exist; both share
    // this resource id, and getDataBinder picks the variant later by comparing tag strings.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_manage_subs, LAYOUT_ACTIVITYMANAGESUBS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pieces_puzzle, LAYOUT_ACTIVITYPIECESPUZZLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_remove_account, LAYOUT_ACTIVITYREMOVEACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash, LAYOUT_ACTIVITYSPLASH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_splash_old, LAYOUT_ACTIVITYSPLASHOLD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_subscription, LAYOUT_ACTIVITYSUBSCRIPTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_theme_image_list, LAYOUT_ACTIVITYTHEMEIMAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_advert_hint, LAYOUT_DIALOGADVERTHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_daily_task, LAYOUT_DIALOGDAILYTASK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_prayer, LAYOUT_DIALOGPRAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_prayer_keep_hint, LAYOUT_DIALOGPRAYERKEEPHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_remove_ad_banner, LAYOUT_DIALOGREMOVEADBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_unlimited_hint, LAYOUT_DIALOGUNLIMITEDHINT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_daily_bonus_top, LAYOUT_FRAGMENTDAILYBONUSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_FRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_me, LAYOUT_FRAGMENTME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_theme_image_list, LAYOUT_FRAGMENTTHEMEIMAGELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activities_footer, LAYOUT_ITEMACTIVITIESFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activities_header, LAYOUT_ITEMACTIVITIESHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_activity_view, LAYOUT_ITEMACTIVITYVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_challenge_jigsaw_content, LAYOUT_ITEMCHALLENGEJIGSAWCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_challenge_normal_content, LAYOUT_ITEMCHALLENGENORMALCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_loading_footer, LAYOUT_ITEMLOADINGFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_wallpaper_finish_page, LAYOUT_LAYOUTWALLPAPERFINISHPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_inspairation_topic, LAYOUT_VIEWINSPAIRATIONTOPIC);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.view_prayer_day, LAYOUT_VIEWPRAYERDAY);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Sized for the single dependency added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // Returning this mapper lets the data binding runtime also consult the base adapters library's
    // own table for layouts and ids this class does not list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout id missing from the lookup gives 0 and skips straight to the null return, so
    // layouts this mapper does not own never reach the tag check.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be handled here, so views from unrelated
      // layouts are not required to carry a tag.
      final Object tag = view.getTag();
      // A missing tag throws a plain RuntimeException before any case runs, which is separate from
      // the IllegalArgumentException thrown for a tag that is present but wrong.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares with String.equals called on the expected constant, so a tag that is
      // not a String never matches and ends in that case's IllegalArgumentException rather than a
      // ClassCastException. The expected strings must match the keys in LayoutNameIdHolder,
      // including the folder prefix and the "_0" suffix.
      switch(localizedLayoutId) {
        // Every case below follows the same shape: one exact tag string gives one binding class,
        // and anything else throws with the received tag in the message to help trace which
        // inflated view was wrong.
        case  LAYOUT_ACTIVITYACTIVITYEXPLAIN: {
          if ("layout/activity_activity_explain_0".equals(tag)) {
            return new ActivityActivityExplainBindingImpl(component, view);
          }
          // The message names the layout and appends the received tag, so a mismatch between
          // folder prefix or suffix and the expected string shows up directly in the exception
          // text.
          throw new IllegalArgumentException("The tag for activity_activity_explain is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLORDRAW: {
          if ("layout/activity_color_draw_0".equals(tag)) {
            return new ActivityColorDrawBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_color_draw is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCOLORFINISH: {
          if ("layout/activity_color_finish_0".equals(tag)) {
            return new ActivityColorFinishBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_color_finish is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDAILYBONUS: {
          if ("layout/activity_daily_bonus_0".equals(tag)) {
            return new ActivityDailyBonusBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daily_bonus is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDAILYMEDAL: {
          if ("layout/activity_daily_medal_0".equals(tag)) {
            return new ActivityDailyMedalBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_daily_medal is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYDEBUG: {
          if ("layout/activity_debug_0".equals(tag)) {
            return new ActivityDebugBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_debug is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFLEXIBLEACTIVITIES: {
          if ("layout/activity_flexible_activities_0".equals(tag)) {
            return new ActivityFlexibleActivitiesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_flexible_activities is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINSPIRATIONSECLIST: {
          if ("layout/activity_inspiration_sec_list_0".equals(tag)) {
            return new ActivityInspirationSecListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inspiration_sec_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLETTEROFTHANKS: {
          if ("layout/activity_letter_of_thanks_0".equals(tag)) {
            return new ActivityLetterOfThanksBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_letter_of_thanks is invalid. Received: " + tag);
        }
        // This is the only case that accepts two tags, because activity_main has a default layout
        // folder variant and an sw600dp variant that share one resource id. The default tag is
        // checked first; the order does not change the outcome, since the two strings differ.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          // A tag naming the sw600dp folder gives a different binding class,
          // ActivityMainBindingSw600dpImpl, built from the same view and component arguments as
          // the default one.
          if ("layout-sw600dp/activity_main_0".equals(tag)) {
            return new ActivityMainBindingSw600dpImpl(component, view);
          }
          // Any other tag, such as one naming a folder qualifier not listed above, is rejected
          // even though the layout id itself was recognised.
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMANAGESUBS: {
          if ("layout/activity_manage_subs_0".equals(tag)) {
            return new ActivityManageSubsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manage_subs is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPIECESPUZZLE: {
          if ("layout/activity_pieces_puzzle_0".equals(tag)) {
            return new ActivityPiecesPuzzleBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_pieces_puzzle is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMOVEACCOUNT: {
          if ("layout/activity_remove_account_0".equals(tag)) {
            return new ActivityRemoveAccountBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_remove_account is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASH: {
          if ("layout/activity_splash_0".equals(tag)) {
            return new ActivitySplashBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSPLASHOLD: {
          if ("layout/activity_splash_old_0".equals(tag)) {
            return new ActivitySplashOldBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_splash_old is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSUBSCRIPTION: {
          if ("layout/activity_subscription_0".equals(tag)) {
            return new ActivitySubscriptionBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_subscription is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTHEMEIMAGELIST: {
          if ("layout/activity_theme_image_list_0".equals(tag)) {
            return new ActivityThemeImageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_theme_image_list is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGADVERTHINT: {
          if ("layout/dialog_advert_hint_0".equals(tag)) {
            return new DialogAdvertHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_advert_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDAILYTASK: {
          if ("layout/dialog_daily_task_0".equals(tag)) {
            return new DialogDailyTaskBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_daily_task is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRAYER: {
          if ("layout/dialog_prayer_0".equals(tag)) {
            return new DialogPrayerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_prayer is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPRAYERKEEPHINT: {
          if ("layout/dialog_prayer_keep_hint_0".equals(tag)) {
            return new DialogPrayerKeepHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_prayer_keep_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMOVEADBANNER: {
          if ("layout/dialog_remove_ad_banner_0".equals(tag)) {
            return new DialogRemoveAdBannerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_remove_ad_banner is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGUNLIMITEDHINT: {
          if ("layout/dialog_unlimited_hint_0".equals(tag)) {
            return new DialogUnlimitedHintBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_unlimited_hint is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDAILYBONUSTOP: {
          if ("layout/fragment_daily_bonus_top_0".equals(tag)) {
            return new FragmentDailyBonusTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_daily_bonus_top is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMAIN: {
          if ("layout/fragment_main_0".equals(tag)) {
            return new FragmentMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTME: {
          if ("layout/fragment_me_0".equals(tag)) {
            return new FragmentMeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_me is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTHEMEIMAGELIST: {
          if ("layout/fragment_theme_image_list_0".equals(tag)) {
            return new FragmentThemeImageListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_theme_image_list is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITIESFOOTER: {
          if ("layout/item_activities_footer_0".equals(tag)) {
            return new ItemActivitiesFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activities_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITIESHEADER: {
          if ("layout/item_activities_header_0".equals(tag)) {
            return new ItemActivitiesHeaderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activities_header is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMACTIVITYVIEW: {
          if ("layout/item_activity_view_0".equals(tag)) {
            return new ItemActivityViewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_activity_view is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHALLENGEJIGSAWCONTENT: {
          if ("layout/item_challenge_jigsaw_content_0".equals(tag)) {
            return new ItemChallengeJigsawContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_challenge_jigsaw_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCHALLENGENORMALCONTENT: {
          if ("layout/item_challenge_normal_content_0".equals(tag)) {
            return new ItemChallengeNormalContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_challenge_normal_content is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLOADINGFOOTER: {
          if ("layout/item_loading_footer_0".equals(tag)) {
            return new ItemLoadingFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_loading_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTWALLPAPERFINISHPAGE: {
          if ("layout/layout_wallpaper_finish_page_0".equals(tag)) {
            return new LayoutWallpaperFinishPageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_wallpaper_finish_page is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWINSPAIRATIONTOPIC: {
          if ("layout/view_inspairation_topic_0".equals(tag)) {
            return new ViewInspairationTopicBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_inspairation_topic is invalid. Received: " + tag);
        }
        // Every constant stored in the lookup has its own case through this last one, so a known
        // layout id always either returns a binding or throws and never falls out of the switch.
        case  LAYOUT_VIEWPRAYERDAY: {
          if ("layout/view_prayer_day_0".equals(tag)) {
            return new ViewPrayerDayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_prayer_day is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is not in INTERNAL_LAYOUT_ID_LOOKUP; a null here tells the
    // caller this mapper has no binding for that layout.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null is handled before touching the holder, so a null tag never reaches the HashMap or
    // triggers loading of LayoutNameIdHolder.
    if (tag == null) {
      return 0;
    }
    // The first reference to LayoutNameIdHolder here makes the JVM load that class and run its
    // static block, so the tag map is only built if getLayoutId is ever called with a non-null
    // tag.
    Integer tmpVal = LayoutNameIdHolder.layoutIdsByName.get(tag);
    // The null check comes before unboxing, because unboxing a missing Integer would throw
    // NullPointerException; absent tags therefore map to 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views,
      int layoutId) {
    // Checked first so that views[0] below is never read from an empty or null array.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the tags of the other views in the array are not
      // inspected at all.
      final Object tag = views[0].getTag();
      // As in the single-view overload, a known layout whose first view has no tag throws here,
      // before the switch is reached.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No case is listed, so for every layout id in the lookup this overload ends at the null
      // return once the tag check passes.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = BrIdNameHolder.namesByBrId.get(localId);
    return tmpVal;
  }

  /**
   * Holds the tag-to-layout map in its own nested class so that the map is built when getLayoutId
   * first reaches it rather than when DataBinderMapperImpl itself loads.
   */
  private static class LayoutNameIdHolder {
    /**
     * Holds 37 entries: one per layout plus a second key for the sw600dp variant of activity_main.
     * HashMap rounds the requested 37 up to a 64-slot table whose 0.75 resize threshold is 48, so
     * filling it below causes no rehash.
     */
    static final HashMap<String, Integer> layoutIdsByName = new HashMap<String, Integer>(37);

    static {
      // Keys have the form folder prefix, slash, layout name, then "_0", and they must equal the
      // strings compared in getDataBinder for the forward and reverse lookups to agree.
      layoutIdsByName.put("layout/activity_activity_explain_0", R.layout.activity_activity_explain);
      layoutIdsByName.put("layout/activity_color_draw_0", R.layout.activity_color_draw);
      layoutIdsByName.put("layout/activity_color_finish_0", R.layout.activity_color_finish);
      layoutIdsByName.put("layout/activity_daily_bonus_0", R.layout.activity_daily_bonus);
      layoutIdsByName.put("layout/activity_daily_medal_0", R.layout.activity_daily_medal);
      layoutIdsByName.put("layout/activity_debug_0", R.layout.activity_debug);
      layoutIdsByName.put("layout/activity_flexible_activities_0", R.layout.activity_flexible_activities);
      layoutIdsByName.put("layout/activity_inspiration_sec_list_0", R.layout.activity_inspiration_sec_list);
      layoutIdsByName.put("layout/activity_letter_of_thanks_0", R.layout.activity_letter_of_thanks);
      layoutIdsByName.put("layout/activity_main_0", R.layout.activity_main);
      // A second key that maps to the same resource id as the line above, so getLayoutId cannot
      // tell the two activity_main variants apart; only getDataBinder separates them, by tag.
      layoutIdsByName.put("layout-sw600dp/activity_main_0", R.layout.activity_main);
      layoutIdsByName.put("layout/activity_manage_subs_0", R.layout.activity_manage_subs);
      layoutIdsByName.put("layout/activity_pieces_puzzle_0", R.layout.activity_pieces_puzzle);
      layoutIdsByName.put("layout/activity_remove_account_0", R.layout.activity_remove_account);
      layoutIdsByName.put("layout/activity_splash_0", R.layout.activity_splash);
      layoutIdsByName.put("layout/activity_splash_old_0", R.layout.activity_splash_old);
      layoutIdsByName.put("layout/activity_subscription_0", R.layout.activity_subscription);
      layoutIdsByName.put("layout/activity_theme_image_list_0", R.layout.activity_theme_image_list);
      layoutIdsByName.put("layout/dialog_advert_hint_0", R.layout.dialog_advert_hint);
      layoutIdsByName.put("layout/dialog_daily_task_0", R.layout.dialog_daily_task);
      layoutIdsByName.put("layout/dialog_prayer_0", R.layout.dialog_prayer);
      layoutIdsByName.put("layout/dialog_prayer_keep_hint_0", R.layout.dialog_prayer_keep_hint);
      layoutIdsByName.put("layout/dialog_remove_ad_banner_0", R.layout.dialog_remove_ad_banner);
      layoutIdsByName.put("layout/dialog_unlimited_hint_0", R.layout.dialog_unlimited_hint);
      layoutIdsByName.put("layout/fragment_daily_bonus_top_0", R.layout.fragment_daily_bonus_top);
      layoutIdsByName.put("layout/fragment_main_0", R.layout.fragment_main);
      layoutIdsByName.put("layout/fragment_me_0", R.layout.fragment_me);
      layoutIdsByName.put("layout/fragment_theme_image_list_0", R.layout.fragment_theme_image_list);
      layoutIdsByName.put("layout/item_activities_footer_0", R.layout.item_activities_footer);
      layoutIdsByName.put("layout/item_activities_header_0", R.layout.item_activities_header);
      layoutIdsByName.put("layout/item_activity_view_0", R.layout.item_activity_view);
      layoutIdsByName.put("layout/item_challenge_jigsaw_content_0", R.layout.item_challenge_jigsaw_content);
      layoutIdsByName.put("layout/item_challenge_normal_content_0", R.layout.item_challenge_normal_content);
      layoutIdsByName.put("layout/item_loading_footer_0", R.layout.item_loading_footer);
      layoutIdsByName.put("layout/layout_wallpaper_finish_page_0", R.layout.layout_wallpaper_finish_page);
      layoutIdsByName.put("layout/view_inspairation_topic_0", R.layout.view_inspairation_topic);
      layoutIdsByName.put("layout/view_prayer_day_0", R.layout.view_prayer_day);
    }
  }

  /**
   * Holds the BR id names in a nested class so that the table is built on the first call to
   * convertBrIdToString.
   */
  private static class BrIdNameHolder {
    /**
     * Capacity 1 matches the single entry put below.
     */
    static final SparseArray<String> namesByBrId = new SparseArray<String>(1);

    static {
      // Id 0 is the only id mapped, so convertBrIdToString returns "_all" for 0 and null for any
      // other id.
      namesByBrId.put(0, "_all");
    }
  }
}
