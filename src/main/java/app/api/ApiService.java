package app.api;

import com.google.gson.JsonObject;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

public interface ApiService {

	/**
	 * The absolute URL (the setting rice.update.url, else CHECK_VERSION_URL) takes precedence over the client's base URL for this call only. The
	 * argument is sent as the form field "param".
	 */
	String CHECK_VERSION_URL = "https://update.example/app_api/api?action=com.telnono.ControlCenter.AppDistributeVersion.checkVersion";

	@FormUrlEncoded
	@POST
	Observable<ApiResponse<List<JsonObject>>> checkVersion(@Url String url, @Field("param") String param);

	/**
	 * A relative path, resolved against the base URL passed to RetrofitClient.
	 */
	@Multipart
	@POST("assist/upload")
	Call<ApiResponse<String>> uploadFile(
			@Part MultipartBody.Part file
	);

}
