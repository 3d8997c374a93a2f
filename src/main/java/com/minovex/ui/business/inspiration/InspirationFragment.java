/*
 * Fills the inspiration tab in two stages. initListData turns off load-more, subscribes to the
 * cached list and starts a refresh. refreshListData fetches page 0, saves it as the new cache,
 * updates the new-dot and rebuilds the list. Both paths feed dealData, which replaces itemList
 * with one TopicItem for each topic that has children. A ScrollToInspirationReferEvent scrolls to
 * the first topic that holds the given pack.
 */
package com.minovex.ui.business.inspiration;

import com.minovex.base.BaseEvent;
import com.minovex.base.ListItem;
import com.minovex.common.base.BaseRecycleFragment;
import com.minovex.common.base.ItemType;
import com.minovex.library.base.CollectionUtil;
import com.minovex.ui.business.category.event.ScrollToInspirationReferEvent;
import com.minovex.ui.business.inspiration.entity.InspirationListData;
import com.minovex.ui.business.inspiration.entity.NodesEntity;
import com.minovex.ui.business.inspiration.item.TopicItem;

import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import toast.ToastUtils;

/**
 * The home's inspiration tab: topics, each a row of challenge and theme packs. Shows the list
 * cached by the last load (or the start's preload) at once, then the server's.
 */
public class InspirationFragment extends BaseRecycleFragment {

    public static InspirationFragment newInstance() {
        return new InspirationFragment();
    }

    @Override
    public void initListData() {
        mSRefreshLayout.setEnableLoadMore(false);
        InspirationCacheManager.INSTANCE.readFirstInspirationList()
                .subscribe(new ObserverNoDataCheck<List<NodesEntity<NodesEntity>>>() {
                    @Override
                    public void onNext(List<NodesEntity<NodesEntity>> nodes) {
                        super.onNext(nodes);
                        // A refresh that already answered wins over the cache.
                        if (itemList.isEmpty()) {
                            dealData(nodes);
                        }
                    }
                });
        autoRefreshData();
    }

    @Override
    public void refreshListData() {
        // Only page 0 is requested, because the whole list arrives in one response.
        ApiManager.getPaintApi().getInspirationList(0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverNoDataCheck<CommonResponse<InspirationListData>>() {
                    @Override
                    public void onNext(CommonResponse<InspirationListData> response) {
                        super.onNext(response);
                        InspirationListData data = response.getData();
                        // A missing body or node list leaves both the cache and the shown items
                        // unchanged, and onComplete still ends the refresh.
                        if (data != null && data.nodes != null) {
                            // Saved before the list is rebuilt, so the next cache read returns
                            // this server list.
                            InspirationCacheManager.INSTANCE.saveFirstInspirationList(data.nodes);
                            InspirationCacheManager.INSTANCE.checkShowReddot(data.nodes);
                            dealData(data.nodes);
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        finishRefresh();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failure also ends the refresh indicator. The timeout toast shows only
                        // when nothing is on screen, meaning neither the cache nor an earlier load
                        // supplied items.
                        finishRefresh();
                        if (itemList.isEmpty()) {
                            ToastUtils.showShortToast(R.string.toast_err_timeout);
                        }
                    }
                });
    }

    @Override
    public void loadMoreListData() {
        // The whole list comes in one page.
        finishLoadMore();
    }

    private void dealData(List<NodesEntity<NodesEntity>> nodes) {
        // An empty or null list keeps the current items rather than clearing them.
        if (CollectionUtil.isEmpty(nodes)) {
            return;
        }
        itemList.clear();
        for (NodesEntity<NodesEntity> topic : nodes) {
            // Topics without children are skipped, so itemList indices can differ from node
            // indices. The scroll handler therefore searches itemList itself.
            if (!CollectionUtil.isEmpty(topic.getChildren())) {
                itemList.add(new TopicItem(topic, ItemType.NORMAL));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Opening the tab marks its packs as seen, which takes its new-dot away.
     */
    @Override
    protected void lazyLoad() {
        super.lazyLoad();
        InspirationCacheManager.INSTANCE.refreshIdStatus();
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // The event is ignored while the list view does not exist.
        if (event instanceof ScrollToInspirationReferEvent && rv_RecycleList != null) {
            String packId = ((ScrollToInspirationReferEvent) event).themeId;
            for (int i = 0; i < itemList.size(); i++) {
                ListItem item = itemList.get(i);
                // Scrolls to the first topic holding the pack and stops there. If no topic holds
                // it, the list does not scroll.
                if (item instanceof TopicItem && ((TopicItem) item).containsPack(packId)) {
                    rv_RecycleList.scrollToPosition(i);
                    break;
                }
            }
        }
    }
}
