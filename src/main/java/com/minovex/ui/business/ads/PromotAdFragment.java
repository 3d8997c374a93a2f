/*
 * Built through getInstance, which stores the ad id and the store link as arguments so they come
 * back when the fragment is recreated; onViewCreated reads them, shows the id as the app label and
 * wires both buttons. Either button ends in close, which tells PromotAdManager's close listener
 * and then finishes the host activity.
 */
package com.minovex.ui.business.ads;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

/**
 * The cross-promotion page of one of our apps: "Install" opens its store page and marks it
 * handled so it is not offered again; closing tells PromotAdManager's close listener.
 */
public class PromotAdFragment extends Fragment {
    private static final String ARG_AD_ID = "ad_id";
    private static final String ARG_LINK = "link";

    public static PromotAdFragment getInstance(String adId, String link) {
        PromotAdFragment fragment = new PromotAdFragment();
        Bundle args = new Bundle();
        args.putString(ARG_AD_ID, adId);
        args.putString(ARG_LINK, link);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_promot_ad, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // requireArguments throws if the fragment was made without getInstance.
        String adId = requireArguments().getString(ARG_AD_ID);
        String link = requireArguments().getString(ARG_LINK);
        ((TextView) view.findViewById(R.id.tv_promot_app)).setText(adId);
        view.findViewById(R.id.btn_install).setOnClickListener(v -> {
            // The click is tracked and the ad marked handled before the store is opened, so both
            // happen even when no app can open the link.
            PromotAdManager.getDefault().trackAdClick(adId);
            PromotAdManager.getDefault().markAdHandled(adId);
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            close(adId);
        });
        view.findViewById(R.id.img_close).setOnClickListener(v -> {
            PromotAdManager.getDefault().trackAdClose(adId);
            close(adId);
        });
    }

    private void close(String adId) {
        // The listener hears first; once the fragment is detached getActivity is null, and then
        // only the listener is told.
        PromotAdManager.getDefault().notifyCloseListener(adId);
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
