/*
 * Follows the same pattern as the tag-list check, but compares the user's tag from
 * AdUserTagManager with the info's tags, then defers to VersionCodeRangeRule. contains uses
 * equals, so this match is case-sensitive, unlike the channel and country checks.
 */
package app.rules;

import app.ads.tracking.AdUserTagManager;
import app.config.AdConfig;
import app.version.VersionInfo;
import version.compare.VersionComparator;
import version.compare.VersionRule;

public class TagRule extends VersionComparator {
    @Override
    public boolean matchesCondition(AdConfig adConfig, VersionInfo info) {
        if (null == info.getTags() || info.getTags().isEmpty()) {
            return nextRule().matchesCondition(adConfig, info);
        }
        if (info.getTags().contains(AdUserTagManager.getInstance().getTagData().getTag())) {
            return nextRule().matchesCondition(adConfig, info);
        }
        return true;
    }

    @Override
    public boolean isOlderThan(VersionInfo firstRange, VersionInfo secondRange) {
        int res = compareLists(firstRange.getTags(), secondRange.getTags());
        if (res == 0) {
            return nextRule().isOlderThan(firstRange, secondRange);
        }
        return res == 1;
    }


    protected VersionRule nextRule() {
        return new VersionCodeRangeRule();
    }
}
