/*
 * Declares the HTTP endpoints as a Retrofit interface, so each method becomes a request whose
 * relative path is resolved against the Retrofit base URL. Nearly every call is a POST that
 * returns an Observable wrapping the parsed body in ApiResponse. Being cold, each Observable sends
 * nothing until it is subscribed to. Most endpoints take one already-serialized string in the form
 * field param. The login, registration, password-reset, verification-code and collect calls
 * instead send separate named fields. Two path styles coexist: app/... routes, and api?action=...
 * routes that pick the server handler through a query parameter.
 */
package app.network;

import com.telnono.smart.rice.bean.AlgorithmSeedBean;
import com.telnono.smart.rice.bean.CollectList;
import com.telnono.smart.rice.bean.ConsultBean;
import com.telnono.smart.rice.bean.ConsultListBean;
import com.telnono.smart.rice.bean.ConsultTypeBean;
import com.telnono.smart.rice.bean.DicBean;
import com.telnono.smart.rice.bean.ExpertBean;
import com.telnono.smart.rice.bean.ExpertListBean;
import com.telnono.smart.rice.bean.FeedBackDetailsBean;
import com.telnono.smart.rice.bean.FeedNotification;
import com.telnono.smart.rice.bean.HomeConfigBean;
import com.telnono.smart.rice.bean.ImageSpotBean;
import com.telnono.smart.rice.bean.LoginBean;
import com.telnono.smart.rice.bean.MenuGroupBean;
import com.telnono.smart.rice.bean.MessageListBean;
import com.telnono.smart.rice.bean.PageListBean;
import com.telnono.smart.rice.bean.PestIdentBean;
import com.telnono.smart.rice.bean.PlantInfoBean;
import com.telnono.smart.rice.bean.ReportListBean;
import com.telnono.smart.rice.bean.SearchBean;
import com.telnono.smart.rice.bean.SeedList;
import com.telnono.smart.rice.bean.SplashPicBean;
import com.telnono.smart.rice.bean.SysNotification;
import com.telnono.smart.rice.bean.UserInfoBean;

import app.api.ApiResponse;

import io.reactivex.Observable;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import java.util.List;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * A FormUrlEncoded method must declare at least one Field, which is why the no-argument POSTs
 * below omit that annotation and send an empty body.
 */
public interface ApiService {
    /**
     * Both values go out as separate form fields, and Retrofit leaves out a field whose argument
     * is null instead of sending it empty.
     */
    @FormUrlEncoded
    @POST("app/login/pwdLogin")
    Observable<ApiResponse<LoginBean>> loginByPassword(
            @Field("userName") String username, @Field("password") String password
    );
    @FormUrlEncoded
    @POST("app/userInfo/altPassword")
    Observable<ApiResponse<Object>> changePassword(
            @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword);

    /**
     * As in most calls here, the whole request payload travels as one string in the param field,
     * so its format is set entirely by the caller.
     */
    @FormUrlEncoded
    @POST("app/tool/addSeedCount")
    Observable<ApiResponse<Object>> addSeedCount(@Field("param") String param);

    /**
     * No fields are sent, so the result can only depend on what the request carries outside its
     * body, such as headers.
     */
    @POST("app/plant/getPlantByUserId")
    Observable<ApiResponse<PlantInfoBean>> getPlantByUserId();

    /**
     * The action query parameter names the server handler, while the path before it is the same
     * for every api?action= call.
     */
    @FormUrlEncoded
    @POST("api?action=com.telnono.rice.manage.inform.addInform")
    Observable<ApiResponse<Object>> addInform(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/notification/read")
    Observable<ApiResponse<Object>> markNotificationRead(@Field("param") String param);

    /**
     * The payload inside ApiResponse is a bare string rather than a bean.
     */
    @POST("api?action=com.telnono.rice.manage.getInviteCode")
    Observable<ApiResponse<String>> getInviteCode();

    /**
     * PageListBean wraps the SeedList rows in a paged container; getGrainShapeList and
     * getSeedCountList share this same result type.
     */
    @FormUrlEncoded
    @POST("app/tool/getPlantBladeList")
    Observable<ApiResponse<PageListBean<SeedList>>> getPlantBladeList(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/home/search")
    Observable<ApiResponse<SearchBean>> search(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/tool/addGrainShape")
    Observable<ApiResponse<Object>> addGrainShape(@Field("param") String param);

    @FormUrlEncoded
    @POST("api?action=com.telnono.localMode.SysUser.del")
    Observable<ApiResponse<Object>> deleteSysUser(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/feedback/getListByUserId")
    Observable<ApiResponse<PageListBean<FeedNotification>>> getFeedbackListByUserId(@Field("param") String param);

    /**
     * Unlike the paged lists, the reply list comes back as a plain List with no page wrapper.
     */
    @FormUrlEncoded
    @POST("app/expert/replyList")
    Observable<ApiResponse<List<ExpertListBean>>> getExpertReplyList(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/login/smsLogin")
    Observable<ApiResponse<LoginBean>> loginBySms(
            @Field("mobile") String mobile, @Field("smsCode") String smsCode
    );


    @FormUrlEncoded
    @POST("app/tool/getGrainShapeList")
    Observable<ApiResponse<PageListBean<SeedList>>> getGrainShapeList(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/plant/addPlant")
    Observable<ApiResponse<Object>> addPlant(@Field("param") String param);


    @FormUrlEncoded
    @POST("app/feedback/add")
    Observable<ApiResponse<Object>> addFeedback(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/tool/addPlantBlade")
    Observable<ApiResponse<Object>> addPlantBlade(@Field("param") String param);

    @FormUrlEncoded
    @POST("api?action=com.telnono.rice.manage.userInfo.editUserInfo")
    Observable<ApiResponse<Object>> editUserInfo(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/expert/getExpert")
    Observable<ApiResponse<ExpertBean>> getExpert(@Field("param") String param);

    /**
     * The code argument is sent under the field name smsCode, next to mobile and the new password.
     */
    @FormUrlEncoded
    @POST("app/login/resetPassword")
    Observable<ApiResponse<Object>> resetPassword(@Field("mobile") String mobile, @Field("password") String password, @Field("smsCode") String code);

    @POST("api?action=com.telnono.rice.manage.inform.getInformType")
    Observable<ApiResponse<List<ReportListBean>>> getInformType();

    @FormUrlEncoded
    @POST("app/notification/getByUserId")
    Observable<ApiResponse<PageListBean<SysNotification>>> getNotificationList(@Field("param") String param);

    /**
     * The int userType is form-encoded as its decimal text, and rePassword sends the repassword
     * argument separately from password. A successful call yields a LoginBean, like the two login
     * calls.
     */
    @FormUrlEncoded
    @POST("app/register")
    Observable<ApiResponse<LoginBean>> register(
            @Field("trueName") String trueName,
            @Field("userName") String userName,
            @Field("mobile") String mobile,
            @Field("password") String password,
            @Field("rePassword") String repassword,
            @Field("userType") int type,
            @Field("veriCode") String code,
            @Field("inviteCode") String invite
    );

    @FormUrlEncoded
    @POST("app/tool/insectIndent")
    Observable<ApiResponse<Object>> insectIndent(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/expert/read")
    Observable<ApiResponse<Object>> markExpertReplyRead(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/tool/getInsectResult")
    Observable<ApiResponse<PestIdentBean>> getInsectResult(@Field("param") String param);

    /**
     * Streaming hands back the body without buffering it in memory, so the subscriber has to read
     * and close it. Url replaces the relative path with the given address, and the identity
     * Accept-Encoding asks the server not to compress the bytes.
     */
    @Streaming
    @Headers({"Accept-Encoding:identity"})
    @GET
    Observable<ResponseBody> downloadFile(@Url String url);

    @FormUrlEncoded
    @POST("app/feedback/read")
    Observable<ApiResponse<Object>> markFeedbackRead(@Field("param") String param);

    /**
     * Here the collected item is described by four named fields rather than param, with type sent
     * as decimal text.
     */
    @FormUrlEncoded
    @POST("app/collect/addCollect")
    Observable<ApiResponse<Object>> addCollect(
            @Field("title") String title,
            @Field("type") int type,
            @Field("contentId") String contentId,
            @Field("content") String content);

    @FormUrlEncoded
    @POST("app/information/InformationPage")
    Observable<ApiResponse<ConsultListBean>> getInformationPage(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/tool/getResult")
    Observable<ApiResponse<AlgorithmSeedBean>> getResult(@Field("param") String param);

    @POST("app/resource/serviceList")
    Observable<ApiResponse<List<MenuGroupBean>>> getServiceList();

    @FormUrlEncoded
    @POST("app/expert/expertList")
    Observable<ApiResponse<PageListBean<ExpertBean>>> getExpertList(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/home/dic")
    Observable<ApiResponse<List<DicBean>>> getDicList(@Field("param") String param);

    /**
     * The result type is a plain Object, so the body is deserialized as-is, without the
     * ApiResponse envelope the other calls use.
     */
    @FormUrlEncoded
    @POST("api?action=com.telnono.rice.manage.jg.removeAlias")
    Observable<Object> removeAlias(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/collect/reportIsCollect")
    Observable<ApiResponse<Boolean>> isCollected(@Field("param") String param);

    @POST("app/home/notifyList")
    Observable<ApiResponse<List<MessageListBean>>> getNotifyList();

    @FormUrlEncoded
    @POST("app/tool/getSeedCountList")
    Observable<ApiResponse<PageListBean<SeedList>>> getSeedCountList(@Field("param") String param);

    @POST("app/resource/getGuidePage")
    Observable<ApiResponse<SplashPicBean>> getGuidePage();

    @POST("api?action=com.telnono.rice.manage.points.getUserMemberName")
    Observable<ApiResponse<String>> getUserMemberName();

    @POST("app/userInfo/getUserInfo")
    Observable<ApiResponse<UserInfoBean>> getUserInfo();

    @FormUrlEncoded
    @POST("app/collect/getCollectList")
    Observable<ApiResponse<PageListBean<CollectList>>> getCollectList(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/expert/reply")
    Observable<ApiResponse<Object>> replyExpert(@Field("param") String param);

    @POST("app/information/categoryList")
    Observable<ApiResponse<List<ConsultTypeBean>>> getCategoryList();

    /**
     * An unnamed Part must be a MultipartBody.Part, which already carries its own form name and
     * content type. This is the only multipart call in the interface.
     */
    @Multipart
    @POST("file/uploadInsect")
    Observable<ApiResponse<ImageSpotBean>> uploadInsectImage(
            @Part MultipartBody.Part file
    );

    @FormUrlEncoded
    @POST("app/information/getInformationByApp")
    Observable<ApiResponse<List<ConsultBean>>> getInformationByApp(@Field("param") String param);

    @FormUrlEncoded
    @POST("api?action=com.telnono.rice.manage.feedback.details")
    Observable<ApiResponse<FeedBackDetailsBean>> getFeedbackDetails(@Field("param") String param);

    @FormUrlEncoded
    @POST("app/tool/pictureIndent")
    Observable<ApiResponse<String>> getPictureIndent(@Field("param") String param);

    @FormUrlEncoded
    @POST("common/message/sendVeriCode")
    Observable<ApiResponse<Object>> sendVeriCode(
            @Field("mobile") String mobile
    );

    @POST("app/home/appHomePage")
    Observable<ApiResponse<HomeConfigBean>> getHomeConfig();

}
