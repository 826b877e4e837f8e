package app.api;

import e.e.c.o;

import f.a.l;

import h.c0;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

	/**
	 * An absolute URL here takes precedence over the client's base URL for this call only. The
	 * argument is sent as the form field "param".
	 */
	@FormUrlEncoded
	@POST("https://update.example/app_api/api?action=com.telnono.ControlCenter.AppDistributeVersion.checkVersion")
	l<ApiResponse<List<o>>> checkVersion(@Field("param") String type);

	/**
	 * A relative path, resolved against the base URL passed to RetrofitClient.
	 */
	@Multipart
	@POST("assist/upload")
	Call<ApiResponse<String>> uploadFile(
			@Part c0.b_2 files
	);

}
