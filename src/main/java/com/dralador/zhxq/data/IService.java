/*
 * Retrofit interface that declares the server's GET endpoints. Each method returns a Call typed to
 * the model its JSON body maps to. Paged endpoints take currentPage and pageSize as strings, which
 * become query parameters. No request is sent until the caller runs a Call with execute or
 * enqueue.
 */
package com.dralador.zhxq.data;

import com.dralador.zhxq.data.model.ChessProgramListData;
import com.dralador.zhxq.data.model.ChesserListData;
import com.dralador.zhxq.data.model.ColumnCategoryData;
import com.dralador.zhxq.data.model.ColumnProgramData;
import com.dralador.zhxq.data.model.CountryData;
import com.dralador.zhxq.data.model.HomeList;
import com.dralador.zhxq.data.model.InfoData;
import com.dralador.zhxq.data.model.LiveDateData;
import com.dralador.zhxq.data.model.LiveListData;
import com.dralador.zhxq.data.model.LivePlayData;
import com.dralador.zhxq.data.model.MainData;
import com.dralador.zhxq.data.model.MatchInfoListData;
import com.dralador.zhxq.data.model.MatchLiveData;
import com.dralador.zhxq.data.model.MatchProjectData;
import com.dralador.zhxq.data.model.ProgramData;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface IService {
    //首页数据
    @GET("home")
    Call<MainData> home(@Query("id") String id);

    //信息列表
    @GET("information")
    Call<InfoData> information(@Query("id") String id, @Query("currentPage") String currentPage, @Query("pageSize") String pageSize);

    //点播列表
    @GET("programPlay")
    Call<ProgramData> programPlay(@Query("programId") String id);

    //直播日期列表
    @GET("live")
    Call<LiveDateData> live();

    //直播列表
    @GET("live")
    Call<LiveListData> live(@Query("time") String time);

    //直播播放
    @GET("livePlay")
    Call<LivePlayData> livePlay(@Query("channelId") String channelId);

    //轮播图
    @GET("banner")
    Call<HomeList> banner();

    //国家列表
    @GET("qryCountry")
    Call<CountryData> qryCountry();

    //棋手列表
    @GET("qryPlayer")
    Call<ChesserListData> qryPlayer(@Query("countryId") String countryId, @Query("currentPage") String currentPage, @Query("pageSize") String pageSize);

    //一个棋手多个节目
    @GET("qryPlayerMedia")
    Call<ChessProgramListData> qryPlayerMedia(@Query("playerId") String playerId, @Query("currentPage") String currentPage, @Query("pageSize") String pageSize);

    //主栏分类
    @GET("categoryOptionList")
    Call<ColumnCategoryData> categoryOptionList();

    //主栏某分类下的列表
    @GET("categoryProgram")
    Call<ColumnProgramData> categoryProgram(@Query("categoryId") String categoryId);

    //一个赛事对应的列表视频
    @GET("qryProjectMedia")
    Call<MatchInfoListData> qryProjectMedia(@Query("matchId") String matchId, @Query("currentPage") String currentPage, @Query("pageSize") String pageSize);

    //赛事列表
    @GET("matchProjectList")
    Call<MatchProjectData> matchProjectList(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize);

    //某类型赛事的赛事列表
    @GET("matchList")
    Call<MatchLiveData> matchList(@Query("currentPage") String currentPage, @Query("pageSize") String pageSize);
}
