/*
 * One link of a fixed rule chain: it checks the config's numeric value against an optional
 * two-bound range and otherwise defers to FlagRule. Across the chain, matchesCondition returns
 * true as soon as some link rejects the config, and false only when the last link finds nothing to
 * reject. isOlderThan returns true when the second range covers the first without being equal to
 * it, and false when the first covers the second.
 */
package app.rules;

import android.text.TextUtils;

import java.util.List;

import app.config.AdConfig;
import app.version.VersionInfo;
import version.compare.VersionComparator;
import version.compare.VersionRule;

public class DoubleRangeRule extends VersionComparator {

    @Override
    public boolean matchesCondition(AdConfig adConfig, VersionInfo info) {
        List<String> range = info.getDoubleRange();
        // A missing list, or one without exactly two entries, means no range, so this link passes
        // straight on.
        if (range != null && range.size() == 2) {
            double value = adConfig.getValue();
            // Bounds are parsed as double, like the value. An empty bound is open; a negative
            // min becomes 0 and a negative max means no limit.
            double min = 0;
            // Double.parseDouble throws NumberFormatException on a bound that is not a number.
            if (!TextUtils.isEmpty(range.get(0))) {
                min = Double.parseDouble(range.get(0));
            }
            if (min < 0) {
                min = 0;
            }

            double max = Integer.MAX_VALUE;
            if (!TextUtils.isEmpty(range.get(1))) {
                max = Double.parseDouble(range.get(1));
            }
            if (max < 0) {
                max = Integer.MAX_VALUE;
            }

            // 0 ~ inf为不关心的范围，跳到下一级比较
            if (min == 0 && max == Integer.MAX_VALUE) {
                return nextRule().matchesCondition(adConfig, info);
            }

            // The lower bound is exclusive and the upper bound inclusive. Example: range ["1.5",
            // "3"] lets 2.0 and 3.0 through but rejects 1.5.
            if (min < value && max >= value) {
                return nextRule().matchesCondition(adConfig, info);
            }
            // The value is outside the range, so the config is rejected without consulting later
            // rules.
            return true;
        }

        return nextRule().matchesCondition(adConfig, info);
    }

    @Override
    public boolean isOlderThan(VersionInfo a, VersionInfo b) {
        List<String> first = a.getDoubleRange();
        List<String> second = b.getDoubleRange();
        // parseLowerBound and parseUpperBound come from VersionComparator and return ints, so the
        // coverage checks below compare those int values.
        int amin = parseLowerBound(first);
        int amax = parseUpperBound(first);
        int bmin = parseLowerBound(second);
        int bmax = parseUpperBound(second);

        // 范围相同，走下一级比较
        if (amin == bmin && amax == bmax) {
            return nextRule().isOlderThan(a, b);
        }
        // a覆盖b条件
        if (amin <= bmin && amax >= bmax) {
            return false;
        }
        // b覆盖a条件
        if (bmin <= amin && bmax >= amax) {
            return true;
        }

        // Neither range covers the other, so the order is left to the next rule.
        return nextRule().isOlderThan(a, b);
    }

    protected VersionRule nextRule() {
        return new FlagRule();
    }

}
