/*
 * Checks the info's country against the config's country, ignoring case. It defers to
 * LevelRangeRule when they agree or when the info's country is empty or "all". isOlderThan ranks
 * an info with a specific country before one without, and sends ties of either kind to the next
 * rule.
 */
package app.rules;

import android.text.TextUtils;

import app.config.AdConfig;
import app.version.VersionInfo;
import version.compare.VersionComparator;
import version.compare.VersionRule;

public class ValueRule extends VersionComparator {

    @Override
    public boolean matchesCondition(AdConfig adConfig, VersionInfo info) {
        //配置了具体国家且不一致时不满足
        if (!TextUtils.isEmpty(info.getCountry())
                && !"all".equalsIgnoreCase(info.getCountry())
                && !info.getCountry().equalsIgnoreCase(adConfig.getCountry())
        ) {
            return true;
        }

        return nextRule().matchesCondition(adConfig, info);
    }

    @Override
    public boolean isOlderThan(VersionInfo firstRange, VersionInfo secondRange) {

        String firstCountry = firstRange.getCountry();
        String secondCountry = secondRange.getCountry();
        boolean firstIsAll = "all".equalsIgnoreCase(firstCountry) || TextUtils.isEmpty(firstCountry);
        boolean secondIsAll = "all".equalsIgnoreCase(secondCountry) || TextUtils.isEmpty(secondCountry);
        if (firstIsAll && secondIsAll) {
            return nextRule().isOlderThan(firstRange, secondRange);
        }
        if (firstIsAll) {
            return false;
        }
        if (secondIsAll) {
            return true;
        }
        //走到这里，两个country都是具体值
        return nextRule().isOlderThan(firstRange, secondRange);
    }

    protected VersionRule nextRule() {
        return new LevelRangeRule();
    }

}
