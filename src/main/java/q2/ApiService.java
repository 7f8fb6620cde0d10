package q2;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The config API: each call is a GET of the URL it is given, answered as the raw body.
 */
public interface ApiService {

    // second config endpoint
    @GET
    Call<ResponseBody> getSecondConfig(@Url String url);

    // first config endpoint, and the reload of the current one
    @GET
    Call<ResponseBody> getConfig(@Url String url);

    // IP lookup
    @GET
    Call<ResponseBody> getIp(@Url String url);
}
