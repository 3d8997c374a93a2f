package deeplink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.deeplink.DeepLinkAwardManager;

/**
 * Routes the deep link that opened the home screen. attach keeps the link of the activity's
 * intent (handle attaches the given activity when nothing is kept); handle hands it to the
 * listener once: a bonus picture (host "bonus", id and name), an
 * award link (checked by DeepLinkAwardManager: expired, already claimed, else to claim), a push
 * action (host "push", type plus the other query values as extras) or an external test picture
 * (host "external", ad_type and url).
 */
public class DeepLinkManager {
    public interface Listener {
        void onBonus(String bonusId, String bonusName);

        void onAward(Uri uri);

        void onExpired(Uri uri);

        void onAlreadyClaimed(Uri uri);

        void onOpenFromDeepLink();

        void onError(Exception e);

        void onPushAction(String action, Bundle bundle);

        void onExternalPicture(int adType, String url);
    }

    private static final String EXTRA_LINK_HANDLED = "deeplink_handled";

    private static volatile DeepLinkManager instance;
    private Uri pendingUri;

    private DeepLinkManager() {
    }

    public static DeepLinkManager getInstance() {
        if (instance == null) {
            synchronized (DeepLinkManager.class) {
                if (instance == null) {
                    instance = new DeepLinkManager();
                }
            }
        }
        return instance;
    }

    public void attach(Activity activity) {
        Intent intent = activity.getIntent();
        pendingUri = intent == null || intent.getBooleanExtra(EXTRA_LINK_HANDLED, false)
                ? null : intent.getData();
    }

    public void handle(Listener listener, Activity activity) {
        if (pendingUri == null && activity != null) {
            attach(activity);
        }
        Uri uri = pendingUri;
        // Each link is handled once; a recreated activity does not claim it again.
        pendingUri = null;
        Intent intent = activity == null ? null : activity.getIntent();
        if (uri != null && intent != null && uri.equals(intent.getData())) {
            intent.putExtra(EXTRA_LINK_HANDLED, true);
        }
        if (uri == null || listener == null) {
            return;
        }
        try {
            listener.onOpenFromDeepLink();
            String host = uri.getHost();
            if ("bonus".equals(host)) {
                listener.onBonus(uri.getQueryParameter("id"), uri.getQueryParameter("name"));
            } else if ("push".equals(host)) {
                Bundle bundle = new Bundle();
                for (String key : uri.getQueryParameterNames()) {
                    bundle.putString(key, uri.getQueryParameter(key));
                }
                listener.onPushAction(uri.getQueryParameter("type"), bundle);
            } else if ("external".equals(host)) {
                listener.onExternalPicture(Integer.parseInt(uri.getQueryParameter("ad_type")),
                        uri.getQueryParameter("url"));
            } else if (DeepLinkAwardManager.isValidLink(uri)) {
                if (DeepLinkAwardManager.isExpired(uri)) {
                    listener.onExpired(uri);
                } else if (DeepLinkAwardManager.isAlreadyClaimed(uri)) {
                    listener.onAlreadyClaimed(uri);
                } else {
                    listener.onAward(uri);
                }
            }
        } catch (Exception e) {
            listener.onError(e);
        }
    }
}
