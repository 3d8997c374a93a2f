package progress;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.files.ImgCacheManager;

/**
 * Remembers the pictures found finished while packs count their progress, so recounting a pack
 * (after each finished picture) reads the files of the unfinished ones only. A challenge clears it
 * when it closes, so the next one reads every picture again.
 */
public class ProgressCache {
    private static final ProgressCache INSTANCE = new ProgressCache();

    private final Set<String> doneIds = Collections.synchronizedSet(new HashSet<>());

    public static ProgressCache getInstance() {
        return INSTANCE;
    }

    public boolean isDone(String imgId) {
        if (doneIds.contains(imgId)) {
            return true;
        }
        boolean done = ImgCacheManager.isDoneId(imgId);
        if (done) {
            doneIds.add(imgId);
        }
        return done;
    }

    public void clear() {
        doneIds.clear();
    }
}
