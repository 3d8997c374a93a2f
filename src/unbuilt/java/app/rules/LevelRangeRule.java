/*
 * Checks the config's level against an optional integer range, inclusive at both ends. It defers
 * to DoubleRangeRule when the level fits or no range is set, and rejects otherwise. isOlderThan
 * returns true when the second range covers the first, and false when the first covers the second.
 */
package app.rules;

import android.text.TextUtils;

import java.util.List;

import app.config.AdConfig;
import app.version.VersionInfo;
import version.compare.VersionComparator;
import version.compare.VersionRule;

public class LevelRangeRule extends VersionComparator {

    @Override
    public boolean matchesCondition(AdConfig adConfig, VersionInfo info) {
        List<String> range = info.getLevelRange();
        // A missing list, or one not of size two, means no range is set.
        if (range != null && range.size() == 2) {
            int level = adConfig.getLevel();
            int min = 0;
            // An empty bound stays open, and Integer.parseInt throws NumberFormatException on a
            // bound that is not an integer. A negative min becomes 0, and a negative max means no
            // upper limit.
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

            // Example: range ["3", ""] gives min 3 and max Integer.MAX_VALUE, so level 3 passes on
            // and level 2 is rejected.
            if (min <= level && max >= level) {
                return nextRule().matchesCondition(adConfig, info);
            }
            return true;
        }

        return nextRule().matchesCondition(adConfig, info);
    }

    @Override
    public boolean isOlderThan(VersionInfo a, VersionInfo b) {
        List<String> first = a.getLevelRange();
        List<String> second = b.getLevelRange();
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

        // 互不覆盖，走下一级比较
        return nextRule().isOlderThan(a, b);
    }

    protected VersionRule nextRule() {
        return new DoubleRangeRule();
    }
}
