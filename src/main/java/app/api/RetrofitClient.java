/*
 * Process-wide holder of one Retrofit setup and the service proxies made from it. initClient or
 * initClientWithInterceptors must run first, because they build the OkHttp client and Retrofit and
 * record the base API interface. Until then retrofit is null, so getService, getApi and getBaseApi
 * fail. getApi and getBaseApi both reach the single instance through ClientHolder and go through
 * getService, which creates each proxy once and reuses it.
 */
package app.api;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {

	public Retrofit retrofit;

	public Class<?> baseApiClass;

	/**
	 * Proxies are keyed by the interface's fully qualified name, so each interface gets one proxy.
	 */
	public Map<String, Object> serviceCache = new LinkedHashMap<>();

	public RetrofitClient() {
	}

	/**
	 * The cast to T is unchecked, so a caller expecting a type other than baseApiClass gets a
	 * ClassCastException where the result is used.
	 */
	public static <T> T getBaseApi() {
		RetrofitClient client = RetrofitClient.getClient();
		if (client.baseApiClass == null) {
			throw new RuntimeException(" base api is not init");
		}
		return (T) client.getService(client.baseApiClass);
	}

	// 获取接口服务
	public static <T> T getApi(Class<T> clazz) {
		return RetrofitClient.getClient().getService(clazz);
	}

	public static RetrofitClient getClient() {
		return ClientHolder.getInstance();
	}

	public <T> T getService(Class<T> service) {
		String name = service.getName();
		if (serviceCache.get(name) == null) {
			serviceCache.put(name, retrofit.create(service));
		}
		return (T) serviceCache.get(name);
	}

	public void initClient(String baseUrl, Class<?> baseApiClass, List<Interceptor> interceptorList) {
		initClientWithInterceptors(baseUrl, baseApiClass, interceptorList, null);
	}

	/**
	 * 公用初始化方式。
	 *
	 * @param baseUrl 主服务域名
	 * @param baseApiClass 主服务getBaseApi方法能直接访问的服务
	 * @param interceptorList 拦截器
	 */
	public void initClientWithInterceptors(String baseUrl, Class<?> baseApiClass,
										   List<Interceptor> interceptorList, List<Interceptor> firstInterceptorList) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		// 首先添加firstInterceptorList中的拦截器
		if (firstInterceptorList != null && firstInterceptorList.size() > 0) {
			for (Interceptor interceptor : firstInterceptorList) {
				builder.addInterceptor(interceptor);
			}
		}

		// 添加拦截器
		if (interceptorList != null && interceptorList.size() > 0) {
			for (Interceptor interceptor : interceptorList) {
				builder.addNetworkInterceptor(interceptor);
			}
		}

		builder.connectTimeout(60, TimeUnit.SECONDS);
		builder.readTimeout(60, TimeUnit.SECONDS);
		builder.writeTimeout(60, TimeUnit.SECONDS);
		OkHttpClient httpClient = builder.build();

		retrofit = new Retrofit.Builder().client(httpClient).addConverterFactory(GsonConverterFactory.create())
				.addCallAdapterFactory(RxJava2CallAdapterFactory.create())
				.baseUrl(baseUrl).build();

		this.baseApiClass = baseApiClass;
	}

	public static class ClientHolder {

		public static final RetrofitClient instance = new RetrofitClient();

		public static RetrofitClient getInstance() {
			return instance;
		}
	}

}
