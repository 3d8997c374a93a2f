/*
 * Shows one month's header on the daily-bonus screen: month name and year, a description with the
 * finished-picture count coloured, and a trophy image. The month comes in through getInstance as a
 * Parcelable argument, is read back in onCreate and drawn in onViewCreated.
 */
package com.minovex.ui.business.dailybonus;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;

import com.minovex.common.base.BaseFragment;
import com.minovex.databinding.FragmentDailyBonusTopBinding;
import com.minovex.ui.business.dailybonus.entity.MonthInfo;
import com.minovex.ui.business.inspiration.challenge.ResourceLookup;

import holy.bible.biblegame.bibleverse.color.by.number.colorbynumber.paint.pixel.art.R;

import java.util.Calendar;
import java.util.Locale;

public class DailyBonusTopFragment extends BaseFragment {

  private MonthInfo monthInfo;
  private Activity activity;
  private FragmentDailyBonusTopBinding binding;
  /**
   * Never set or read in this class.
   */
  private long latestClkTrophyTime = 0;

  /**
   * Colours the last occurrence of highlight. When highlight is absent, the text is returned
   * without a span.
   * Needs an attached context for the colour lookup.
   */
  private SpannableStringBuilder getHighLightsTxt(String txt, String highlight) {
    SpannableStringBuilder ss = new SpannableStringBuilder(txt);
    int start = txt.lastIndexOf(highlight);
    int end = start + highlight.length();
    if (start != -1 && end <= txt.length()) {
      int color = getContext().getResources().getColor(R.color.finish_pic);
      ForegroundColorSpan span = new ForegroundColorSpan(color);
      ss.setSpan(span, start, end, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
    }
    return ss;
  }

  /**
   * Use this instead of the constructor: onCreate reads the month from the "month" argument, and
   * onViewCreated needs it.
   */
  public static DailyBonusTopFragment getInstance(MonthInfo month) {
    DailyBonusTopFragment fragment = new DailyBonusTopFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("month", month);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onAttach(@NonNull Context context) {
    super.onAttach(context);
    // Assumes the host context is an Activity; any other context throws here.
    activity = (Activity) context;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Bundle bundle = getArguments();
    monthInfo = bundle.getParcelable("month");
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    binding = DataBindingUtil.inflate(inflater, R.layout.fragment_daily_bonus_top, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    MonthInfo tempInfo = monthInfo;
    int year = tempInfo.year;
    int month = tempInfo.month;
    binding.monthTitle.setText(
        getResources().getStringArray(R.array.pbn_month_date_name)[month - 1] + " " + year);
    String count = String.valueOf(tempInfo.completePicCount);
    binding.monthDes.setText(getHighLightsTxt(
        getString(R.string.daily_bonus_month_des, count, String.valueOf(tempInfo.completeDays)), count));
    // The month's trophy once every day of it has a finished picture, its sketch until then
    // (the names DailyBonusManager's TROPHY_PREFIX and TROPHY_SKETCH_PREFIX start).
    Calendar calendar = Calendar.getInstance();
    // Clearing first leaves no time fields from now, so getActualMaximum gives the length of the
    // shown month, e.g. 28 for February of a non-leap year.
    calendar.clear();
    calendar.set(year, month - 1, 1);
    boolean allDays = tempInfo.completeDays >= calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    // The suffix is the four-digit year and two-digit month, e.g. month 3 becomes 03.
    String name = (allDays ? "daily_bonus_trophy_" : "daily_bonus_trophy_sketch_")
        + String.format(Locale.US, "%04d_%02d", year, month);
    int trophy = ResourceLookup.getDrawableId(view.getContext(), name);
    // A lookup result of 0 means no drawable has that name, and the layout's image stays.
    if (trophy != 0) {
      binding.trophyImage.setImageResource(trophy);
    }
  }


}
