/*
 * Abstract list item for a main banner entry that turns a banner click into in-app navigation or
 * an external link. openBannerLink logs the click, then prefers the Android URL over the generic
 * link. For the custom "bpbn" scheme, it maps the host to an action code and then runs that
 * action: posting an EventBus tab or category event, opening the drawing page, or showing
 * subscription, challenge or remove-ads screens. Any other scheme is opened with an ACTION_VIEW
 * intent, and every exception along the way is printed and swallowed.
 */
package com.minovex.ui.business.category.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.minovex.base.AbstractViewHolder;
import com.minovex.base.ListItem;
import com.minovex.common.analyze.AnalyticsHelper;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.common.utils.FeedbackUtils;
import com.minovex.common.utils.ImgEntityUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.library.base.MainThreadHandler;
import com.minovex.ui.activity.MainActivity;
import com.minovex.ui.business.category.event.GoCategoryEvent;
import com.minovex.ui.business.category.event.GoStoryTabEvent;
import com.minovex.ui.business.category.event.MyWorkTabEvent;
import com.minovex.ui.business.color.draw.ColorDrawActivity;
import com.minovex.ui.business.color.draw.ColorDrawHelper;
import com.minovex.ui.business.inspiration.challenge.ChallengeActivity;
import com.minovex.ui.business.setting.activity.subs.SubscriptionActivity;
import com.minovex.ui.fragment.MainFragment;
import com.minovex.ui.widget.RemoveAdsDialog;
import log.LogUtil;

import achievement2.AppDatabaseHolder;
import app.download.ImageLoader;

import org.greenrobot.eventbus.EventBus;

public abstract class BannerItem<MainBannerEntry, VH extends AbstractViewHolder>
        extends ListItem<com.minovex.data.db.entities.MainBannerEntry, VH> {


    protected void openBannerLink() {
        AnalyticsHub.logEventWithKeyValue( "banner", "click", getData().getId());

        String link = getData().link;
        String url = getData().getAndroidUrl();


        Uri uri = null;

        try {
            uri = Uri.parse(TextUtils.isEmpty(url) ? link : url);
            if ("bpbn".equals(uri.getScheme())) {

                // A string switch on null throws, so a missing host becomes "" and falls through
                // to the default code -1.
                String host = uri.getHost() == null ? "" : uri.getHost();
                int actionCode;
                // Hosts first map to codes and the codes then choose the action; the numbering
                // does not follow case order (purchase is 3, category is 2).
                switch (host) {
                    case "story":
                        actionCode = 0;
                        break;
                    case "detail":
                        actionCode = 1;
                        break;
                    case "purchase":
                        actionCode = 3;
                        break;
                    case "category":
                        actionCode = 2;
                        break;
                    case "activity":
                        actionCode = 4;
                        break;
                    case "remove_ad":
                        actionCode = 5;
                        break;
                    default:
                        actionCode = -1;
                        break;
                }

                switch (actionCode) {
                    case 0:
                        EventBus.getDefault().post(new GoStoryTabEvent());
                        break;
                    case 1:
                        // The query parameter "id" drives both a local database lookup and the
                        // ImageLoader request, which runs whether or not the entity exists.
                        String imgId = uri.getQueryParameter("id");
                        ImgEntity entity = AppDatabaseHolder.getInstance().getDatabase().getImgDao().getById(imgId);
                        ImageLoader.getInstance().openById(imgId);

                        // With no stored entity, the drawing page opens directly by id.
                        if (entity == null) {

                            ColorDrawActivity.Companion.startWithId(getContext(), imgId, "", "from_banner", false, false);

                        } else {
                            // The edit state is refreshed before isComplete is read, so a finished
                            // picture sends the user to the My Work tab instead of the drawing
                            // page.
                            ImgEntityUtils.refreshEditState( entity);
                            if (entity.isComplete) {
                                EventBus.getDefault().post(new MyWorkTabEvent());
                            } else {
                                if (getContext() instanceof Activity) {
                                    // Non-Activity contexts cannot use the helper, so they open
                                    // the drawing page directly; with the helper, only onComplete
                                    // opens it and onClose does nothing.
                                    ColorDrawHelper.INSTANCE.toColorDrawPage((Activity) getContext(), entity, new ColorDrawHelper.ResultCallback() {
                                        @Override
                                        public void onComplete() {
                                            ColorDrawActivity.Companion.startWithId(BannerItem.this.getContext(), imgId, "", "from_banner", false, false);
                                        }

                                        @Override
                                        public void onClose() {

                                        }
                                    });
                                } else {
                                    ColorDrawActivity.Companion.startWithId(getContext(), imgId, "", "from_banner", false, false);
                                }
                            }
                        }

                        break;
                    case 2:


                        // getQueryParameter returns null when category_key is absent, and that
                        // null is passed on both to MainFragment and to the delayed event.
                        String cate = uri.getQueryParameter("category_key");
                        MainFragment.setCategory(cate);
                        // The GoCategoryEvent is posted on the main thread one second after the
                        // category key has been stored.
                        MainThreadHandler.postOnMainThreadDelayed(() -> postGoCategoryEvent(cate), 1000L);


                        break;
                    case 3:
                        AnalyticsHelper.GalleryBannerAnalytics.logBannerClick("premium");
                        SubscriptionActivity.start(getContext(), 5);

                        break;
                    case 4:

                        AnalyticsHub.logEventWithKeyValue( "scr_activity", "show", "banner");

                        ChallengeActivity.startActivity(getContext());

                        break;
                    case 5:
                        AnalyticsHelper.GalleryBannerAnalytics.logBannerClick("remove_ads");
                        RemoveAdsDialog removeAdsDialog = new RemoveAdsDialog(getContext());
                        removeAdsDialog.setOwnerActivity((MainActivity) context);
                        removeAdsDialog.show();
                        break;

                    // Unknown bpbn hosts open the original link field, not the androidUrl, even
                    // when the URI was parsed from androidUrl.
                    case -1:
                    default:
                        FeedbackUtils.openUrl(getContext(), link);
                        break;
                }

            } else {
                // Non-bpbn URIs such as https links go to whatever app handles ACTION_VIEW.
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                startActivityLogged(getContext(), intent);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public BannerItem(com.minovex.data.db.entities.MainBannerEntry data, int type) {
        super(data, type);
    }

    /**
     * Writes a debug log line, then starts the activity; a null intent is ignored without logging
     * an error.
     */
    public static void startActivityLogged(Context context, Intent intent) {
        LogUtil.debug("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    /**
     * Static so the delayed lambda only captures the category key.
     */
    private static void postGoCategoryEvent(String cate) {
        EventBus.getDefault().post(new GoCategoryEvent(cate));
    }
}
