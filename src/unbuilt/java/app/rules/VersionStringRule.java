/*
 * Rejects a config whose app version, packed into an int, is below the info's version code, then
 * hands on to ListMatchRule. isOlderThan ranks by version code and sends equal codes down the
 * chain.
 */
package app.rules;

import app.config.AdConfig;
import app.version.VersionInfo;
import version.compare.VersionComparator;
import version.compare.VersionRule;

public class VersionStringRule extends VersionComparator {

    /**
     * Packs a dotted version into one int with three decimal digits per part. Example: "1.2.3"
     * gives 3*1 + 2*1000 + 1*1000000 = 1002003. A non-numeric part throws NumberFormatException.
     */
    private int parseVersionCode(String vCode) {
        String[] ary = vCode.split("\\.");
        int divisor = 1;
        int r = 0;
        for (int i = ary.length - 1; i >= 0; i--) {
            r += Integer.parseInt(ary[i]) * divisor;
            divisor *= 1000;
        }
        return r;
    }

    @Override
    public boolean matchesCondition(AdConfig adConfig, VersionInfo info) {
        if (parseVersionCode(adConfig.getVersion()) < info.getVersionCode()) {
           return true;
        }
        return nextRule().matchesCondition(adConfig, info);
    }

    @Override
    public boolean isOlderThan(VersionInfo firstRange, VersionInfo secondRange) {
        int a = firstRange.getVersionCode();
        int b = secondRange.getVersionCode();
        if (a == b) {
            return nextRule().isOlderThan(firstRange, secondRange);
        }
        // The codes differ here, and the info with the higher version code ranks first.
        return a > b;
    }

    protected VersionRule nextRule() {
        return new ListMatchRule();
    }
}
