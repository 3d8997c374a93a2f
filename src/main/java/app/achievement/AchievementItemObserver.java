/*
 * Takes each return-group item emitted after a server-time check and hands it to the manager's
 * onAchievementReached with the stored callback, as a non-refresh.
 */
package app.achievement;

import app.network.ObserverNoDataCheck;

import com.minovex.data.db.entities.AchievementItemEntity;

class AchievementItemObserver extends ObserverNoDataCheck<AchievementItemEntity> {
    final ServerTimeObserver timeObserver;

    AchievementItemObserver(ServerTimeObserver timeObserver) {
        this.timeObserver = timeObserver;
    }

    @Override
    public void onNext(AchievementItemEntity value) {
        timeObserver.manager.onAchievementReached(timeObserver.callback, value, false);
    }
}
