/*
 * Declares the Retrofit endpoints of the class-management service: children, absences, helper and
 * presenter picks, class details and images, push status, and a raw fetch of any URL. Each method
 * returns an unexecuted Call that the caller runs with execute or enqueue. The proxy from
 * MyClassApiManager.getApi supplies the base URL. Every value except an uploaded file travels in
 * the query string, even on POST, so only the two multipart uploads carry data in the request
 * body.
 */
package com.fenmezo.nurinori.pdm.data;

import com.fenmezo.nurinori.pdm.model.response.common.AlarmResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.AbsentListResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.ChildListResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.ChildResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.MyClassResponse;
import com.fenmezo.nurinori.pdm.model.response.myclass.SelectChildResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * Every path starts with a slash, so Retrofit resolves it against the host of the base URL and
 * drops any path segment in that base.
 */
public interface MyClassApi {

    // MyClass Endpoint
    @POST("/api/myclass/child_helper_syn")
    Call<SelectChildResponse> syncChildHelper(@Query(value = "userId") String userId,
                                            @Query(value = "useAge") String useAge,
                                            @Query(value = "childKey[]") List<String> childKey,
                                            @Query(value = "helper_yn[]") List<String> helperYn,
                                            @Query(value = "presenter_yn[]") List<String> presenterYn);

    /**
     * A List query parameter is repeated once per element, so the keys [a, b] become
     * childKey[]=a&childKey[]=b. An empty list adds no such parameter.
     */
    @POST("/api/myclass/child_as_insert_syn")
    Call<SelectChildResponse> syncChildAsInsert(@Query(value = "userId") String userId,
                                                @Query(value = "useAge") String useAge,
                                                @Query(value = "childKey[]") List<String> childKey,
                                                @Query(value = "regdate") String regdate,
                                                @Query(value = "type") String type);

    @POST("/api/myclass/child_absent")
    Call<ChildResponse> setChildAbsent(@Query(value = "userId") String userId,
                                       @Query(value = "useAge") String useAge,
                                       @Query(value = "childKey") String childKey,
                                       @Query(value = "absentYN") String absentYN);
    /**
     * The int year is sent as plain decimal text, for example year=2024.
     */
    @POST("/api/myclass/child_as_selection")
    Call<SelectChildResponse> selectChildAs(@Query(value = "userId") String userId,
                                            @Query(value = "useAge") String useAge,
                                            @Query(value = "year") int year);

    /**
     * Unlike its neighbours, deletion uses GET, so the request has no body and everything rides in
     * the URL.
     */
    @GET("/api/myclass/child_delete")
    Call<ChildResponse> deleteChild(@Query(value = "userId") String userId,
                                    @Query(value = "useAge") String useAge,
                                    @Query(value = "childKey") String childKey);

    @POST("/api/myclass/child_list")
    Call<ChildListResponse> listChildren(@Query("userId") String userId,
                                            @Query("useAge") String useAge,
                                            @Query("year") int year);

    /**
     * The lookup takes only the child key, with no user or age parameters.
     */
    @POST("/api/myclass/child_view")
    Call<ChildResponse> getChild(@Query("childKey") String childKey);

    @POST("/api/myclass/myclass_register")
    Call<MyClassResponse> registerMyClass(@Query(value = "userId") String userId,
                                        @Query(value = "useAge") String useAge,
                                        @Query(value = "className") String className,
                                        @Query(value = "type") String type);

    @Multipart
    @POST("/api/myclass/myclass_img")
    Call<MyClassResponse> uploadMyClassImage(@Query(value = "userId") String userId,
                                @Query(value = "useAge") String useAge,
                                @Query(value = "type") String type,
                                @Part MultipartBody.Part file);

    @POST("/api/myclass/child_absentList")
    Call<AbsentListResponse> listAbsentChildren(@Query(value = "userId") String userId,
                                        @Query(value = "useAge") String useAge,
                                        @Query(value = "year") int year);

    @POST("/api/myclass/child_helper_list")
    Call<SelectChildResponse> listChildHelpers(@Query(value = "userId") String userId,
                                                @Query(value = "useAge") String useAge,
                                                @Query(value = "year") int year);

    @POST("/api/myclass/child_helper_select")
    Call<SelectChildResponse> selectChildHelper(@Query(value = "userId") String userId,
                                               @Query(value = "useAge") String useAge,
                                               @Query(value = "childCnt") int childCnt,
                                               @Query(value = "year") int year);

    @POST("/api/myclass/child_helper_reg")
    Call<SelectChildResponse> registerChildHelper(@Query(value = "userId") String userId,
                                                @Query(value = "useAge") String useAge,
                                                @Query(value = "date") String date,
                                                @Query(value = "childKey[]") List<String> childKey);

    /**
     * Shares its path with updateChild. This form sends childKey, while updateChild sends
     * child_idx and firstDate instead.
     */
    @POST("/api/myclass/child_register")
    Call<ChildResponse> registerChild(@Query(value = "userId") String userId,
                                        @Query(value = "useAge") String useAge,
                                        @Query(value = "childKey") String childKey,
                                        @Query(value = "childName") String childName,
                                        @Query(value = "childBirthDay") String childBirthDay,
                                        @Query(value = "childMemo") String childMemo,
                                        @Query(value = "type") String type,
                                        @Query(value = "year") int year,
                                        @Query(value = "gender") String gender);

    /**
     * The only endpoint under /api/push. The ids are boxed Integers, and Retrofit leaves out any
     * query parameter whose value is null.
     */
    @POST("/api/push/push_status")
    Call<AlarmResponse> updatePushStatus(@Query(value = "pkid") Integer pkid,
                                         @Query(value = "push_pkid") Integer push_pkid,
                                         @Query(value = "status_type") String status_type);

    /**
     * Same path as registerChild; only the set of parameters tells the two apart.
     */
    @POST("/api/myclass/child_register")
    Call<ChildResponse> updateChild(@Query(value = "child_idx") String child_idx,
                                      @Query(value = "userId") String userId,
                                      @Query(value = "useAge") String useAge,
                                      @Query(value = "childName") String childName,
                                      @Query(value = "childBirthDay") String childBirthDay,
                                      @Query(value = "childMemo") String childMemo,
                                      @Query(value = "firstDate") String firstDate,
                                      @Query(value = "type") String type,
                                      @Query(value = "year") int year,
                                      @Query(value = "gender") String gender);

    /**
     * Follows the same multipart rules as uploadMyClassImage, but is keyed by the child key alone.
     */
    @Multipart
    @POST("/api/myclass/child_img")
    Call<ChildResponse> uploadChildImage(@Query(value = "childKey") String childKey,
                                         @Query(value = "type") String type,
                                         @Part MultipartBody.Part file);

    /**
     * Sends one absentDate[] entry per date in the list, and none for an empty list.
     */
    @POST("/api/myclass/child_absent_syn")
    Call<ChildResponse> syncChildAbsent(@Query(value = "userId") String userId,
                                      @Query(value = "useAge") String useAge,
                                      @Query(value = "childKey") String childKey,
                                      @Query(value = "absentDate[]") List<String> absentDates);


    @POST("/api/myclass/child_presenter_reg")
    Call<SelectChildResponse> registerChildPresenter(@Query(value = "userId") String userId,
                                                   @Query(value = "useAge") String useAge,
                                                   @Query(value = "childCnt") int childCnt,
                                                   @Query(value = "year") int year);

    @POST("/api/myclass/myclass_view")
    Call<MyClassResponse> getMyClass(@Query(value = "userId") String userId,
                                     @Query(value = "useAge") String useAge);

    @GET
    Call<ResponseBody> fetchUrl(@Url String url);
}
