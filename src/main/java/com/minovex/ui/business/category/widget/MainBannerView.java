/*
 * Horizontal, page-snapping banner strip that fills itself from two sources and turns pages on a
 * timer. bindActivity creates the adapter over the shared pages list, then subscribes to the
 * stored banners and to the server fetch. Each result replaces the whole list through showBanners,
 * and a server result does so only when it is non-empty. start and stop own the turning timer, and
 * showBanners restarts it if it was running. handleEvent forwards events to the rows.
 */
package com.minovex.ui.business.category.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.minovex.base.AbstractViewHolder;
import com.minovex.base.BaseEvent;
import com.minovex.common.CommonRecycleAdapter;
import com.minovex.common.analyze.AnalyticsHub;
import com.minovex.data.db.entities.MainBannerEntry;
import com.minovex.data.network.api.bean.MainBannerList;
import com.minovex.ui.business.category.item.BannerItem;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.ArrayList;
import java.util.List;

import achievement2.AppDatabaseHolder;
import achievement2.BannerRepository;
import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.ObserverNoDataCheck;

/**
 * The gallery's banner strip: the stored banners first, then the server's, one page each, turning
 * every few seconds while started. A tap opens the banner's link (BannerItem).
 */
public class MainBannerView extends RecyclerView {
    private static final long TURN_DELAY = 5000;

    /**
     * Backing list given to the adapter; it is changed only in showBanners, and each change is
     * followed by notifyDataSetChanged.
     */
    private final List<BannerPage> pages = new ArrayList<>();
    private CommonRecycleAdapter<BannerPage> adapter;
    /**
     * True between start and stop; tells showBanners whether to restart the timer.
     */
    private boolean started;

    private final Runnable turnRunnable = new Runnable() {
        @Override
        public void run() {
            // With fewer than two pages the runnable returns without reposting itself, so turning
            // stays off until start runs again, for example when showBanners refills the list
            // while started.
            if (adapter == null || adapter.getItemCount() < 2) {
                return;
            }
            LinearLayoutManager lm = (LinearLayoutManager) getLayoutManager();
            // Wraps to the first page after the last: with 3 pages and page 2 visible, next is (2
            // + 1) % 3 = 0.
            int next = (lm.findFirstVisibleItemPosition() + 1) % adapter.getItemCount();
            smoothScrollToPosition(next);
            // Reposts itself, so pages turn every TURN_DELAY milliseconds until stop removes it.
            postDelayed(this, TURN_DELAY);
        }
    };

    public MainBannerView(@NonNull Context context) {
        this(context, null);
    }

    public MainBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        // The snap helper settles each scroll on a single page.
        new PagerSnapHelper().attachToRecyclerView(this);
    }

    public void bindActivity(Activity activity) {
        adapter = new CommonRecycleAdapter<>(activity, pages, this);
        setAdapter(adapter);
        BannerRepository repository = new BannerRepository(
                AppDatabaseHolder.getInstance().getDatabase().getMainBannerDao(), ApiManager.getBannerApi());
        // Both subscriptions call showBanners, and whichever result arrives later replaces the
        // pages shown by the other.
        repository.loadBanners().subscribe(new ObserverNoDataCheck<List<MainBannerEntry>>() {
            @Override
            public void onNext(List<MainBannerEntry> list) {
                showBanners(list);
            }
        });
        repository.fetchBanners().subscribe(new ObserverNoDataCheck<CommonResponse<MainBannerList>>() {
            @Override
            public void onNext(CommonResponse<MainBannerList> res) {
                if (res != null && res.getData() != null && res.getData().content != null
                        && res.getData().content.size() > 0) {
                    showBanners(res.getData().content);
                }
            }
        });
    }

    private void showBanners(List<MainBannerEntry> list) {
        // Ignored until bindActivity has created the adapter; an empty list clears the pages and
        // hides the view.
        if (adapter == null || list == null) {
            return;
        }
        pages.clear();
        for (MainBannerEntry entry : list) {
            pages.add(new BannerPage(entry));
        }
        adapter.notifyDataSetChanged();
        setVisibility(pages.isEmpty() ? GONE : VISIBLE);
        // Restarting resets the timer, so the first turn after new pages comes a full delay later.
        if (started) {
            stop();
            start();
        }
    }

    public void handleEvent(BaseEvent event) {
        if (adapter != null) {
            adapter.onEvent(event);
        }
    }

    public void start() {
        started = true;
        // Removing first keeps repeated start calls from stacking several timers.
        removeCallbacks(turnRunnable);
        postDelayed(turnRunnable, TURN_DELAY);
    }

    public void stop() {
        started = false;
        removeCallbacks(turnRunnable);
    }

    /**
     * One banner: its figure (or, for the daily picture entry, the picture's thumbnail) and title.
     */
    static class BannerPage extends BannerItem<MainBannerEntry, AbstractViewHolder> {

        BannerPage(MainBannerEntry data) {
            super(data, 0);
        }

        @Override
        protected int getLayoutId() {
            return R.layout.item_main_banner;
        }

        @Override
        protected AbstractViewHolder createViewHolder(View view) {
            return new AbstractViewHolder(view);
        }

        @Override
        public void bindViewHolder(AbstractViewHolder holder, boolean payload) {
            com.minovex.data.db.entities.MainBannerEntry entry = getData();
            String figure = entry.getFigure();
            // Falls back to the linked picture's thumbnail when the banner has no figure of its
            // own.
            if (TextUtils.isEmpty(figure) && entry.getImgEntity() != null) {
                figure = entry.getImgEntity().getThumbnail();
            }
            ImageView image = holder.findViewById(R.id.imgv_banner);
            Glide.with(image).load(figure).into(image);
            TextView title = holder.findViewById(R.id.txtv_banner_title);
            title.setText(entry.getTitle());
            title.setVisibility(TextUtils.isEmpty(entry.getTitle()) ? GONE : VISIBLE);
            holder.itemView.setOnClickListener(v -> openBannerLink());
            // The show event is logged once per entry object, however often the row is rebound.
            if (!entry.hasSendShow) {
                entry.hasSendShow = true;
                AnalyticsHub.logEventWithKeyValue("banner", "show", entry.getId());
            }
        }
    }
}
