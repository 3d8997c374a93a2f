package com.minovex.ui.business.setting.fragment;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.minovex.common.base.BaseFragment;
import com.minovex.common.utils.FeedbackUtils;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

public class CompanyPolicyFragment extends BaseFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company_policy, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView txtEmail = view.findViewById(R.id.txt_email);
        // setOnClickListener below also makes the view clickable, so the view answers taps either
        // way.
        txtEmail.setClickable(true);
        // setFlags replaces the paint's whole flag set, so the existing flags are kept and underline
        // is added to them.
        txtEmail.getPaint().setFlags(txtEmail.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        txtEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FeedbackUtils.sendCopyrightEmail(getContext());
            }
        });
    }

    /**
     * Factory with no arguments, because the fragment keeps no bundle state.
     */
    public static CompanyPolicyFragment getInstance() {
        return new CompanyPolicyFragment();
    }
}
