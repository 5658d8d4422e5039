package com.fenmezo.nurinori.pdm.data;

import androidx.annotation.Nullable;

import com.fenmezo.nurinori.pdm.model.response.board.GoodsListResponse;
import com.fenmezo.nurinori.pdm.model.response.board.NoticeListResponse;
import com.fenmezo.nurinori.pdm.model.response.board.NoticeViewResponse;
import com.fenmezo.nurinori.pdm.model.response.board.QnAResponse;
import com.fenmezo.nurinori.pdm.model.response.board.QnAViewResponse;
import com.fenmezo.nurinori.pdm.model.response.category.CategoryResponse;
import com.fenmezo.nurinori.pdm.model.response.common.AppVersionResponse;
import com.fenmezo.nurinori.pdm.model.response.common.CommonListResponse;
import com.fenmezo.nurinori.pdm.model.response.common.LoginResponse;
import com.fenmezo.nurinori.pdm.model.response.common.OXVersionResponse;
import com.fenmezo.nurinori.pdm.model.response.contents.ContentsArrayActivityResponse;
import com.fenmezo.nurinori.pdm.model.response.contents.ContentsListResponse;
import com.fenmezo.nurinori.pdm.model.response.contents.UpdateContentsListResponse;
import com.fenmezo.nurinori.pdm.model.response.open.VersionResponse;
import com.fenmezo.nurinori.pdm.model.response.open.VersionYMResponse;
import com.fenmezo.nurinori.pdm.model.response.plan.PlanResponse;
import com.fenmezo.nurinori.pdm.model.response.plan.YearWeekResponse;
import com.fenmezo.nurinori.pdm.model.response.scrap.MyScrapAllListResponse;
import com.fenmezo.nurinori.pdm.model.response.scrap.MyScrapResponse;

import java.util.List;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

/**
 * Retrofit API 엔드포인트 인터페이스
 * 서버 API 호출 메서드를 정의합니다.
 */
public interface APIEndpoint {
    /**
     * 로그인
     */
    @POST("/api/common/with_login")
    retrofit2.Call<LoginResponse> loginWithAuth(
            @Query("userId") String userId,
            @Query("userPw") String userPw,
            @Query("authKey") String authKey,
            @Query("userUUID") String userUUID,
            @Query("fcm_token") String fcmToken);
    /**
     * QnA 이미지 업로드
     */
    @Multipart
    @POST("/api/board/board_qna_img")
    Call<QnAResponse> uploadQnaImage(
            @Query("pkid") int pkid,
            @Query("type") String type,
            @Part List<MultipartBody.Part> images);

    /**
     * 앱 버전 조회
     */
    @POST("/api/app/version")
    Call<AppVersionResponse> getAppVersion();

    /**
     * 활동 뷰 배열 조회
     */
    @POST("/api/edu/activity_view_array")
    Call<ContentsArrayActivityResponse> getActivityViewArray(@Query("activity_pkid[]") List<Integer> activityIds, @Query("useAge") String useAge, @Query("use_obstacle_yn") String useObstacleYn);

    /**
     * 노래 목록 조회
     */
    @POST("/api/contents/song_list")
    Call<ContentsListResponse> getSongList(@Query("cate_code") String cateCode, @Query("life_code") String lifeCode, @Query("useAge") String useAge);

    /**
     * 공지사항 조회
     */
    @POST("/api/board/notice_view")
    Call<NoticeViewResponse> getNoticeView(@Query("pkid") int pkid);

    /**
     * 영어 활동 목록 조회
     */
    @POST("/api/edu/englishActivityList")
    Call<ContentsListResponse> getEnglishActivityList(@Query("pkid") String pkid, @Query("useAge") String useAge, @Query("life_code") String lifeCode);

    /**
     * 공통 파일 목록 조회
     */
    @POST("/api/common/commonFile_list")
    Call<CommonListResponse> getCommonFileList();

    /**
     * 카테고리 요소 조회
     */
    @POST("/api/category/category_element")
    Call<CategoryResponse> getCategoryElement(@Query("useAge") String useAge);

    /**
     * UseAge로 로그인
     */
    @POST("/api/common/with_useAge")
    Call<LoginResponse> loginWithUseAge(@Query("userId") String userId, @Query("useAge") String useAge, @Query("userUUID") String userUUID);

    /**
     * 안전 카테고리 조회
     */
    @POST("/api/category/category_safety")
    Call<CategoryResponse> getSafetyCategory(@Query("i_gubun") String gubun);

    /**
     * 안전 챈트 목록 조회
     */
    @POST("/api/safety/safety_chant_list")
    Call<ContentsListResponse> getSafetyChantList(@Query("useAge") String useAge, @Query("i_gubun") String gubun, @Query("life_code") String lifeCode);

    /**
     * OPEN 활동 목록 조회 (버전별)
     */
    @POST("/api/open/open_activity_List")
    Call<UpdateContentsListResponse> getOpenActivityList(@Query("version") int version, @Query("useAge") String useAge);

    /**
     * 교육 프로그램 목록 조회
     * 반환: 콘텐츠 목록
     */
    @POST("/api/edu/edu_program_list")
    Call<ContentsListResponse> getEduProgramList(@Query("edu_code") String eduCode, @Nullable @Query("life_code") String lifeCode, @Nullable @Query("useAge") String useAge);

    /**
     * 생활 카테고리 조회
     * 반환: 카테고리 목록
     */
    @POST("/api/category/category_life")
    Call<CategoryResponse> getLifeCategory(@Query("year") int year, @Query("useAge") String useAge);

    /**
     * 자연환경 활동 목록 조회
     */
    @POST("/api/edu/natureEnvActivityList")
    Call<ContentsListResponse> getNatureEnvActivityList(@Query("pkid") String pkid, @Query("useAge") String useAge, @Query("life_code") String lifeCode);

    /**
     * 기념일 활동 목록 조회
     */
    @POST("/api/edu/specialDayActivityList")
    Call<ContentsListResponse> getSpecialDayActivityList(@Query("pkid") String pkid, @Query("useAge") String useAge);

    /**
     * OX팡 버전 조회
     */
    @POST("/api/oxPang/version")
    retrofit2.Call<OXVersionResponse> getOxVersion();

    /**
     * 년간 휴일 목록 조회
     */
    @POST("/api/plan/year_holiday_List")
    Call<YearWeekResponse> getYearHolidayList(@Query("year") int year);

    /**
     * Q&A 등록
     */
    @POST("/api/board/qna_register")
    Call<QnAResponse> registerQna(@Query("pkid") int pkid, @Query("type") String type, @Query("title") String title, @Query("contents") String contents);

    /**
     * 전체 스크랩 목록 조회
     */
    @POST("/api/material/my_scrap_all_list")
    Call<MyScrapAllListResponse> getMyScrapAllList(@Query("userId") String userId, @Query("useAge") String useAge);

    /**
     * Q&A 조회
     */
    @POST("/api/board/qna_view")
    Call<QnAViewResponse> getQnaView(@Query("pkid") int pkid);

    /**
     * 굿즈 목록 조회
     */
    @POST("/api/board/goods_list")
    Call<GoodsListResponse> getGoodsList();

    /**
     * 계획 데이터 목록 조회
     */
    @POST("/api/plan/plan_data_List")
    Call<PlanResponse> getPlanData(@Query("plan_type") String planType, @Query("year") int year, @Query("month") int month, @Query("week") int week, @Query("useAge") String useAge);

    /**
     * 사운드 라이프 카테고리 조회
     */
    @POST("/api/category/category_sound_life")
    Call<CategoryResponse> getSoundLifeCategory();

    /**
     * 노래 카테고리 조회
     */
    @POST("/api/category/category_song")
    Call<CategoryResponse> getSongCategory();

    /**
     * 스크랩 콘텐츠 삭제
     */
    @POST("/api/material/content_delete")
    Call<MyScrapResponse> deleteScrapContents(@Query("userId") String userId, @Query("useAge") String useAge, @Query("type") int type, @Query("folder_key") int folderKey, @Query("contents_id[]") List<Integer> contentsIds);

    /**
     * 안전 목록 조회
     */
    @POST("/api/safety/safety_list")
    Call<ContentsListResponse> getSafetyList(@Query("r_type") String rType, @Query("life_code") String lifeCode, @Query("safety_code") String safetyCode, @Query("useAge") String useAge);

    /**
     * 스토리 카테고리 조회
     */
    @POST("/api/category/category_story")
    Call<CategoryResponse> getStoryCategory();

    /**
     * 비디오 활동 목록 조회
     */
    @POST("/api/edu/videoActivityList")
    Call<ContentsListResponse> getVideoActivityList(@Query("pkid") String pkid, @Nullable @Query("useAge") String useAge);

    /**
     * OPEN ylife 목록 조회
     */
    @POST("/api/open/open_ylife_list")
    Call<VersionYMResponse> getOpenYlifeList(@Query("useAge") String useAge);

    /**
     * OPEN 버전 조회
     */
    @POST("/api/open/version")
    Call<VersionResponse> getOpenVersion();

    /**
     * 스크랩 콘텐츠 배열 추가
     */
    @POST("/api/material/add_contents_array")
    Call<MyScrapResponse> addScrapContentsArray(@Query("userId") String userId, @Query("useAge") String useAge, @Query("type") int type, @Query("folder_key") int folderKey, @Query("contents_id[]") List<Integer> contentsIds);

    /**
     * Q&A 목록 조회
     */
    @POST("/api/board/qna_list")
    Call<NoticeListResponse> getQnaList(@Query("userId") String userId, @Query("pageNo") int currentPage);

    /**
     * Q&A 등록 (사용자 ID 포함)
     */
    @POST("/api/board/qna_register")
    Call<QnAResponse> registerQnaWithUser(@Query("userId") String userId, @Query("type") String type, @Query("title") String title, @Query("contents") String contents);

    /**
     * 스크랩 폴더 이동
     */
    @POST("/api/material/folder_move")
    Call<MyScrapResponse> moveScrapFolder(@Query("userId") String userId, @Query("useAge") String useAge, @Query("contents_id[]") List<Integer> contentsId, @Query("type") int folderKey, @Query("from_pkid") int fromPkid, @Query("to_pkid") int toPkid);

    /**
     * 교육 프로그램 카테고리 조회
     */
    @POST("/api/category/category_edu_program")
    Call<CategoryResponse> getEduProgramCategory();

    /**
     * 교육 프로그램 레벨별 목록 조회
     */
    @POST("/api/edu/edu_program_list")
    Call<ContentsListResponse> getEduProgramListByLevel(@Query("edu_code") String eduCode, @Query("level") String level, @Query("type") String type);

    /**
     * FAQ 조회
     */
    @POST("/api/board/faq_view")
    Call<NoticeViewResponse> getFaqView(@Query("pkid") int pkid);

    /**
     * 계획 목록 조회
     */
    @POST("/api/plan/plan_List")
    Call<ContentsListResponse> getPlanList(@Query("plan_type") String planType, @Query("year") int year, @Query("month") int month, @Query("week") int week, @Query("useAge") String useAge);

    /**
     * 공지사항 목록 조회
     */
    @POST("/api/board/notice_list")
    Call<NoticeListResponse> getNoticeList(@Query("pageNo") int currentPage);

    /**
     * 사운드 목록 조회
     */
    @POST("/api/contents/sound_list")
    Call<ContentsListResponse> getSoundList(@Query("life_code") String lifeCode, @Query("useAge") String useAge);

    /**
     * 스크랩 콘텐츠 추가
     */
    @POST("/api/material/add_contents")
    Call<MyScrapResponse> addScrapContent(@Query("userId") String userId, @Query("useAge") String useAge, @Query("type") int type, @Query("folder_key") int folderKey, @Query("contents_id") int contentsInfoPkid);

    /**
     * 전체 스크랩 삭제
     */
    @POST("/api/material/my_scrap_all_delete")
    Call<MyScrapResponse> deleteAllScraps(@Query("userId") String userId, @Query("useAge") String useAge);

    /**
     * 메인 추천 목록 조회
     */
    @POST("/api/common/main_recommand_list")
    Call<ContentsListResponse> getMainRecommendList(@Query("useAge") String useAge, @Query("i_gubun") String gubun);

    /**
     * FAQ 목록 조회 (검색 포함)
     */
    @POST("/api/board/faq_list")
    Call<NoticeListResponse> getFaqList(@Query("search_parce") String searchCategory, @Query("search_keyword") String searchKeyword, @Query("pageNo") int currentPage);

    /**
     * 스토리 목록 조회
     */
    @POST("/api/contents/story_list")
    Call<ContentsListResponse> getStoryList(@Query("cate_code") String cateCode, @Query("life_code") String lifeCode, @Query("useAge") String useAge);

    /**
     * 개인 카테고리 조회
     */
    @POST("/api/category/category_personal")
    Call<CategoryResponse> getPersonalCategory(@Query("useAge") String useAge);

    /**
     * OX팡 목록 조회
     */
    @POST("/api/oxPang/oxPangList")
    Call<ContentsListResponse> getOxPangList(@Query("life_code") String lifeCode, @Query("useAge") String useAge);

    /**
     * 로그 기록
     */
    @POST("/api/log/insert_log")
    Call<ResponseBody> insertLog(@Query("pkid") int pkid, @Query("contents_pkid") int joinPkid, @Query("log_type") String logType);

    /**
     * 스크랩 폴더 삭제
     */
    @POST("/api/material/folder_delete")
    Call<MyScrapResponse> deleteScrapFolder(@Query("userId") String userId, @Query("useAge") String useAge, @Query("type") int type, @Query("folder_key") int folderKey);

    /**
     * 스토리 카테고리 v2 조회
     */
    @POST("/api/category/category_story/v2")
    Call<CategoryResponse> getStoryCategoryV2();

    /**
     * QnA 이미지 삭제
     */
    @POST("/api/board/qna_img_delete")
    Call<ResponseBody> deleteQnaImage(@Query("pkid") int pkid, @Query("img_pkid[]") List<Integer> imgPkids);

    /**
     * 스크랩 폴더 추가
     */
    @POST("/api/material/folder_add")
    Call<MyScrapResponse> addScrapFolder(@Query("userId") String userId, @Query("useAge") String useAge, @Query("type") int type, @Query("name") String folderName);

    /**
     * QnA 삭제
     */
    @POST("/api/board/qna_delete")
    Call<ResponseBody> deleteQna(@Query("pkid") int pkid);

    /**
     * FAQ 코드 목록 조회
     */
    @POST("/api/board/faq_code_list")
    Call<NoticeListResponse> getFaqCodeList();

    /**
     * 년간 주간 목록 조회
     */
    @POST("/api/plan/year_week_List")
    Call<YearWeekResponse> getYearWeekList(@Query("year") int year);

    /**
     * 팡 목록 조회
     */
    @POST("/api/pang/pangList")
    Call<ContentsListResponse> getPangList(@Query("life_code") String lifeCode, @Query("useAge") String useAge);
}
