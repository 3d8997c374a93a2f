/*
 * Checks the user's tag name from AdUserTagManager against the info's tag list. It defers to
 * TagRule on a match or when the list is null or empty, and rejects in any other case. Ordering is
 * left to compareLists, and a 0 result passes to the next rule.
 */
package app.rules;

import app.ads.tracking.AdUserTagManager;
import app.config.AdConfig;
import app.version.VersionInfo;
import version.compare.VersionComparator;
import version.compare.VersionRule;

public class TagListRule  extends VersionComparator {

    @Override
    public boolean matchesCondition(AdConfig adConfig, VersionInfo info) {
        if (null == info.getTagList() || info.getTagList().isEmpty()) {
            return nextRule().matchesCondition(adConfig, info);
        }
        if (info.getTagList().contains(AdUserTagManager.getInstance().getTagData().getTagName())) {
            return nextRule().matchesCondition(adConfig, info);
        }
        return true;
    }

    @Override
    public boolean isOlderThan(VersionInfo firstRange, VersionInfo secondRange) {
        int res = compareLists(firstRange.getTagList(), secondRange.getTagList());
        if (res == 0) {
            return nextRule().isOlderThan(firstRange, secondRange);
        }
        return res == 1;
    }


    protected VersionRule nextRule() {
        return new TagRule();
    }
}
