/*
 * Lazily created singleton that holds both mediations and picks one: selectAdapter sorts them by
 * platform count, largest first, and keeps the first whose every platform has an adapter.
 * getPlatforms, getConfigPath and lacksPlatform read that selection, so selectAdapter must have
 * run first or they fail on a null current. clearConfigFiles deletes the files of every mediation
 * except the selected one.
 */
package ad.mediation;

import android.content.Context;

import com.minovex.adsdk.common.Platform;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ads.adapter.AdapterRepository;

public class MediationManager implements Mediation {

    private final List<Mediation> adapters = new ArrayList<>();
    /**
     * Package-visible so BaseMediation can compare itself with the selection; null until
     * selectAdapter finds a usable mediation.
     */
    Mediation current;

    /**
     * 检查此适配器可用性
     */
    private boolean isUsable(Mediation adapter) {
        List<Platform> list = adapter.getPlatforms();
        // A mediation that lists no platforms is never chosen.
        if (list.isEmpty()) {
            return false;
        } else {
            for (Platform platform : list) {
                // 广告平台适配器未添加，不可用
                if (AdapterRepository.getInstance().createAdapter(platform) == null) {
                    return false;
                }
            }
        }
        // 检查通过，中介可用
        return true;
    }

    private static class InstanceHolder {
        /**
         * Built on first use of the holder class, which the JVM initializes once even when called
         * from several threads.
         */
        private static final MediationManager instance = new MediationManager();
    }

    @Override
    public void clearConfigFiles(Context context) {
        // 只删除非当前使用的广告配置文件
        for (Mediation mediation : adapters) {
            // Compared by identity; the selected mediation keeps its files, and the shared price
            // file stays with it.
            if (mediation != current) {
                mediation.clearConfigFiles(context);
            }
        }
    }

    public boolean lacksPlatform(String name) {
        Platform platform = Platform.fromStr(name);
        // Checks only the selected mediation's platforms.
        return !getPlatforms().contains(platform);
    }

    public void selectAdapter() {
        // 平台多的适配器排在前面
        Collections.sort(adapters, (o1, o2) -> Integer.compare(o2.getPlatforms().size(), o1.getPlatforms().size()));
        for (Mediation mediation : adapters) {
            if (isUsable(mediation)) {
                // 出来的是有可用广告平台的
                current = mediation;
                break;
            }
        }

        if (current == null) {
            // Thrown only when neither this call nor an earlier one has selected a mediation.
            throw new RuntimeException("no mediation adapter");
        }
        new StringBuilder().append("markConfigFile: ").append(current.getClass());
    }

    private MediationManager() {
        adapters.add(new MaxInhouseMediation());
        adapters.add(new MaxMediation());
    }

    public static MediationManager getInstance() {
        return InstanceHolder.instance;
    }

    @Override
    public List<Platform> getPlatforms() {
        return current.getPlatforms();
    }

    @Override
    public String getConfigPath(Context context) {
        return current.getConfigPath(context);
    }

}
