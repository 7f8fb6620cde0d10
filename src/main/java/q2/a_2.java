package q2;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * The config API: each call is a GET of the URL it is given, answered as the raw body.
 */
public interface a_2 {

    // second config endpoint
    @GET
    Call<ResponseBody> a(@Url String url);

    // first config endpoint
    @GET
    Call<ResponseBody> b(@Url String url);

    // IP lookup
    @GET
    Call<ResponseBody> c(@Url String url);
}
