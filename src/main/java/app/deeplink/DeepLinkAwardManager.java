/*
 * Validates reward deep links, keeps the list of claimed link ids as JSON in a file built from
 * getFileStreamPath, and performs the claim request. isValidLink, isExpired and isAlreadyClaimed
 * check the Uri's query parameters and the stored list without any network call. claim fetches the
 * award for the link id; when the body holds an award entity, it records the id, grants hints or
 * ad removal, and shows a toast. The claiming flag, shared by claim and its observer callbacks,
 * drops repeat calls until the request completes or fails.
 */
package app.deeplink;

import android.net.Uri;
import android.text.TextUtils;

import app.billing.PurchaseManager2;
import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;
import achievement2.DeepLinkRepository;

import com.google.gson.reflect.TypeToken;
import com.minovex.App;
import com.minovex.common.utils.ResponseUtils;
import com.minovex.common.utils.TimeUtils;
import com.minovex.data.network.api.bean.DeepLinkAward;
import com.minovex.library.base.FileUtils;
import com.minovex.library.base.GsonUtil;
import com.minovex.ui.business.pay.TipManager;
import toast.ToastUtils;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DeepLinkAwardManager {

    private DeepLinkRepository awardApi;
    /**
     * Set while a claim request is in flight; cleared in onComplete or onError.
     */
    private boolean claiming = false;

    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance to other threads.
     */
    private static volatile DeepLinkAwardManager instance;

    private DeepLinkAwardManager() {
        awardApi = new DeepLinkRepository(ApiManager.getAwardApi());
    }

    public static DeepLinkAwardManager getInstance() {
        // The lock is taken only while instance is still null, and null is checked again inside so
        // that two racing threads create a single manager.
        if (instance == null) {
            synchronized (DeepLinkAwardManager.class) {
                if (instance == null) {
                    instance = new DeepLinkAwardManager();
                }
            }
        }
        return instance;
    }

    /**
     * A valid link needs an id that isEmptyOrNull does not reject, plus a type. hint needs nothing
     * more. vip also needs android_alt_type remove_ads and a time_limit that isEmptyOrNull does
     * not reject; for example, type=vip&android_alt_type=remove_ads&time_limit=30 with an id
     * passes. Any other type, or vip with another alt type, is invalid.
     */
    public static boolean isValidLink(Uri uri) {
        String id = uri.getQueryParameter("id");
        if (TimeUtils.isEmptyOrNull(id)) {
            return false;
        }
        String type = uri.getQueryParameter("type");
        if (type == null) {
            return false;
        }
        if (type.equals("hint")) {
            return true;
        } else if (type.equals("vip")) {
            String alt_type = uri.getQueryParameter("android_alt_type");
            if (alt_type != null && alt_type.equals("remove_ads")) {
                String time_limit = uri.getQueryParameter("time_limit");
                return !TimeUtils.isEmptyOrNull(time_limit);
            }
        }
        return false;
    }

    public static boolean isExpired(Uri uri) {
        // expire_at is read as seconds and compared with the current milliseconds divided by 1000.
        // A missing value never expires; otherwise the link expires only once now is strictly
        // later, so expire_at=1000 is still valid at second 1000 and expired at 1001.
        String expire_at = uri.getQueryParameter("expire_at");
        if (TimeUtils.isEmptyOrNull(expire_at)) {
            return false;
        }
        long expireTime = Long.parseLong(expire_at);
        long currTime = System.currentTimeMillis() / 1000;
        return currTime > expireTime;
    }

    public static boolean isAlreadyClaimed(Uri uri) {
        final String id = uri.getQueryParameter("id");
        // Parses the stored JSON as a list; when the parse yields null, the link counts as not
        // claimed.
        List<String> claimedIds = GsonUtil.fromJsonType(readClaimedIdJson(),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        return claimedIds != null && claimedIds.contains(id);
    }

    public static String[] getClaimedIds() {
        // Reads the same stored data as an array, and returns null when the parse yields null.
        String[] claimedIds = GsonUtil.fromJsonType(readClaimedIdJson(),
                new TypeToken<String[]>() {
                }.getType());
        return claimedIds;
    }

    public void claim(final Uri uri) {
        // The flag is set before subscribing and reset in onComplete or onError, so a second call
        // while a request is pending does nothing.
        if (claiming) {
            return;
        }
        claiming = true;
        final String linkId = uri.getQueryParameter("id");
        awardApi.fetchDeepLinkAward(linkId).subscribe(new ObserverNoDataCheck<Response<CommonResponse<DeepLinkAward>>>() {
            @Override
            public void onNext(Response<CommonResponse<DeepLinkAward>> response) {
                // Success needs the whole chain to be non-null: response, body, data and
                // awardEntity. The id is saved before the reward is applied.
                if (response != null && response.body() != null && response.body().getData() != null && response.body().getData().awardEntity != null) {
                    // 领取成功
                    //记录本id已领取
                    saveClaimedId(linkId);
                    // 给奖励
                    applyReward(response.body().getData());
                    ToastUtils.showShortToast(R.string.link_award_claim_success);
                } else if (response != null && response.errorBody() != null) {
                    int code = ResponseUtils.parseStatusCode(response.errorBody());
                    if (code == 1002) {
                        ToastUtils.showShortToast(R.string.link_award_claim_no_times);
                    } else {
                        ToastUtils.showShortToast(R.string.pbn_err_msg_network_title);
                    }
                }
            }

            @Override
            public void onComplete() {
                claiming = false;
            }

            @Override
            public void onError(Throwable e) {
                // The flag is reset before super.onError, so it clears whatever the base observer
                // does next.
                claiming = false;
                super.onError(e);
            }
        });
    }

    /**
     * Dispatches on the type returned by the server, not the link's type. hint adds
     * awardEntity.count free tips, and vip grants ad removal, with timeLimit, only when vipType is
     * remove_ads. Any other type grants nothing.
     */
    private void applyReward(DeepLinkAward deepLinkAward) {
        if (deepLinkAward.type.equals("hint")) {
            TipManager.addFreeTips(deepLinkAward.awardEntity.count);
        } else if (deepLinkAward.type.equals("vip")) {
            if (deepLinkAward.awardEntity.vipType.equals("remove_ads")) {
                PurchaseManager2.getInstance().awardRemoveAds(deepLinkAward.awardEntity.timeLimit);
            }
        }
    }

    /**
     * Reads, modifies and rewrites the whole file, with append set to false. The id is added
     * without checking for an existing entry, unlike saveClaimedIds; a repeated entry does not
     * change the result of isAlreadyClaimed.
     */
    public static void saveClaimedId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        List<String> claimedIds = GsonUtil.fromJsonType(readClaimedIdJson(),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        if (claimedIds == null) {
            claimedIds = new ArrayList<>();
        }
        claimedIds.add(id);
        FileUtils.writeFile(getClaimedIdFile().getAbsolutePath(), GsonUtil.toJson(claimedIds), false);

    }

    /**
     * Merges the ids into the stored list, skipping those already present, including repeats
     * within ids itself; for example, stored [a] merged with [a, b, b] becomes [a, b].
     */
    public static void saveClaimedIds(String[] ids) {
        if (ids == null || ids.length == 0) {
            return;
        }
        List<String> claimedIds = GsonUtil.fromJsonType(readClaimedIdJson(),
                new TypeToken<ArrayList<String>>() {
                }.getType());
        if (claimedIds == null) {
            claimedIds = new ArrayList<>();
        }
        for (int i = 0; i < ids.length; i++) {
            if (!claimedIds.contains(ids[i])) {
                claimedIds.add(ids[i]);
            }
        }
        FileUtils.writeFile(getClaimedIdFile().getAbsolutePath(), GsonUtil.toJson(claimedIds), false);
    }

    private static File getClaimedIdFile() {
        return new File(App.getInstance().getFileStreamPath("deep_link_award") + "award_id_list.json");
    }

    private static String readClaimedIdJson() {
        return FileUtils.readFileLines(getClaimedIdFile(), -1);
    }

}
