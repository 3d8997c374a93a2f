/*
 * Checks the config's channel against the info's channel list, ignoring case. It defers to
 * ValueRule on a match or when the list is null or empty, and rejects otherwise. isOlderThan lets
 * compareLists decide and falls through to the next rule when that returns 0.
 */
package app.rules;

import app.config.AdConfig;
import app.version.VersionInfo;
import version.compare.VersionComparator;
import version.compare.VersionRule;

public class ListMatchRule extends VersionComparator {

    @Override
    public boolean matchesCondition(AdConfig adConfig, VersionInfo info) {
        //如果channels为空，为all
        if (info.getChannels() == null || info.getChannels().isEmpty()) {
            return nextRule().matchesCondition(adConfig, info);
        }

        int res = 0;
        for (String channel : info.getChannels()) {
            // Null entries are skipped, and a null config channel matches no entry, because
            // equalsIgnoreCase returns false for null.
            if (channel != null && channel.equalsIgnoreCase(adConfig.getChannel())) {
                res = 1;
                break;
            }
        }
        //有渠道一致
        if (res == 1) {
            return nextRule().matchesCondition(adConfig, info);
        }
        return true;
    }

    @Override
    public boolean isOlderThan(VersionInfo firstRange, VersionInfo secondRange) {
        int res = compareLists(firstRange.getChannels(), secondRange.getChannels());
        if (res == 0) {
            return nextRule().isOlderThan(firstRange, secondRange);
        }
        return res == 1;
    }


    protected VersionRule nextRule() {
        return new ValueRule();
    }
}
