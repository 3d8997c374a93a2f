/*
 * Contract with two checks: whether one VersionInfo is older than another, and whether an
 * AdConfig's condition matches a VersionInfo.
 */
package version.compare;

import ad.AdConfig;
import version.model.VersionInfo;

/**
 * Target: 版本判断规则
 */
public interface VersionRule {

    boolean isOlderThan(VersionInfo current, VersionInfo other);

    boolean matchesCondition(AdConfig config,
                             VersionInfo desc);
}
