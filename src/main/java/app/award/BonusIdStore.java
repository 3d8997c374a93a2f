/*
 * Keeps a map from id to a boolean flag, read once from a JSON file when the singleton is created
 * and written back whole after every change. Ids are added with false; getFirstPending finds a
 * false entry and hasClaimed looks for a true one.
 */
package app.award;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.minovex.App;
import com.minovex.library.base.FileUtils;
import com.minovex.library.base.GsonUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class BonusIdStore {
    private static BonusIdStore instance;
    /**
     * Static, so the map is shared by the whole process and replaced by setStates.
     */
    private static volatile HashMap<String, Boolean> states;

    private BonusIdStore() {
        // An empty file starts an empty map; a parse failure or a null result also leaves an empty
        // map.
        String json = readFile();
        if (TextUtils.isEmpty(json)) {
            states = new HashMap<>();
        } else {
            try {
                states = GsonUtil.fromJsonType(json, new TypeToken<HashMap<String, Boolean>>() {
                }.getType());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (states == null) {
                states = new HashMap<>();
            }
        }
    }

    public static BonusIdStore getInstance() {
        if (instance == null) {
            synchronized (BonusIdStore.class) {
                if (instance == null) {
                    instance = new BonusIdStore();
                }
            }
        }
        return instance;
    }

    private void save() {
        // Serialises the whole map on each call, so every mutation costs a full file write.
        FileUtils.writeFile(getFile().getAbsolutePath(), GsonUtil.toJson(states), false);
    }

    public static void setStates(HashMap<String, Boolean> states) {
        BonusIdStore.states = states;
        BonusIdStore.getInstance().save();
    }

    /**
     * 添加id
     */
    public void addId(String id) {
        // Known ids are left alone, so an id already set to true is not reset; new ids start as
        // false.
        if (states.containsKey(id)) {
            return;
        }
        states.put(id, false);
        save();
    }
    public String getFirstPending() {
        // Returns the first false entry in HashMap iteration order, which has no defined ordering,
        // or an empty string when none is false.
        for (Map.Entry<String, Boolean> entry : states.entrySet()) {
            if (!entry.getValue())
                return  entry.getKey();
        }
        return "";
    }

    public boolean contains(String id) {
        if (TextUtils.isEmpty(id))
            return false;

        return states.containsKey(id);
    }


    public boolean hasClaimed() {
        for (Map.Entry<String, Boolean> e : states.entrySet()) {
            if (e.getValue())
                return true;
        }
        return false;
    }

    public void removeId(String id) {
        states.remove(id);
        save();
    }

    public void putId(String id, boolean value) {
        // Empty ids are ignored, matching contains, which reports them as absent.
        if (TextUtils.isEmpty(id))
            return;

        states.put(id, value);
        save();
    }

    private File getFile() {
        return new File(App.getInstance().getFileStreamPath("color_image_list") + "bonus_id_list.json");
    }

    private String readFile() {
        return FileUtils.readFileLines(getFile(), -1);
    }

    public static HashMap<String, Boolean> getStates() {
        return states;
    }

    /**
     * 是否为空
     */
    public boolean isEmpty() {
        return states.size() == 0;
    }

}
