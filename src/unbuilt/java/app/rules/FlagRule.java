/*
 * Checks the info's flag against whether the config's placement has an ad unit id from
 * AdSdkManager, then defers to TagListRule. An empty or "all" flag ignores the id, "yes" needs an
 * id, "no" needs none, and any other flag rejects. In isOlderThan, a specific flag ranks before an
 * empty or "all" one.
 */
package app.rules;

import android.text.TextUtils;

import app.adsdk.AdSdkManager;
import app.config.AdConfig;
import app.version.VersionInfo;
import version.compare.VersionComparator;
import version.compare.VersionRule;

public class FlagRule extends VersionComparator {

    @Override
    public boolean matchesCondition(AdConfig adConfig, VersionInfo info) {
        // The id is looked up before the flag is read, so AdSdkManager is consulted even when the
        // flag is "all".
        String placementId = AdSdkManager.getInstance().getAdUnitId(adConfig.getPlacement());
        //只判断yes/no/all
        if (!TextUtils.isEmpty(info.getFlag()) && !"all".equalsIgnoreCase(info.getFlag())) {
            //yes：要求该placement配置了id
            if ("yes".equalsIgnoreCase(info.getFlag()) && !TextUtils.isEmpty(placementId)) {
                return nextRule().matchesCondition(adConfig, info);
            }
            //no：要求该placement没有配置id
            if ("no".equalsIgnoreCase(info.getFlag()) && TextUtils.isEmpty(placementId)) {
                return nextRule().matchesCondition(adConfig, info);
            }
            //其余情况都不满足
            return true;
        }

        return nextRule().matchesCondition(adConfig, info);
    }

    @Override
    public boolean isOlderThan(VersionInfo firstRange, VersionInfo secondRange) {
        String firstFlag = firstRange.getFlag();
        String secondFlag = secondRange.getFlag();
        // An empty or null flag counts the same as "all". Example: with a first flag of "yes" and
        // a second of "", secondIsAll is true and firstIsAll is false, so the result is true.
        boolean firstIsAll = "all".equalsIgnoreCase(firstFlag) || TextUtils.isEmpty(firstFlag);
        boolean secondIsAll = "all".equalsIgnoreCase(secondFlag) || TextUtils.isEmpty(secondFlag);
        if (firstIsAll && secondIsAll) {
            return nextRule().isOlderThan(firstRange, secondRange);
        }
        if (firstIsAll) {
            return false;
        }
        if (secondIsAll) {
            return true;
        }
        //走到这里，两个flag都是具体值
        return nextRule().isOlderThan(firstRange, secondRange);
    }

    protected VersionRule nextRule() {
        return new TagListRule();
    }
}
