/*
 * Wraps the award request of AwardApi so that the HTTP call runs on the io scheduler, and the
 * whole retrofit Response, status and body included, reaches subscribers on the Android main
 * thread.
 */
package achievement2;

import app.network.AwardApi;
import app.network.CommonResponse;

import com.minovex.data.network.api.bean.DeepLinkAward;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;

import retrofit2.Response;

public class DeepLinkRepository {

    private AwardApi api;

    public DeepLinkRepository(AwardApi api) {
        this.api = api;

    }

    public Observable<Response<CommonResponse<DeepLinkAward>>> fetchDeepLinkAward(String jsonData) {
        return api.getAward(jsonData).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

}
