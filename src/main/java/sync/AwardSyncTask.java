/*
 * Reconciles the remove-ads expiry and the claimed award ids with the server snapshot; the later
 * expiry wins and is written to whichever side is behind.
 */
package sync;

import app.billing.PurchaseManager2;
import app.deeplink.DeepLinkAwardManager;
import com.minovex.data.local.data.UserSyncData;

public class AwardSyncTask extends SyncTask {

    public AwardSyncTask(UserSyncData data) {
        super(data);
    }

    @Override
    public void doSync() {
        super.doSync();
        // Local milliseconds are integer-divided to whole seconds for the comparison but uploaded
        // with the fraction, so 5500 ms compares as 5 and uploads as 5.5.
        double maxExpiredTime = PurchaseManager2.getRemoveAdsExpiredTime() / 1000L;
        if(maxExpiredTime > data.awardRemoveAdExpireTimetamp){
            data.awardRemoveAdExpireTimetamp = (PurchaseManager2.getRemoveAdsExpiredTime() / 1000D);
        }else {
            PurchaseManager2.setRemoveAdsExpiredTime((long)data.awardRemoveAdExpireTimetamp * 1000L);
        }
        DeepLinkAwardManager.saveClaimedIds(data.receivedAwardsId);
        data.receivedAwardsId = DeepLinkAwardManager.getClaimedIds();
    }
}
