/*
 * Keeps the larger hint count: a higher local count is uploaded, otherwise the local count is set
 * to the remote one, so local 3 and remote 5 give 5.
 */
package sync;

import com.minovex.data.local.data.UserSyncData;
import com.minovex.ui.business.pay.TipManager;

public class HintSyncTask extends SyncTask {

    public HintSyncTask(UserSyncData data) {
        super(data);
    }

    @Override
    public void doSync() {
        super.doSync();
        int localHints = TipManager.getTipCount();
        if (localHints > data.hintCount) {
            data.hintCount = (localHints);
        } else {
            TipManager.syncTips(data.hintCount);
        }
    }
}
