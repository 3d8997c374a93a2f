/*
 * Exposes typed, final references to the views of R.layout.fragment_me, one field per view, and
 * static factories that either inflate that layout or attach to a view already inflated from it.
 * The overloads without a component pass DataBindingUtil's default component. Every path ends in
 * ViewDataBinding, which picks the concrete subclass for the layout id and fills these fields
 * through the constructor. vsEmpty is a ViewStubProxy rather than a view, so the layout behind it
 * exists only after the stub has been inflated.
 */
package com.minovex.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.minovex.ui.widget.TextSwitchView;

import de.hdodenhof.circleimageview.CircleImageView;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public abstract class FragmentMeBinding extends ViewDataBinding {
    @NonNull
    public final TextView achieveProgress;

    /**
     * Typed only as View, so callers get no subtype methods without a cast; the same holds for
     * prayerEntrance, progressRoot, purchaseView and recentlyListLine.
     */
    @NonNull
    public final View achieveView;

    @NonNull
    public final AppBarLayout appbar;

    @NonNull
    public final CollapsingToolbarLayout ctlToolBar;

    @NonNull
    public final ImageView icPremium;

    @NonNull
    public final ImageView imgLoginFrom;

    @NonNull
    public final CircleImageView imgLoginIcon;

    @NonNull
    public final ImageView imgSyncData;

    @NonNull
    public final ImageView imgTipClose;

    @NonNull
    public final ImageView imgvSetting;

    @NonNull
    public final ImageView imgvSettingToolbar;

    @NonNull
    public final ImageView ivAchieve;

    @NonNull
    public final ConstraintLayout jigsawEntrance;

    @NonNull
    public final TextView jigsawNum;

    @NonNull
    public final LinearLayout layoutSyncData;

    @NonNull
    public final RelativeLayout layoutSyncTip;

    @NonNull
    public final ImageView newUserTaskGuideAchievement;

    @NonNull
    public final ImageView newUserTaskGuideSetting;

    @NonNull
    public final ImageView newUserTaskShareOrSaveGuideIv;

    @NonNull
    public final View prayerEntrance;

    @NonNull
    public final TextSwitchView premiumContent;

    @NonNull
    public final View progressRoot;

    @NonNull
    public final View purchaseView;

    @NonNull
    public final RecyclerView recentlyList;

    @NonNull
    public final View recentlyListLine;

    @NonNull
    public final TextView recentlyTitle;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final ConstraintLayout relalTitleBar;

    @NonNull
    public final CoordinatorLayout rootLayout;

    @NonNull
    public final TextView textLastSyncTime;

    @NonNull
    public final TextView textLogin;

    @NonNull
    public final TextView textMyWork;

    @NonNull
    public final TextView textSyncData;

    @NonNull
    public final TextView textSyncing;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView tvBadgeContent;

    @NonNull
    public final TextView tvBadger;

    @NonNull
    public final TextView tvPremiumName;

    @NonNull
    public final TextView txtvTitle;

    /**
     * Wraps a ViewStub. The stub's layout, and any binding for it, exist only after inflation
     * through this proxy, so check isInflated or getBinding before using them; before that, only
     * the ViewStub itself is reachable.
     */
    @NonNull
    public final ViewStubProxy vsEmpty;

    /**
     * Called by the concrete subclass with the views it has already looked up. Arguments are
     * stored by parameter position, so two same-typed views swapped at the call site would be
     * bound to the wrong fields without any error. _localFieldCount is the number of observable
     * fields the subclass tracks.
     */
    protected FragmentMeBinding(Object _bindingComponent, View _root, int _localFieldCount,
        TextView achieveProgress, View achieveView, AppBarLayout appbar,
        CollapsingToolbarLayout ctlToolBar, ImageView icPremium, ImageView imgLoginFrom,
        CircleImageView imgLoginIcon, ImageView imgSyncData, ImageView imgTipClose,
        ImageView imgvSetting, ImageView imgvSettingToolbar, ImageView ivAchieve,
        ConstraintLayout jigsawEntrance, TextView jigsawNum, LinearLayout layoutSyncData,
        RelativeLayout layoutSyncTip, ImageView newUserTaskGuideAchievement,
        ImageView newUserTaskGuideSetting, ImageView newUserTaskShareOrSaveGuideIv,
        View prayerEntrance, TextSwitchView premiumContent, View progressRoot, View purchaseView,
        RecyclerView recentlyList, View recentlyListLine, TextView recentlyTitle,
        RecyclerView recyclerView, ConstraintLayout relalTitleBar, CoordinatorLayout rootLayout,
        TextView textLastSyncTime, TextView textLogin, TextView textMyWork, TextView textSyncData,
        TextView textSyncing, Toolbar toolbar, TextView tvBadgeContent, TextView tvBadger,
        TextView tvPremiumName, TextView txtvTitle, ViewStubProxy vsEmpty) {
        // The base class stores the component and root and sizes its observer table from
        // _localFieldCount before any field here is set.
        super(_bindingComponent, _root, _localFieldCount);
        this.achieveProgress = achieveProgress;
        this.achieveView = achieveView;
        this.appbar = appbar;
        this.ctlToolBar = ctlToolBar;
        this.icPremium = icPremium;
        this.imgLoginFrom = imgLoginFrom;
        this.imgLoginIcon = imgLoginIcon;
        this.imgSyncData = imgSyncData;
        this.imgTipClose = imgTipClose;
        this.imgvSetting = imgvSetting;
        this.imgvSettingToolbar = imgvSettingToolbar;
        this.ivAchieve = ivAchieve;
        this.jigsawEntrance = jigsawEntrance;
        this.jigsawNum = jigsawNum;
        this.layoutSyncData = layoutSyncData;
        this.layoutSyncTip = layoutSyncTip;
        this.newUserTaskGuideAchievement = newUserTaskGuideAchievement;
        this.newUserTaskGuideSetting = newUserTaskGuideSetting;
        this.newUserTaskShareOrSaveGuideIv = newUserTaskShareOrSaveGuideIv;
        this.prayerEntrance = prayerEntrance;
        this.premiumContent = premiumContent;
        this.progressRoot = progressRoot;
        this.purchaseView = purchaseView;
        this.recentlyList = recentlyList;
        this.recentlyListLine = recentlyListLine;
        this.recentlyTitle = recentlyTitle;
        this.recyclerView = recyclerView;
        this.relalTitleBar = relalTitleBar;
        this.rootLayout = rootLayout;
        this.textLastSyncTime = textLastSyncTime;
        this.textLogin = textLogin;
        this.textMyWork = textMyWork;
        this.textSyncData = textSyncData;
        this.textSyncing = textSyncing;
        this.toolbar = toolbar;
        this.tvBadgeContent = tvBadgeContent;
        this.tvBadger = tvBadger;
        this.tvPremiumName = tvPremiumName;
        this.txtvTitle = txtvTitle;
        this.vsEmpty = vsEmpty;
    }

    /**
     * Inflates R.layout.fragment_me against root. With attachToRoot true the new view is added to
     * root; with false, root only supplies layout parameters. The component is DataBindingUtil's
     * default, which stays null unless one was set globally.
     */
    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Overload with an explicit component. inflateInternal inflates through DataBindingUtil and
     * returns the resulting binding cast to this type.
     */
    @NonNull
    @Deprecated
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, root, attachToRoot, component);
    }

    /**
     * Inflates without a parent, so the new root gets no layout parameters from a container, and
     * the caller must add getRoot() to a view tree itself.
     */
    @NonNull
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Same as the overload above, but with an explicit component; the parent is always null and
     * attach is always false.
     */
    @NonNull
    @Deprecated
    public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable Object component) {
        return ViewDataBinding.<FragmentMeBinding>inflateInternal(inflater, R.layout.fragment_me, null, false, component);
    }

    /**
     * Binds a view already inflated from R.layout.fragment_me instead of inflating a new one. If
     * the view already carries a binding, that binding is returned rather than a new one being
     * built.
     */
    public static FragmentMeBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static FragmentMeBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast assumes the view came from R.layout.fragment_me; the layout id passed here is
        // what selects the matching implementation class.
        return (FragmentMeBinding)bind(component, view, R.layout.fragment_me);
    }
}
