/*
 * Last link of the rule chain: it compares AdDataRepository's getDaysSinceUpdate value with an
 * optional integer range and ends the chain without calling another rule. Its isOlderThan orders
 * by range coverage only, with no further rule to fall back on.
 */
package app.rules;

import android.text.TextUtils;

import java.util.List;

import app.config.AdConfig;
import data.AdDataRepository;
import app.version.VersionInfo;
import version.compare.VersionComparator;

public class VersionCodeRangeRule extends VersionComparator {
    @Override
    public boolean matchesCondition(AdConfig adConfig, VersionInfo info) {
        List<String> range = info.getVersionCodeRange();
        if (range != null && range.size() == 2) {
            int dayes = AdDataRepository.getInstance().getDaysSinceUpdate();
            int min = 0;
            if (!TextUtils.isEmpty(range.get(0))) {
                min = Integer.parseInt(range.get(0));
            }
            if (min < 0) {
                min = 0;
            }

            int max = Integer.MAX_VALUE;
            if (!TextUtils.isEmpty(range.get(1))) {
                max = Integer.parseInt(range.get(1));
            }
            if (max < 0) {
                max = Integer.MAX_VALUE;
            }
            // Both ends are inclusive, and true, a rejection, means the count lies outside the
            // range. Example: range ["7", "30"] rejects 6 and 31 and passes 7 and 30.
            return min > dayes || max < dayes;
        }
        // With no usable range there is nothing to reject, so the chain ends with false.
        return false;
    }

    @Override
    public boolean isOlderThan(VersionInfo a, VersionInfo b) {
        List<String> first = a.getVersionCodeRange();
        List<String> second = b.getVersionCodeRange();
        int amin = parseLowerBound(first);
        int amax = parseUpperBound(first);
        int bmin = parseLowerBound(second);
        int bmax = parseUpperBound(second);

        // a覆盖b条件，返回false
        if (amin == bmin && amin == bmax) {
            return false;
        }
        if (amin <= bmin && amax >= bmax) {
            return false;
        }
        // b覆盖a条件，返回true
        if (bmin <= amin && bmax >= amax) {
            return true;
        }

        // Ranges that overlap without either covering the other are not ordered.
        return false;
    }
}
