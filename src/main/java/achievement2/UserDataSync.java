/*
 * Moves a user's painting progress between the device and the server. Static converters map
 * ImgEntity to and from SyncWorkedEntity field by field, and two more reset or copy only the
 * coloring state of an image. The instance methods build JSON request bodies and return Retrofit
 * observables that subscribe on the io scheduler and deliver on the main thread. fetchImagesByIds
 * also merges the returned paint data into the local image cache before delivery, through
 * applyPaintDict.
 */
package achievement2;

import app.network.ApiManager;
import app.network.CommonResponse;
import app.network.UserApi;

import app.files.ImgCacheManager;

import com.minovex.common.utils.IoUtils;
import com.minovex.data.db.entities.ImgEntity;
import com.minovex.data.db.entities.SyncWorkedEntity;
import com.minovex.data.local.data.UserSyncData;
import com.minovex.data.local.data.UserSyncImages;
import com.minovex.data.local.user.LoginUserManager;
import com.minovex.library.base.GsonUtil;

import data.dao.ImgDao;

import io.reactivex.android.schedulers.AndroidSchedulers;

import io.reactivex.Observable;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Response;

public class UserDataSync {

    /**
     * Both fields are set when the object is constructed, so ApiManager and the database holder
     * must already be usable at that point.
     */
    private UserApi api = ApiManager.getUserApi();
    private ImgDao imgDao = AppDatabaseHolder.getInstance().getDatabase().getImgDao();

    /**
     * A null input list yields an empty list; each element goes through toImgEntity, which reads
     * its fields, so elements must be non-null.
     */
    public static List<ImgEntity> toImgEntities(List<SyncWorkedEntity> entities) {
        List<ImgEntity> list = new ArrayList<>();
        if (entities == null) {
            return list;
        }
        for (SyncWorkedEntity entity : entities) {
            list.add(toImgEntity(entity));
        }
        return list;
    }

    public static ImgEntity toImgEntity(SyncWorkedEntity workedEntity) {
        // Every synced work is marked as edited whatever its source values; lastModified is cast
        // to long for ImgEntity's setter.
        ImgEntity entity = new ImgEntity();
        entity.setArtist(workedEntity.getArtist());
        entity.setCategories(workedEntity.getCategories());
        entity.setCategory(workedEntity.getCategory());
        entity.setColoredNumbers(workedEntity.getColoredNumbers());
        entity.setDaily(workedEntity.getDaily());
        entity.setDay(workedEntity.getDay());
        entity.setEditPng(workedEntity.getEditPng());
        entity.setId(workedEntity.getId());
        entity.isEdit = true;
        entity.isComplete = workedEntity.isComplete;
        entity.setJigsaw(workedEntity.isJigsaw());
        entity.setLastModified((long) workedEntity.getLastModified());
        entity.setPaintUpdateType(workedEntity.getPaintUpdateType());
        entity.setPdf(workedEntity.getPdf());
        entity.setPng(workedEntity.getPng());
        entity.setSize(workedEntity.getSize());
        entity.setThumbnail(workedEntity.getThumbnail());
        entity.setVerse(workedEntity.getVerse());
        entity.setGif(workedEntity.getGif());
        entity.setGifThumbnail(workedEntity.getGifThumbnail());
        return entity;
    }

    public static List<SyncWorkedEntity> toWorkedEntities(List<ImgEntity> entities) {
        List<SyncWorkedEntity> list = new ArrayList<>();
        if (entities == null) {
            return list;
        }
        for (ImgEntity entity : entities) {
            list.add(toWorkedEntity(entity));
        }
        return list;
    }

    /**
     * The reverse mapping copies the same fields except isEdit, which is not set on the worked
     * entity here.
     */
    public static SyncWorkedEntity toWorkedEntity(ImgEntity entity) {
        SyncWorkedEntity workedEntity = new SyncWorkedEntity();
        workedEntity.setArtist(entity.getArtist());
        workedEntity.setCategories(entity.getCategories());
        workedEntity.setCategory(entity.getCategory());
        workedEntity.setColoredNumbers(entity.getColoredNumbers());
        workedEntity.setDaily(entity.getDaily());
        workedEntity.setDay(entity.getDay());
        workedEntity.setEditPng(entity.getEditPng());
        workedEntity.setId(entity.getId());
        workedEntity.isComplete = entity.isComplete;
        workedEntity.setJigsaw(entity.isJigsaw());
        workedEntity.setLastModified(entity.getLastModified());
        workedEntity.setPaintUpdateType(entity.getPaintUpdateType());
        workedEntity.setPdf(entity.getPdf());
        workedEntity.setPng(entity.getPng());
        workedEntity.setSize(entity.getSize());
        workedEntity.setThumbnail(entity.getThumbnail());
        workedEntity.setVerse(entity.getVerse());
        workedEntity.setGif(entity.getGif());
        workedEntity.setGifThumbnail(entity.getGifThumbnail());
        return workedEntity;
    }

    /**
     * The Retrofit Response wrapper is returned so callers can inspect the HTTP status as well as
     * the body.
     */
    public Observable<Response<UserSyncData>> fetchUserData(String jsonUrl) {
        return api.getUserSyncData(jsonUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 给进度赋值
    private static void applyPaintDict(
            List<String> imgIds,
            HashMap<String, SyncWorkedEntity> map,
            CommonResponse<UserSyncImages> res
    ) throws Exception {
        // For each requested id present in the server's paintDict, the cached local entity is
        // preferred over the server copy; artist always comes from the server, while edit png,
        // coloring and lastModified come from the sync map when it holds that id. Ids missing from
        // paintDict are skipped, and every matched entity is saved back to the cache.
        if (res == null || res.getData() == null || res.getData().paintDict == null) {
            return;
        }
        for (String id : imgIds) {
            ImgEntity entity = res.getData().paintDict.get(id);
            if (entity != null) {
                ImgEntity localEntity = ImgCacheManager.loadEntity(id);
                if (localEntity == null) {
                    localEntity = entity;
                }
                localEntity.setArtist(entity.getArtist());
                SyncWorkedEntity workedEntity = map.get(id);
                if (workedEntity != null) {
                    localEntity.setEditPng(workedEntity.getEditPng());
                    // Completed works get their metadata written by id before the entity itself is
                    // saved.
                    if (workedEntity.isComplete) {
                        ImgCacheManager.writeMeta(workedEntity.getId());
                    }
                    // Coloring is written only when non-empty, so an empty sync entry leaves
                    // existing local fill colors in place.
                    if (workedEntity.getColoredNumbers() != null && workedEntity.getColoredNumbers().length > 0) {
                        ImgCacheManager.saveFillColors(workedEntity.getId(), workedEntity.getColoredNumbers());
                        localEntity.setColoredNumbers(workedEntity.getColoredNumbers());
                    }
                    localEntity.setLastModified((long) workedEntity.getLastModified());
                }
                ImgCacheManager.saveEntity(localEntity);
            }
        }
    }

    public Observable<CommonResponse<UserSyncImages>> fetchImagesByIds(List<String> workedIds, HashMap<String, SyncWorkedEntity> paintDataMap) {
        // The body is a JSON object with one ids array, for example {"ids":["a","b"]}.
        Map<String, Object> map = new HashMap<>(1);
        map.put("ids", workedIds);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), GsonUtil.toJson(map));
        return api.postBatchPaintInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .doOnNext(res -> {
                    // Runs in doOnNext before observeOn, so cache writes happen before delivery
                    // moves to the main thread, and an exception thrown here reaches subscribers
                    // as onError.
                    applyPaintDict(workedIds, paintDataMap, res);
                })
                .observeOn(AndroidSchedulers.mainThread());
    }

    // 清除 ImgEntity 中的上色信息
    public static ImgEntity clearEditState(ImgEntity workedEntity) {
        // Images with no coloring are returned unchanged, edit and complete flags included;
        // otherwise every coloring field is reset on the same instance, which is returned.
        if (workedEntity == null) return null;
        if (workedEntity.getColoredNumbers() == null || workedEntity.getColoredNumbers().length == 0) {
            return workedEntity;
        }
        workedEntity.setLastModified(0);
        workedEntity.setArtist(null);
        workedEntity.setEditPng(null);
        workedEntity.setEdit(false);
        workedEntity.isComplete = false;
        workedEntity.setColoredNumbers(null);
        return workedEntity;
    }

    // 只赋值上色信息
    public static ImgEntity copyEditState(ImgEntity workedEntity, ImgEntity imgEntity) {
        // If either argument is null nothing is copied and the first argument is returned as is,
        // possibly null.
        if (workedEntity != null && imgEntity != null) {
            workedEntity.setLastModified(imgEntity.getLastModified());
            workedEntity.setArtist(imgEntity.getArtist());
            workedEntity.setEditPng(imgEntity.getEditPng());
            workedEntity.setEdit(imgEntity.isEdit);
            workedEntity.isComplete = imgEntity.isComplete;
            workedEntity.setColoredNumbers(imgEntity.getColoredNumbers());
        }
        return workedEntity;
    }

    public Observable<Response<Void>> uploadUserData(String url, UserSyncData syncData) {
        try {
            // The sync data is serialized to JSON and read into a byte array for the request body;
            // getBytes uses the platform default charset.
            byte[] bytes = IoUtils.readBytes(new ByteArrayInputStream(GsonUtil.toJson(syncData).getBytes()));
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), bytes);
            // Any failure while building the body is printed and null is returned, so callers must
            // check for null before subscribing.
            return api.putUserSyncData(url, requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Observable<CommonResponse> fetchJsonData(String url) {
        try {
            JSONObject data = new JSONObject();
            // The body is {"jsonUrl": url}; a JSON error returns null, as in the other request
            // builders.
            data.put("jsonUrl", url);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json"), data.toString());
            return api.postUserUpload(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Observable<CommonResponse<Map<String, String>>> requestUploadUrl() {
        try {
            JSONObject data = new JSONObject();
            // The request carries the per-user key, the content type the upload will use and an
            // empty extraData string; the server answers with a map of strings.
            data.put("key", buildUserDataKey());
            data.put("contentType", "application/json");
            data.put("extraData", "");
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), data.toString());
            return api.postSignUploadUrl(requestBody).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each call uses the current time in milliseconds, so calls in different milliseconds give
     * different keys; for user u1 at millis 1234 the key ends in u1/useraccountdata_1234.json.
     */
    private String buildUserDataKey() {
        // bpbn/userUpload/{userId}/useraccountdata_{timeMillis}.json
        return "bpbn/userUpload/" + LoginUserManager.getInstance().getUserId() + "/useraccountdata_" + System.currentTimeMillis() + ".json";
    }
}
