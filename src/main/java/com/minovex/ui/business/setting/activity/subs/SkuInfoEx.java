/*
 * Turns Play Billing product details into display prices for one subscription and carries the held
 * subscription's state between screens as a Parcelable. fromProductDetails reads the first offer's
 * pricing phases and drops the free ones. When two or more paid phases remain, the first is
 * treated as an intro discount. It then fills in the price texts and period days. The getters
 * prefer the intro values whenever introPriceMicros is positive. Fields must be read and written
 * in exactly the same order in the Parcel constructor and writeToParcel.
 */
package com.minovex.ui.business.setting.activity.subs;

import android.os.Parcel;
import android.os.Parcelable;

import com.android.billingclient.api.ProductDetails;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One Play Billing subscription: its display prices (amounts in micros, where 1,000,000 micros
 * make one currency unit), and for the subscription the user holds its status, name, sku and
 * times (SubscribeStatusMngr).
 */
public class SkuInfoEx implements Parcelable {

    // 当前售卖价格
    private long priceMicros;

    /**
     * Currency sign plus the price in units; for example, 4,990,000 micros gives $4.99.
     */
    private String priceText;

    // 月平均售卖价格
    private String monthlyPriceText;

    /**
     * Price of the first paid phase when another paid phase follows it; 0 when there is no
     * discount.
     */
    private long introPriceMicros;

    private String introPriceText;

    private String introMonthlyPriceText;

    /**
     * Whatever is left of a formatted price after PriceUtils.stripPriceDigits; the regular phase's
     * value overwrites the intro one.
     */
    public String currencySymbol;

    /**
     * Divisor that turns micros into units; because it is a float, the price divisions are done in
     * floating point.
     */
    public float microsPerUnit = 1_000_000;


    /**
     * True when the first offer has more than one paid phase.
     */
    public boolean hasDiscount = false;

    /**
     * True when at least one phase of the first offer costs 0 or less.
     */
    public boolean hasFreePhase = false;

    // 订阅周期，天为单位
    private int periodDays;

    /**
     * Set to the monthCount passed to fromProductDetails. For the held subscription, one of
     * SubscribeStatusMngr's STATUS_* values (2: account on hold, 3/4: no usable subscription).
     */
    public int status;

    public String name;

    public String sku;

    public long startTime;

    public long endTime;

    /**
     * True while the subscription renews by itself; settings offer to restore one that does not.
     */
    public boolean restorable;

    public SkuInfoEx() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them; a new field must go at the same
     * position in both.
     */
    protected SkuInfoEx(Parcel in) {
        priceMicros = in.readLong();
        priceText = in.readString();
        monthlyPriceText = in.readString();
        introPriceMicros = in.readLong();
        introPriceText = in.readString();
        introMonthlyPriceText = in.readString();
        currencySymbol = in.readString();
        microsPerUnit = in.readFloat();
        hasDiscount = in.readByte() != 0;
        hasFreePhase = in.readByte() != 0;
        periodDays = in.readInt();
        status = in.readInt();
        name = in.readString();
        sku = in.readString();
        startTime = in.readLong();
        endTime = in.readLong();
        restorable = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(priceMicros);
        dest.writeString(priceText);
        dest.writeString(monthlyPriceText);
        dest.writeLong(introPriceMicros);
        dest.writeString(introPriceText);
        dest.writeString(introMonthlyPriceText);
        dest.writeString(currencySymbol);
        dest.writeFloat(microsPerUnit);
        dest.writeByte((byte) (hasDiscount ? 1 : 0));
        dest.writeByte((byte) (hasFreePhase ? 1 : 0));
        dest.writeInt(periodDays);
        dest.writeInt(status);
        dest.writeString(name);
        dest.writeString(sku);
        dest.writeLong(startTime);
        dest.writeLong(endTime);
        dest.writeByte((byte) (restorable ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<SkuInfoEx> CREATOR = new Creator<SkuInfoEx>() {
        @Override
        public SkuInfoEx createFromParcel(Parcel in) {
            return new SkuInfoEx(in);
        }

        @Override
        public SkuInfoEx[] newArray(int size) {
            return new SkuInfoEx[size];
        }
    };


    /**
     * monthCount must be positive because it divides the price, and when offers exist, the first
     * one needs at least one paid phase or get(0) throws. For example, a 29,990,000-micro phase
     * with monthCount 12 gives 29.99/12 = 2.49917, which formatAmount shows as 2.5. A null detail,
     * or one without offers, returns an empty object.
     */
    public static SkuInfoEx fromProductDetails(ProductDetails detail, int monthCount) {
        SkuInfoEx info = new SkuInfoEx();
        if (detail == null) {
            return info;
        }
        if (detail.getSubscriptionOfferDetails() != null && detail.getSubscriptionOfferDetails().size() > 0) {

            List<ProductDetails.SubscriptionOfferDetails> offerDetails = detail.getSubscriptionOfferDetails();
            List<ProductDetails.PricingPhase> pricingPhasesList = offerDetails.get(0).getPricingPhases().getPricingPhaseList();
            List<ProductDetails.PricingPhase> validPaidPhases = filterPaidPhases(pricingPhasesList);
            // Any dropped phase means the offer has a free phase.
            info.hasFreePhase = pricingPhasesList.size() > validPaidPhases.size();

            if (validPaidPhases.size() > 1) {//打折的情况
                info.hasDiscount = true;
                ProductDetails.PricingPhase discountPricing = validPaidPhases.get(0);
                info.currencySymbol = PriceUtils.stripPriceDigits(discountPricing.getFormattedPrice());
                info.introPriceMicros = discountPricing.getPriceAmountMicros();
                info.introPriceText = info.currencySymbol + info.introPriceMicros / info.microsPerUnit;
                float monthly = (info.introPriceMicros / info.microsPerUnit) / monthCount;
                info.introMonthlyPriceText = info.currencySymbol + formatAmount(monthly);
            }

            // The regular price is the second paid phase when there is a discount, otherwise the
            // first.
            ProductDetails.PricingPhase pricingPhase = validPaidPhases.get(info.hasDiscount ? 1 : 0);
            info.currencySymbol = PriceUtils.stripPriceDigits(pricingPhase.getFormattedPrice());
            info.priceMicros = pricingPhase.getPriceAmountMicros();
            info.priceText = info.currencySymbol + info.priceMicros / info.microsPerUnit;

            float monthly = (info.priceMicros / 1_000_000f) / monthCount;
            info.monthlyPriceText = info.currencySymbol + formatAmount(monthly);
            info.status = monthCount;
            info.periodDays = parseBillingPeriodDays(pricingPhase.getBillingPeriod());
        }
        return info;
    }

    /**
     * Keeps the phases priced above 0, in their original order; a null list gives an empty one.
     */
    public static List<ProductDetails.PricingPhase> filterPaidPhases(List<ProductDetails.PricingPhase> list) {
        List<ProductDetails.PricingPhase> result = new ArrayList<>();
        if (list != null) {
            for (ProductDetails.PricingPhase phase : list) {
                if (phase.getPriceAmountMicros() <= 0) {//过滤免费的阶段
                    continue;
                }
                result.add(phase);
            }
        }
        return result;
    }

    /**
     * Removes a trailing .00 or ,00 from strings longer than three characters; for example, 12,00
     * becomes 12.
     */
    private static String stripZeroCents(String txt) {
        if (txt != null && txt.length() > 3 && (txt.endsWith(".00") || txt.endsWith(",00"))) {
            return txt.substring(0, txt.length() - 3);
        }
        return txt;
    }

    /**
     * Formats in the default locale with at most two decimals and no grouping. For example,
     * 2.49917 becomes 2.5, or 2,5 in a locale that uses a decimal comma.
     */
    private static String formatAmount(float value) {
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        decimalFormat.applyPattern("###.##");
        String ret = decimalFormat.format(value);
        return stripZeroCents(ret);
    }

    /**
     * 解析订阅周期字段
     * 例如 P3Y6M4DT12H30M5S 代表3 years, 6 months, 4 days, 12 hours, 30 minutes, and 5 seconds
     *
     * @return 周期天数
     */
    public static int parseBillingPeriodDays(String billingPeriod) {
        // Null is treated as empty, which returns 0.
        if (billingPeriod == null) {
            billingPeriod = "";
        }
        int length = billingPeriod.length();
        if (length < 3) {
            return 0;
        }
        if (billingPeriod.charAt(0) != 'P') {
            return 0;
        }
        int i = 1;
        String rawDay = "";
        String periodUnit = "";
        // The digits after P form the count, and everything from the first non-digit on is the
        // unit. If no non-digit follows, both stay empty and 0 is returned.
        for (i = 1; i < length; i++) {
            char ch = billingPeriod.charAt(i);
            if (ch < '0' || ch > '9') {
                rawDay = billingPeriod.substring(1, i);
                periodUnit = billingPeriod.substring(i);
                break;
            }
        }
        try {
            int day = 0;
            if (rawDay.length() > 0) {
                day = Integer.valueOf(rawDay);
            }

            // For example, P1W gives 7, P1M gives 30, P1Y gives 365, and P3D keeps 3, since only
            // W, M and Y are converted. A unit longer than one letter, as in P1Y6M, also keeps the
            // count, giving 1.
            if (day > 0) {
                if (periodUnit.equals("W")) {
                    return day * 7;
                } else if (periodUnit.equals("M")) {
                    return day * 30;
                } else if (periodUnit.equals("Y")) {
                    return day * 365;
                }
            }
            return day;
        } catch (Exception e) {
            // A count with too many digits for an int fails to parse and ends here, giving 0.
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the intro text when an intro price exists, otherwise the regular one.
     */
    public String getPriceText() {
        if (introPriceMicros > 0) {
            return introPriceText;
        }
        return priceText;
    }

    public String getMonthlyPriceText() {
        if (introPriceMicros > 0) {
            return introMonthlyPriceText;
        }
        return monthlyPriceText;
    }

    /**
     * Price in units, using the intro price when present; for example, 4,990,000 micros gives
     * 4.99.
     */
    public float getPriceValue() {
        return (introPriceMicros > 0 ? introPriceMicros : priceMicros) / 1_000_000f;
    }

}
