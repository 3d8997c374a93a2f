package com.minovex.data.network.api.bean;

import com.google.gson.annotations.SerializedName;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.local.photo.AbsPhotoScene;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.files.ImgCacheManager;
import app.glide.AppConfig2;
import okhttp3.HttpUrl;
import records.ImgMeta;

/**
 * The photo wall (photo_wall.json): its scenes and the zip of their art.
 */
public class PhotoWallInfo {
    @SerializedName("scenes")
    private List<AbsPhotoScene> sceneList;

    @SerializedName("zip_url")
    private String zipUrl;

    public List<AbsPhotoScene> getSceneList() {
        return sceneList == null ? new ArrayList<>() : sceneList;
    }

    /** The scenes' zip; an address in photo_wall.json is taken relative to the content server. */
    public String getZipUrl() {
        return zipUrl == null ? null : HttpUrl.get(AppConfig2.baseUrl + "/").resolve(zipUrl).toString();
    }

    /**
     * Counts the finished pictures (all, daily, story), rechecks each scene's unlock rule against
     * them, puts the unlocked scenes first (each group by its order) and then runs callback.
     */
    public void recheckIsUnLockAndReorder(Runnable callback) {
        int total = 0;
        int daily = 0;
        int story = 0;
        for (ImgMeta meta : ImgCacheManager.listImgMetas()) {
            total++;
            ImgEntity entity = ImgCacheManager.loadEntity(meta.imgId);
            String category = entity == null ? null : entity.getCategory();
            if ("daily_image".equals(category)) {
                daily++;
            } else if ("bible_story".equals(category)) {
                story++;
            }
        }
        List<AbsPhotoScene> scenes = getSceneList();
        for (AbsPhotoScene scene : scenes) {
            scene.recheckIsUnLock(total, daily, story);
        }
        Collections.sort(scenes, (a, b) -> a.isUnLock() != b.isUnLock()
                ? (a.isUnLock() ? -1 : 1) : Integer.compare(a.getOrder(), b.getOrder()));
        if (callback != null) {
            callback.run();
        }
    }
}
