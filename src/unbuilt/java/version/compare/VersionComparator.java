package version.compare;

import java.util.List;

/**
 * Target: 版本比较器抽象类
 */
public abstract class VersionComparator implements VersionRule {

    /**
     * Reads index 1 as the upper bound. A missing, unparsable or negative value means no limit.
     * Example: ["2","9"] gives 9, while ["2"] gives Integer.MAX_VALUE.
     */
    protected int parseUpperBound(List<String> versions) {
        int result = Integer.MAX_VALUE;
        if (versions == null || versions.size() <= 1)
            return result;
        try {
            result = Integer.parseInt(versions.get(1));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (result < 0)
            result = Integer.MAX_VALUE;
        return result;
    }

    /**
     * Reads index 0 as the lower bound. A missing, unparsable or negative value gives 0.
     */
    protected int parseLowerBound(List<String> versions) {
        int result = 0;
        if (versions == null || versions.size() <= 0)
            return result;
        try {
            result = Integer.parseInt(versions.get(0));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (result < 0)
            result = 0;
        return result;
    }

    /**
     * 一个版本序列是另一个版本序列的子集, 则包含了另一个版本序列的版本序列更新
     *
     * @param current 当前版本序列
     * @param other   比较的版本序列
     * @return >0 : current 小于 other, =0 : current 等于 other, <0 : current 大于 other
     */
    protected int compareLists(List<String> current, List<String> other) {
        if (isEmptyList(current) && isEmptyList(other))
            return 0;
        // An empty sequence is a subset of any other, so it is the older one.
        if (isEmptyList(current))
            return 1;
        if (isEmptyList(other))
            return -1;
        // containsAll ignores order and duplicates. ["a","b"] against ["a"] gives -1, and so does
        // ["a","a"] against ["a"].
        if (current.containsAll(other) && current.size() > other.size())
            return -1;
        if (other.containsAll(current) && other.size() > current.size())
            return 1;
        // Lists that only overlap, or that hold the same items with equal size, count as equal.
        return 0;
    }

    private static boolean isEmptyList(List<String> list) {
        return list == null || list.size() == 0;
    }
}
