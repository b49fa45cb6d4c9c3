/*
 * Declares the Retrofit contract for the app's server API: each abstract method maps one HTTP call
 * to a relative path, and Retrofit builds the implementation at runtime. Arguments become URL
 * query parameters through @Query or @QueryMap, form-encoded body fields through @Field, or the
 * whole target address through @Url. Every response is wrapped in BaseData and converted into the
 * declared type parameter. Each method returns an RxJava 1 Observable, so nothing is sent until
 * something subscribes, and each subscription issues its own request. Many paths are shared by
 * several methods with different parameters or result types, so for those calls the generic type,
 * not the path, decides how the same JSON is read.
 */
package com.bramerix.cbn4android.interfaces;

import com.google.gson.JsonElement;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.cbn4android.bean.ADUserListBean;
import com.bramerix.cbn4android.bean.AdEntity;
import com.bramerix.cbn4android.bean.AddFriendsMsgBean;
import com.bramerix.cbn4android.bean.AddMeAsFriendBean;
import com.bramerix.cbn4android.bean.AddScoreBean;
import com.bramerix.cbn4android.bean.AdvertiseEntity;
import com.bramerix.cbn4android.bean.AllTopicDto;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.CapTopicDto;
import com.bramerix.cbn4android.bean.CashStatusBean;
import com.bramerix.cbn4android.bean.CategoryEntity;
import com.bramerix.cbn4android.bean.ChapterEntity;
import com.bramerix.cbn4android.bean.ChatMermberNumBean;
import com.bramerix.cbn4android.bean.ChatOnlineUserBean;
import com.bramerix.cbn4android.bean.BindListDto;
import com.bramerix.cbn4android.bean.CommentDto;
import com.bramerix.cbn4android.bean.ConfigDto;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.DemandProgrmDto;
import com.bramerix.cbn4android.bean.ForbiddenSpeechListBean;
import com.bramerix.cbn4android.bean.GoodsInfoBean;
import com.bramerix.cbn4android.bean.GroupDetailDto;
import com.bramerix.cbn4android.bean.GroupDto;
import com.bramerix.cbn4android.bean.GroupNoticeBean;
import com.bramerix.cbn4android.bean.KeyWordDto;
import com.bramerix.cbn4android.bean.LiveDto;
import com.bramerix.cbn4android.bean.LoginStatueDto;
import com.bramerix.cbn4android.bean.LookBackFiveBean;
import com.bramerix.cbn4android.bean.LunBoDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.bean.OnLinePlayData;
import com.bramerix.cbn4android.bean.OnlineStatues;
import com.bramerix.cbn4android.bean.OrderDetailsBean;
import com.bramerix.cbn4android.bean.PetalDto;
import com.bramerix.cbn4android.bean.PosterBean;
import com.bramerix.cbn4android.bean.PrizeDetailBean;
import com.bramerix.cbn4android.bean.ProgramCategoryEntity;
import com.bramerix.cbn4android.bean.RecomendHotSearch;
import com.bramerix.cbn4android.bean.RecomendMovie;
import com.bramerix.cbn4android.bean.RecomendTopic;
import com.bramerix.cbn4android.bean.RecomendUser;
import com.bramerix.cbn4android.bean.RecomendVideo;
import com.bramerix.cbn4android.bean.RelationBean;
import com.bramerix.cbn4android.bean.RoomInfoDto;
import com.bramerix.cbn4android.bean.SendPropsLinkBean;
import com.bramerix.cbn4android.bean.ServiceTimeBean;
import com.bramerix.cbn4android.bean.ShopOrderBean;
import com.bramerix.cbn4android.bean.ShopsBean;
import com.bramerix.cbn4android.bean.StopWordData;
import com.bramerix.cbn4android.bean.SynicData;
import com.bramerix.cbn4android.bean.TopicDetailDto;
import com.bramerix.cbn4android.bean.TrackDto;
import com.bramerix.cbn4android.bean.UpTokenDto;
import com.bramerix.cbn4android.bean.User;
import com.bramerix.cbn4android.bean.column.AllLabelBean;
import com.bramerix.cbn4android.bean.column.AttentionFollowBean;
import com.bramerix.cbn4android.bean.column.ColumnActivityBean;
import com.bramerix.cbn4android.bean.column.ColumnAttentionBean;
import com.bramerix.cbn4android.bean.column.ColumnBean;
import com.bramerix.cbn4android.bean.column.ColumnListBean;
import com.bramerix.cbn4android.bean.column.ColumnOperationBean;
import com.bramerix.cbn4android.bean.column.GoodsBean;
import com.bramerix.cbn4android.bean.column.GroupBean;
import com.bramerix.cbn4android.bean.column.Join2GroupBean;
import com.bramerix.cbn4android.bean.column.JoinGroupBean;
import com.bramerix.cbn4android.bean.column.OldSystemBean;
import com.bramerix.cbn4android.bean.column.UrlActivityBean;
import com.bramerix.cbn4android.bean.column.UserLiveThemeBean;
import com.bramerix.cbn4android.bean.column.getGroupMsgBean;
import com.bramerix.cbn4android.bean.group.ConnectBean;
import com.bramerix.cbn4android.bean.group.ConnectGroupBean;
import com.bramerix.cbn4android.bean.group.GroupUserBean;
import com.bramerix.cbn4android.bean.group.HomeGroupBean;
import com.bramerix.cbn4android.bean.message.NotificationDetailDto;
import com.bramerix.cbn4android.bean.my.AddCashOrderBean;
import com.bramerix.cbn4android.bean.my.AppointmentBean;
import com.bramerix.cbn4android.bean.my.FootPrintBean;
import com.bramerix.cbn4android.bean.my.HasPassWordBean;
import com.bramerix.cbn4android.bean.my.IntegralBean;
import com.bramerix.cbn4android.bean.my.SetOrChangePassBean;
import com.bramerix.cbn4android.bean.my.TradeBean;
import com.bramerix.cbn4android.bean.my.TradeListBean;
import com.bramerix.cbn4android.bean.my.UserAblumnBean;
import com.bramerix.cbn4android.bean.my.UserAddress;
import com.bramerix.cbn4android.bean.my.UserOrderBean;
import com.bramerix.cbn4android.bean.my.WalletBean;
import com.bramerix.cbn4android.bean.picture.PictureGroupBean;
import com.bramerix.cbn4android.bean.picture.PictureGroupItemBean;
import com.bramerix.cbn4android.bean.picture.RecommendPhotoBean;
import com.bramerix.cbn4android.bean.red.RedRankingBean;
import com.bramerix.cbn4android.bean.red.RedResultBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketDetailBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketGetBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketListBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketReceiveBean;
import com.bramerix.cbn4android.bean.redPacket.RedPacketReceiveListBean;
import com.bramerix.cbn4android.bean.tab.BindingDeviceAndColumnBean;
import com.bramerix.cbn4android.bean.tab.TabFirstBean;
import com.bramerix.cbn4android.view.address.AddressBean;

import java.util.List;
import java.util.Map;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

import rx.Observable;

/**
 * The interface holds no state and no default methods, so all behavior comes from the annotations;
 * a Retrofit instance must create the proxy before any method can be called, and a method added
 * without an HTTP annotation fails when Retrofit parses it.
 */
public interface HttpService {

    /*-----------------------------------------------------------用户接口-----------------------------------------------------------*/


    @GET("base/qiNiuUpToken")
    Observable<BaseData<UpTokenDto>> getUpTokenDto(); //获取七牛云token

    @POST("omhsp/login")
    Observable<BaseData<User>> getLogin(@Query("code") String code, @Query("phone") String phone); //登陆

    /**
     * Sends no parameters at all, so the status returned can depend only on what the HTTP client
     * adds to every request.
     */
    @GET("omhsp/getLoginStatus")
    Observable<BaseData<LoginStatueDto>> getLoginStatues(); //检查登陆状态

    /**
     * userType is a primitive int, so it is always sent, even as 0, while a null uId is left out
     * of the URL. Three methods share this path, and all three map into User.
     */
    @GET("omhsp/v249/getUserInfo")
    Observable<BaseData<User>> getUesrInfo(@Query("uId") String uId,
                                           @Query("userType") int userType);//用户信息
    /**
     * Same path as getUesrInfo but without userType, so the server sees no userType key rather
     * than a default value.
     */
    @GET("omhsp/v249/getUserInfo")
    Observable<BaseData<User>> getMessageUesrInfo(@Query("uId") String uId);//消息里面取用户信息

    /**
     * Third variant of the getUserInfo path; it adds speechItemId and speechType as strings, and
     * passing null for any of them omits that key.
     */
    @GET("omhsp/v249/getUserInfo")
    Observable<BaseData<User>> getSpeechUserInfo(@Query("uId") String uId,
                                                 @Query("speechItemId") String speechItemId,
                                                 @Query("speechType") String speechType); //禁言的用户信息


    @POST("omhsp/updateUserInfo")
    Observable<BaseData<User>> updateUserData(@QueryMap Map<String, String> fields); //修改用户资料

    /**
     * The result is raw BaseData, so any data payload is not bound to a bean and callers can rely
     * only on the wrapper's own fields.
     */
    @POST("omhsp/scanQRcode")
    Observable<BaseData> phoneScanQrcode(@Query("uniqueId") String uniqueId); //扫描二维码

    /**
     * Each list entry stays a Gson JsonElement, so the caller must inspect the JSON shape itself
     * before mapping it.
     */
    @GET("omhsp/getChatUserInfo")
    Observable<BaseData<List<JsonElement>>> getChatUserInfo(@Query("hxName") String hxName, @Query("type") String type); //聊天群用户信息

    /**
     * type is a required int; vid and sid are optional strings that are omitted when null.
     * getThridDetail calls the same path with an extra source int.
     */
    @GET("omhsp/getProgramInfoByThirdparty")
    Observable<BaseData<DemandProgrmDto>> getDemandDetail(@Query("type") int type, @Query("vid") String vid, @Query("sid") String sid); //点播详情

    /**
     * The Java parameter tvId is sent under the query name TVId, spelled with that exact case.
     */
    @GET("omhsp/getTVUserListByTVId")
    Observable<BaseData<List<User>>> getTvUserList(@Query("TVId") String tvId);

    /**
     * Looks up by a user id rather than by the TV id that getTvUserList takes.
     */
    @GET("omhsp/getTVPlaying")
    Observable<BaseData<OnLinePlayData>> getTvPlay(@Query("uId") String uId); //TV正在播放的内容

    /**
     * Differs from getDemandDetail only by the source int, which is always sent, so the server
     * receives two distinguishable parameter sets on one path.
     */
    @GET("omhsp/getProgramInfoByThirdparty")
    Observable<BaseData<DemandProgrmDto>> getThridDetail(@Query("type") int type, @Query("source") int source, @Query("vid") String vid, @Query("sid") String sid); //点播总的详情

    /**
     * A bodyless POST with no parameters; the untyped BaseData result carries no bean.
     */
    @POST("omhsp/logout")
    Observable<BaseData> logout(); //退出

    /**
     * All fourteen values are strings placed in the query string of a POST, so long text such as
     * introduction is percent-encoded into the request line; any null value omits its key.
     */
    @POST("omhsp/syncProgram")
    Observable<BaseData<SynicData>> synicPrograme(@Query("from") String from,
                                                  @Query("programId") String programId,
                                                  @Query("programName") String programName,
                                                  @Query("keywords") String keywords,
                                                  @Query("imgTall") String imgTall,
                                                  @Query("imgBroad") String imgBroad,
                                                  @Query("programUrl") String programUrl,
                                                  @Query("directors") String directors,
                                                  @Query("scriptwriter") String scriptwriter,
                                                  @Query("actors") String actors,
                                                  @Query("area") String area,
                                                  @Query("type") String type,
                                                  @Query("publishAt") String publishAt,
                                                  @Query("introduction") String introduction); //点播同步接口

    /**
     * Takes no parameters and returns rooms as RoomInfoDto, the same bean that createRoomInfo and
     * getChatRoomInfo return.
     */
    @GET("omhsp/getUserChatStatus")
    Observable<BaseData<List<RoomInfoDto>>> getUserChatStatus();

    /**
     * A null msgId yields a request with no query string at all.
     */
    @GET("omhsp/getNotificationDetail")
    Observable<BaseData<NotificationDetailDto>> getNotificationDetail(@Query("msgId") String msgId); //通知详情

    @FormUrlEncoded
    @POST
    Observable<BaseData> syncData(@Url String url, @Field("content") String content);


    /*-----------------------------------------------------------首页接口-----------------------------------------------------*/

    @GET("omhsp/getConfig")
    Observable<BaseData<ConfigDto>> getConfig();  //获取配置信息

    /**
     * Identifies the live by a channel string, while the two getliveDetailById overloads below use
     * liveId and channelId.
     */
    @GET("omhsp/getLiveDetail")
    Observable<BaseData<LiveDto>> getLiveDetail(@Query("channel") String channel); //直播详情

    /**
     * Overloaded with the next method on the same path; Java picks between them by argument count,
     * three here and two there.
     */
    @GET("omhsp/getLiveDetailById")
    Observable<BaseData<AttentionLive>> getliveDetailById(@Query("liveId") String liveId, @Query("channelId") String channelId, @Query("checkType") int checkType); //获取单个直播详情
    /**
     * Sends only channelId and checkType; calling the three-argument form with a null liveId
     * produces the same wire request, because Retrofit drops null query values.
     */
    @GET("omhsp/getLiveDetailById")
    Observable<BaseData<AttentionLive>> getliveDetailById(@Query("channelId") String channelId, @Query("checkType") int checkType); //获取自定义单个直播详情

    /**
     * Parameterless GET that returns a list of the same LiveDto that getLiveDetail returns singly.
     */
    @GET("omhsp/getDemoLiveList")
    Observable<BaseData<List<LiveDto>>> getLiveList(); //直播列表

    /**
     * amount is a String, so the caller fixes its exact formatting, and the value is only
     * URL-encoded on the way out.
     */
    @POST("omhsp/v256/cashOut")
    Observable<BaseData<CashStatusBean>> cashOut(@Query("amount") String amount); //提现


    /**
     * Both arguments are always sent, and the result carries no typed payload.
     */
    @POST("omhsp/addViewTotal")
    Observable<BaseData> appPlayTotal(@Query("type") int type, @Query("itemId") String itemId); //播放量统计

    /**
     * Both ids are primitive ints, so 0 is sent literally rather than left out.
     */
    @GET("omhsp/getHeTvLiveUrl")
    Observable<BaseData<LookBackFiveBean>> getHeTvLiveUrl(@Query("columnId") int columnId, @Query("checkType") int checkType);


    //底部按钮
    @GET("omhsp/getPoster")
    Observable<BaseData<AdvertiseEntity>> getPoster();
    //活动点击次数
    @POST("omhsp/saveShareByActivity")
    Observable<BaseData> activitButtonClick(@Query("activityId") String activityId, @Query("originType") String originType);

    /**
     * Sends no parameters, so the event is identified only by the path.
     */
    @POST("omhsp/saveClickEventByLookFeature")
    Observable<BaseData> clickEventByLook(); //看点击事件上报

    /**
     * Paged by page and size; keywords is dropped when null, while the three ints are always
     * present.
     */
    @GET("omhsp/getRecommendList")
    Observable<BaseData<List<ContentDto>>> getVideoRecomend(@Query("checkType") int checkType, @Query("keywords") String keywords,
                                                            @Query("page") int page, @Query("size") int size); //获取推荐视频

    /**
     * Overloaded with the later getLunBo that calls getRecommendLunBo; the argument list, one int
     * here against an int and a String there, decides which endpoint is hit.
     */
    @GET("omhsp/v2/getLunboLiveList")
    Observable<BaseData<List<AttentionLive>>> getLunBo(@Query("checkType") int checkType);//轮播列表

    /**
     * date is a String formatted by the caller; page and size page through one channel's list.
     */
    @GET("omhsp/v2/getChannelLiveProgramList")//频道当月/天回看每天列表
    Observable<BaseData<List<AttentionLive>>> getLiveCustom(@Query("channelId") String channelId,
                                                            @Query("checkType") int checkType,
                                                            @Query("date") String date,
                                                            @Query("page") int page,
                                                            @Query("size") int size);

    /**
     * Same path as getVideoRecomend plus a source int, so calls with and without source reach one
     * endpoint.
     */
    @GET("omhsp/getRecommendList")
    Observable<BaseData<List<ContentDto>>> getLiveVideoRecomend(@Query("checkType") int checkType, @Query("keywords") String keywords,
                                                                @Query("source") int source, @Query("page") int page, @Query("size") int size); //获取版权库相关推荐视频

    /**
     * Returns one ContentDto rather than a list, despite the list-like path name.
     */
    @GET("omhsp/getAdDetailContentList")
    Observable<BaseData<ContentDto>> getVideoAdDetailList(@Query("adId") String adId, @Query("checkType") int checkType); //获取单个视频广告信息

    /**
     * Uses the v247 path segment; getControllerAdList below calls the unversioned path and maps
     * into AdEntity instead of PosterBean.
     */
    @GET("omhsp/v247/getControllerAdList")
    Observable<BaseData<List<PosterBean>>> getVideoAdList(@Query("itemId") String itemId, @Query("type") int type, @Query("checkType") int checkType); //获取视频广告列表

    /**
     * Two-argument overload of getLunBo; tag is omitted when null, so getLunBo(checkType, null)
     * still reaches this path, not the v2 one.
     */
    @GET("omhsp/getRecommendLunBo")
    Observable<BaseData<List<LunBoDto>>> getLunBo(@Query("checkType") int checkType, @Query("tag") String tag); //今日推荐

    /**
     * Takes checkType, unlike getCategory, which calls a v2 path with no parameters.
     */
    @GET("omhsp/getCategory")
    Observable<BaseData<List<CategoryEntity>>> getIndexCategory(@Query("checkType") int checkType); //首页分类

    /**
     * A String categoryId plus int paging; each item maps into ContentDto.
     */
    @GET("omhsp/getDemoContentListByCategoryId")
    Observable<BaseData<List<ContentDto>>> getIndexCategoryList(@Query("categoryId") String categoryId,
                                                                @Query("page") int page, @Query("size") int size); //分类下视频

    /**
     * Maps into ProgramCategoryEntity, a different bean from the CategoryEntity that
     * getIndexCategory returns.
     */
    @GET("omhsp/getProgramCategory")
    Observable<BaseData<List<ProgramCategoryEntity>>> getIndexProgramCategory(@Query("checkType") int checkType); //影视推荐分类

    /**
     * Paged list mapped into MovieDetailDto, the same type getMovieDetail returns for a single
     * program.
     */
    @GET("omhsp/getProgramCategoryProgramList")
    Observable<BaseData<List<MovieDetailDto>>> getCategoryProgramList(@Query("checkType") int checkType, @Query("programCategoryId") String programCategoryId,
                                                                      @Query("page") int page, @Query("size") int size); //影视推荐单个分类下的影视

    @GET("omhsp/getScreenCapTopic")
    Observable<BaseData<List<CapTopicDto>>> getScreenCapTopic(@Query("page") int page, @Query("size") int size); //截屏话题

    /**
     * Shares the getAllTopic path with the next method; this variant maps each item into
     * TopicDetailDto.
     */
    @GET("omhsp/getAllTopic")
    Observable<BaseData<List<TopicDetailDto>>> getIndexAllTopic(@Query("page") int page, @Query("size") int size); //全部话题

    /**
     * Sends the same request as getIndexAllTopic but maps into AllTopicDto, so only the fields
     * that class declares are read from the same JSON.
     */
    @GET("omhsp/getAllTopic")
    Observable<BaseData<List<AllTopicDto>>> getAllTopic(@Query("page") int page, @Query("size") int size); //热点话题


    @GET("omhsp/getHotDiscussList")
    Observable<BaseData<List<TopicDetailDto>>> getHotDiscussList(@Query("page") int page, @Query("size") int size); //热点讨论


    /*-----------------------------------------------------------我的接口-----------------------------------------------------------*/
    @GET("omhsp/getSignRecordList")
    Observable<BaseData<List<PetalDto>>> getSignList(); //签到记录

    /**
     * Returns AddressBean from the view.address package, distinct from the UserAddress used by
     * userAddress and address.
     */
    @GET("omhsp/address")
    Observable<BaseData<List<AddressBean>>> getAddress(); //地址区域列表

    /**
     * A POST to the sendMsg path whose result is typed as an online status; uId and type both ride
     * in the query string.
     */
    @POST("omhsp/sendMsg")
    Observable<BaseData<OnlineStatues>> getOnDemandDetail(@Query("uId") String uId, @Query("type") int type); //判断是否在线

    /*-----------------------------------------------------------搜索页相关接口-----------------------------------------------------------*/

    @GET("omhsp/getHotPlayList")
    Observable<BaseData<List<ContentDto>>> getHotPlayList(@Query("checkType") int checkType, @Query("page") int page, @Query("size") int size); //搜索页热播数据

    /**
     * Five query parameters; columnId, checkType, page and size are ints and always sent, while a
     * null uId is dropped.
     */
    @GET("omhsp/v253/getUserHistoryList")
    Observable<BaseData<List<FootPrintBean>>> getUserHistoryList(@Query("columnId") int columnId, @Query("checkType") int checkType, @Query("uId") String uId, @Query("page") int page, @Query("size") int size); //浏览足迹

    @GET("omhsp/getKeywordsList")
    Observable<BaseData<List<KeyWordDto>>> getKeyWordsList(@Query("page") int page, @Query("size") int size); //搜索页热词

    /**
     * Unversioned favorites list mapped into ContentDto; getMyFavarite calls a v249 path with an
     * extra columnId and maps into AttentionBean.
     */
    @GET("omhsp/getFavariteList")
    Observable<BaseData<List<ContentDto>>> getFavarite(@Query("checkType") int checkType, @Query("uId") String uId, @Query("page") int page, @Query("size") int size);  //搜索页收藏

    /**
     * Shares the v249 getContentDetail path with getContentLiveDetail, which adds type and liveId.
     */
    @GET("omhsp/v249/getContentDetail")
    Observable<BaseData<ContentDto>> getContentDetail(@Query("checkType") int checkType, @Query("contentId") String contentId); //视频详情

    /**
     * A null liveId or contentId is omitted, but type and checkType never can be.
     */
    @GET("omhsp/v249/getContentDetail")
    Observable<BaseData<ContentDto>> getContentLiveDetail(@Query("checkType") int checkType, @Query("type") int type, @Query("contentId") String contentId, @Query("liveId") String liveId); //视频详情

    /**
     * currentTime is a String while viewTime and videoTime are ints, so the three timing values
     * travel in two different formats.
     */
    @POST("omhsp/addUserHistory")
    Observable<BaseData> addUserHistory(@Query("uId") String uId, @Query("contentId") String contentId,
                                        @Query("contentType") int contentType, @Query("viewTime") int viewTime,
                                        @Query("currentTime") String currentTime, @Query("videoTime") int videoTime
    ); //埋点数据，记录浏览

    @POST("omhsp/delUserHistory")
    Observable<BaseData> delUserHistory(@Query("uId") String uId, @Query("historyId") String historyId); //删除浏览数据

    /**
     * Only an id is sent; the request itself carries no item kind.
     */
    @POST("omhsp/v249/favarite")
    Observable<BaseData> favarite(@Query("id") String id); //收藏

    /**
     * Removes the favorites of one type in a single call; type is an int and is always sent.
     */
    @POST("omhsp/deleteAllFavarite")
    Observable<BaseData> deletefavariteALl(@Query("type") int type); //删除全部收藏

    /**
     * Counterpart of favarite on the matching v249 delete path, taking the same single id.
     */
    @POST("omhsp/v249/deleteFavarite")
    Observable<BaseData> deletefavarite(@Query("id") String id); //删除收藏

    /**
     * Paged, and userType and checkType are ints that are always present.
     */
    @GET("omhsp/getUserTrackList")
    Observable<BaseData<List<TrackDto>>> getHomeUserTrackList(@Query("checkType") int checkType,
                                                              @Query("uId") String uId, @Query("userType") int userType, @Query("page") int page, @Query("size") int size); //热门播主下的视频

    /**
     * First of several methods on the v253 getSearchList path with identical parameter lists; the
     * result type parameter, AttentionBean here, decides the mapping, so the type argument the
     * caller passes must make the server send that shape.
     */
    @GET("omhsp/v253/getSearchList")
    Observable<BaseData<List<AttentionBean>>> getSearchMovie(@Query("checkType") int checkType, @Query("type") int type, @Query("keywords") String keywords,
                                                             @Query("columnId") int columnId, @Query("page") int page, @Query("size") int size); //搜索结果页栏目

    /**
     * Same request shape as getSearchMovie but mapped into TopicDetailDto.
     */
    @GET("omhsp/v253/getSearchList")
    Observable<BaseData<List<TopicDetailDto>>> getSearchTopic(@Query("checkType") int checkType, @Query("type") int type, @Query("keywords") String keywords,
                                                              @Query("columnId") int columnId, @Query("page") int page, @Query("size") int size); //搜索结果页话题(栏目)
    /**
     * Matches getSearchTopic in path, parameters and result type, so the two methods produce
     * identical requests.
     */
    @GET("omhsp/v253/getSearchList")
    Observable<BaseData<List<TopicDetailDto>>> getSearchTopicList(@Query("checkType") int checkType, @Query("type") int type, @Query("keywords") String keywords,
                                                               @Query("columnId") int columnId, @Query("page") int page, @Query("size") int size); //热点话题
    /**
     * Same parameters and result type as getSearchMovie; only the caller's type argument tells the
     * two calls apart on the wire.
     */
    @GET("omhsp/v253/getSearchList")
    Observable<BaseData<List<AttentionBean>>> getSearchVideo(@Query("checkType") int checkType, @Query("type") int type, @Query("keywords") String keywords,
                                                             @Query("columnId") int columnId, @Query("page") int page, @Query("size") int size); //搜索结果页视频(栏目)


    /**
     * Maps search results into User while using the same six parameters as the other getSearchList
     * methods.
     */
    @GET("omhsp/v253/getSearchList")
    Observable<BaseData<List<User>>> getSearchUser(@Query("checkType") int checkType, @Query("type") int type,
                                                   @Query("keywords") String keywords, @Query("columnId") int columnId,
                                                   @Query("page") int page, @Query("size") int size); //搜索结果页用户

    /**
     * Unversioned getCategoryContentList; getCategoryContentAndPostVPL calls the v249 version with
     * a columnId and gets AttentionBean items.
     */
    @GET("omhsp/getCategoryContentList")
    Observable<BaseData<List<ContentDto>>> getCategoryContentList(@Query("checkType") int checkType,
                                                                  @Query("categoryId") String categoryId, @Query("page") int page, @Query("size") int size); //回看分类下视频

    /**
     * Parameterless v2 call, distinct from getIndexCategory, which passes checkType on the
     * unversioned path.
     */
    @GET("omhsp/v2/getCategory")
    Observable<BaseData<List<CategoryEntity>>> getCategory();


    /*-----------------------------------------------------------影视页相关接口-----------------------------------------------------------*/

    @GET("omhsp/getProgramDetail")
    Observable<BaseData<MovieDetailDto>> getMovieDetail(@Query("checkType") int checkType, @Query("programId") String programId); //影视详情

    /**
     * programId comes before checkType, the reverse of getMovieDetail; Retrofit names each
     * parameter, so the order matters only at the Java call site.
     */
    @GET("omhsp/getProgramSectionList")
    Observable<BaseData<List<ChapterEntity>>> getProgramSectionList(@Query("programId") String programId, @Query("checkType") int checkType); //影视剧集

    @GET("omhsp/getProgramContentList")
    Observable<BaseData<List<ContentDto>>> getMovieList(@Query("checkType") int checkType, @Query("programId") String programId, @Query("page") int page, @Query("size") int size); //影视相关视频

    /**
     * Unpaged, and both programId and keywords are optional strings.
     */
    @GET("omhsp/getTopic")
    Observable<BaseData<List<TopicDetailDto>>> getMovieTopicList(@Query("programId") String programId, @Query("keywords") String keywords); //影视相关话题

    /**
     * One topic, mapped into the same TopicDetailDto that the topic lists use.
     */
    @GET("omhsp/getTopicDetail")
    Observable<BaseData<TopicDetailDto>> getTopicDetail(@Query("checkType") int checkType, @Query("topicId") String topicId); //话题详情

    @GET("omhsp/getTopicContentList")
    Observable<BaseData<List<ContentDto>>> getTopicList(@Query("checkType") int checkType, @Query("topicId") String topicId, @Query("page") int page, @Query("size") int size); //话题下视频

    /**
     * The int type is always sent alongside itemId, even as 0.
     */
    @GET("omhsp/getAttentionFansList")
    Observable<BaseData<List<User>>> getTopicMovieFans(@Query("itemId") String itemId, @Query("type") int type, @Query("page") int page, @Query("size") int size); //话题/影视的关注者

    @GET("omhsp/getProgramCommentList")
    Observable<BaseData<List<CommentDto>>> getMovieDiscuss(@Query("programId") String programId, @Query("page") int page, @Query("size") int size); //影视讨论

    /**
     * A null commentId or content drops that key rather than sending an empty one; content is
     * placed in the URL query string, not in a body.
     */
    @POST("omhsp/createComment")
    Observable<BaseData> createComent(@Query("contentId") String contentId,
                                      @Query("commentId") String commentId,
                                      @Query("type") int type,
                                      @Query("content") String content); //创建评论
    /**
     * Same path as createComent, but the Java parameter named contentId is sent under the query
     * name programId, so the server receives programId and no contentId.
     */
    @POST("omhsp/createComment")
    Observable<BaseData> createProgramComent(@Query("programId") String contentId,
                                      @Query("commentId") String commentId,
                                      @Query("type") int type,
                                      @Query("content") String content); //创建评论

    @POST("omhsp/deleteComment")
    Observable<BaseData> deleteComent(@Query("commentId") String commentId); //删除评论

    /**
     * The report text travels in the query string; type and userType are ints that are always
     * sent.
     */
    @POST("omhsp/createAccuse")
    Observable<BaseData> postReport(@Query("itemId") String itemId, @Query("type") int type, @Query("userType") int userType, @Query("content") String content); //举报

    /**
     * Takes the same type and itemId pair as deletepraise, so repeating the arguments on the
     * cancel path undoes this call.
     */
    @POST("omhsp/createPraise")
    Observable<BaseData> praise(@Query("type") int type, @Query("itemId") String itemId); //点赞

    @POST("omhsp/cancelPraise")
    Observable<BaseData> deletepraise(@Query("type") int type, @Query("itemId") String itemId); //取消点赞

    /**
     * Parameterless list mapped into ColumnAttentionBean.
     */
    @GET("omhsp/getUserAllFollowList")
    Observable<BaseData<List<ColumnAttentionBean>>> getUserAllFollowList(); //获取所有用户的关注的标签

    @GET("omhsp/getOperateRecommendList")
    Observable<BaseData<List<ColumnOperationBean>>> getOperateRecommendList(@Query("uId") String uId); //运营推荐

    /**
     * Paged by page and size under one operateId.
     */
    @GET("omhsp/getOperateRecommendItemList")
    Observable<BaseData<List<AttentionBean>>> getOperateRecommendItemList(@Query("operateId") String operateId, @Query("page") int page, @Query("size") int size); //运营推荐下的条目

    /**
     * type is sent as an int alongside paging, and items map into ContentDto.
     */
    @GET("omhsp/getAttentionContentList")
    Observable<BaseData<List<ContentDto>>> getAttentionTopicAndMovie(@Query("type") int type, @Query("page") int page, @Query("size") int size); //关注的内容列表

    @GET("omhsp/getCategoryHasTopic")
    Observable<BaseData<List<TopicDetailDto>>> getCategoryList(@Query("categoryId") String categoryId, @Query("page") int page, @Query("size") int size); //获取个人关注的分类话题+影视

    /**
     * v249 endpoint that returns AttentionBean items rather than the ContentDto of
     * getCategoryContentList.
     */
    @GET("omhsp/v249/getCategoryContentList")
    Observable<BaseData<List<AttentionBean>>> getCategoryContentAndPostVPL(@Query("columnId") int columnId, @Query("checkType") int checkType, @Query("categoryId") String categoryId, @Query("page") int page, @Query("size") int size); //获取个人关注的分类话题+影视

    @POST("omhsp/joinChatRoom")
    Observable<BaseData> joinChatRoom(@Query("chatId") String chatId);//加入群聊

    /**
     * Takes the same chatId string as joinChatRoom; both return untyped BaseData.
     */
    @POST("omhsp/leaveChatRoom")
    Observable<BaseData> leaveChatRoom(@Query("chatId") String chatId);//离开群聊

    /**
     * title goes into the query string and is URL-encoded there; the created room comes back as
     * RoomInfoDto.
     */
    @POST("omhsp/createChatRoom")
    Observable<BaseData<RoomInfoDto>> createRoomInfo(@Query("itemId") String itemId, @Query("type") int type, @Query("title") String title);//创建聊天室

    /**
     * Shares the getChatRoomInfo path with getChatRoomCurrentInfo; this form identifies the room
     * by itemId and type.
     */
    @GET("omhsp/getChatRoomInfo")
    Observable<BaseData<RoomInfoDto>> getChatRoomInfo(@Query("itemId") String itemId, @Query("type") int type);//聊天室信息

    /**
     * Same path keyed by chatId instead, so the server sees a different parameter set.
     */
    @GET("omhsp/getChatRoomInfo")
    Observable<BaseData<RoomInfoDto>> getChatRoomCurrentInfo(@Query("chatId") String chatId);//当前聊天室信息

    /**
     * Keyed by chatName, not chatId.
     */
    @GET("omhsp/getChatMermberNum")
    Observable<BaseData<ChatMermberNumBean>> getChatMermberNum(@Query("chatName") String chatName);//聊天室人数

    /**
     * Also keyed by chatName, but returns a list of online users.
     */
    @GET("omhsp/getChatOnlineUser")
    Observable<BaseData<List<ChatOnlineUserBean>>> getChatOnlineUser(@Query("chatName") String chatName);//聊天室在线用户

    /**
     * All six values are strings, duration and forbiddenType included, so the caller formats
     * numbers itself; any null drops its key.
     */
    @POST("omhsp/noSpeech")
    Observable<BaseData> noSpeech(@Query("uId") String uId,
                                  @Query("itemId") String itemId,
                                  @Query("type") String type,
                                  @Query("chatId") String chatId,
                                  @Query("duration") String duration,
                                  @Query("forbiddenType") String forbiddenType
    );//禁言

    /**
     * Takes the first four parameters of noSpeech, without duration or forbiddenType.
     */
    @POST("omhsp/canSpeech")
    Observable<BaseData> canSpeech(@Query("uId") String uId,
                                   @Query("itemId") String itemId,
                                   @Query("type") String type,
                                   @Query("chatId") String chatId
    );

    /**
     * The same itemId, type and chatId triple as canSpeech, without uId.
     */
    @GET("omhsp/getForbiddenSpeechList")
    Observable<BaseData<List<ForbiddenSpeechListBean>>> getForbiddenSpeechList(@Query("itemId") String itemId,
                                                                               @Query("type") String type,
                                                                               @Query("chatId") String chatId
    );

    /**
     * type is a String here, while getHetvShopGoodsList sends an int type.
     */
    @GET("omhsp/shop/getChatHetvGoodsList")
    Observable<BaseData<List<GoodsBean>>> getChatHetvGoodsList(@Query("itemId") String itemId,
                                                               @Query("type") String type);

/*-----------------------------------------------------------盒电栏目-----------------------------------------------------------*/

    @GET("omhsp/getInformationByColumnId")
    Observable<BaseData<List<OldSystemBean>>> systemMsg(@Query("columnId") int columnId, @Query("groupId") String groupId);//系统消息

    /**
     * First of six methods on getRecommendItemList; each declares its own result type, so the
     * method chosen decides how the shared response is read.
     */
    @GET("omhsp/getRecommendItemList")
    Observable<BaseData<RecomendTopic>> getRecomendTopicList(@Query("checkType") int checkType, @Query("method") int method, @Query("tag") String tag, @Query("type") int type); //个人推荐话题

    /**
     * Same four parameters as getRecomendTopicList, mapped into RecomendUser.
     */
    @GET("omhsp/getRecommendItemList")
    Observable<BaseData<RecomendUser>> getRecomendUserList(@Query("checkType") int checkType, @Query("method") int method, @Query("tag") String tag, @Query("type") int type); //个人推荐关注的人

    /**
     * Same request shape, mapped into RecomendMovie.
     */
    @GET("omhsp/getRecommendItemList")
    Observable<BaseData<RecomendMovie>> getRecomendMovieList(@Query("checkType") int checkType, @Query("method") int method, @Query("tag") String tag, @Query("type") int type); //个人推荐关注的影视

    /**
     * Same request shape, mapped into RecomendHotSearch.
     */
    @GET("omhsp/getRecommendItemList")
    Observable<BaseData<RecomendHotSearch>> getRecomendHotSearchList(@Query("checkType") int checkType, @Query("method") int method, @Query("tag") String tag, @Query("type") int type); //个人推荐热播搜索

    /**
     * Same request shape, mapped into RecomendVideo.
     */
    @GET("omhsp/getRecommendItemList")
    Observable<BaseData<RecomendVideo>> getRecomendDVideoList(@Query("checkType") int checkType, @Query("method") int method, @Query("tag") String tag, @Query("type") int type); //个人推荐视频

    /**
     * Unlike its siblings, checkType is a String and type comes first; a null checkType drops the
     * key, which the int versions cannot do.
     */
    @GET("omhsp/getRecommendItemList")
    Observable<BaseData<RecommendPhotoBean>> getRecommendItemList(@Query("type") int type, @Query("checkType") String checkType, @Query("method") int method, @Query("tag") String tag); //推荐相册

    /**
     * Shares the v273 getRecommendCategoryListV2 path with getIndexAttentionAndPoster, and the two
     * declarations are identical in parameters and result type.
     */
    @GET("omhsp/v273/getRecommendCategoryListV2")
    Observable<BaseData<List<AttentionBean>>> getIndexAttention(@Query("columnId") int columnId, @Query("flag") int flag, @Query("checkType") int checkType, @Query("castScreen") int castScreen, @Query("page") int page, @Query("size") int size); //首页关注列表

    /**
     * Sends the same request and uses the same mapping as getIndexAttention.
     */
    @GET("omhsp/v273/getRecommendCategoryListV2")
    Observable<BaseData<List<AttentionBean>>> getIndexAttentionAndPoster(@Query("columnId") int columnId, @Query("flag") int flag, @Query("checkType") int checkType, @Query("castScreen") int castScreen, @Query("page") int page, @Query("size") int size); //首页关注列表

    @GET("omhsp/getFollowerContentList")
    Observable<BaseData<List<ContentDto>>> getIndexFollow(@Query("checkType") int checkType, @Query("page") int page, @Query("size") int size); //首页关注列表

    /**
     * Calls the unversioned getRecommendCategoryList, not the V2 path above, and maps into
     * ContentDto.
     */
    @GET("omhsp/getRecommendCategoryList")
    Observable<BaseData<List<ContentDto>>> getIndexRecomend(@Query("checkType") int checkType, @Query("page") int page, @Query("size") int size); //首页推荐列表

    /**
     * All five parameters are primitive ints, so every one is sent on each call.
     */
    @GET("omhsp/v249/getUserLookingList")
    Observable<BaseData<List<AttentionBean>>> getIndexUserLook(@Query("columnId") int columnId, @Query("flag") int flag, @Query("checkType") int checkType, @Query("page") int page, @Query("size") int size); //用户信息展示列表

    /**
     * Paged by page and size without any group id.
     */
    @GET("omhsp/getAllGroupMemberList")
    Observable<BaseData<List<User>>> getGroupAllUser(@Query("page") int page, @Query("size") int size); //所有群成员

    @GET("omhsp/getHotAuthorList")
    Observable<BaseData<List<User>>> getHotAuthorList(@Query("page") int page, @Query("size") int size); //热门博主

    /**
     * Shares getScoreList with getIntegralList; this one sends no paging and maps into PetalDto,
     * while getIntegralList adds page and size and maps into IntegralBean.
     */
    @GET("omhsp/getScoreList")
    Observable<BaseData<List<PetalDto>>> getScoreList(); //各个频道花瓣数量
    /**
     * Same path as getSignList but untyped, so the list payload is not bound to PetalDto.
     */
    @GET("omhsp/getSignRecordList")
    Observable<BaseData> getSignRecordList(); //签到记录

    /**
     * Paged form of the getScoreList call.
     */
    @GET("omhsp/getScoreList")
    Observable<BaseData<List<IntegralBean>>> getIntegralList(@Query("page") int page, @Query("size") int size); //积分列表

    @POST("omhsp/addScore")
    Observable<BaseData<AddScoreBean>> addScore(@Query("code") String code); //增加积分

    /**
     * Sends size without a page parameter.
     */
    @GET("omhsp/getContentHotCommentList")
    Observable<BaseData<List<CommentDto>>> getHotComment(@Query("contentId") String contentId, @Query("size") int size); //热门评论

    /**
     * Eleven strings and one int flag go into the query string; num and videoTime are strings, so
     * the caller formats them.
     */
    @POST("omhsp/createContent")//发布视频接口
    Observable<BaseData<ContentDto>> createContent(@Query("topicId") String topicId,
                                                   @Query("topic") String topic,
                                                   @Query("programId") String programId,
                                                   @Query("programName") String programName,
                                                   @Query("url") String url,
                                                   @Query("curTime") String curTime,
                                                   @Query("videoTime") String videoTime,
                                                   @Query("img") String img,
                                                   @Query("content") String content,
                                                   @Query("num") String num, @Query("flag") int flag, @Query("tags") String tags);

    /**
     * Same createContent path as createContent, but with a different parameter set and an untyped
     * result, so no ContentDto is read back.
     */
    @POST("omhsp/createContent")//点播发布视频接口
    Observable<BaseData> createDemandConetnt(@Query("topicId") String topicId,
                                             @Query("programId") String programId,
                                             @Query("sourceId") String sourceId,
                                             @Query("url") String url,
                                             @Query("curTime") String curTime,
                                             @Query("startTime") String startTime,
                                             @Query("endTime") String endTime,
                                             @Query("img") String img,
                                             @Query("type") int type,
                                             @Query("content") String content,
                                             @Query("keywords") String keywords
    );
    /**
     * Plural createContents path; type is an int and the other eight values are strings.
     */
    @POST("omhsp/createContents")//点播发布视频接口
    Observable<BaseData<ContentDto>> createDemandConetnts(@Query("programId") String programId,
                                             @Query("sourceId") String sourceId,
                                             @Query("url") String url,
                                             @Query("curTime") String curTime,
                                             @Query("startTime") String startTime,
                                             @Query("endTime") String endTime,
                                             @Query("type") int type,
                                             @Query("img") String img,
                                             @Query("content") String content
    );

    /**
     * Ten string parameters, starting with debug; each null drops its key.
     */
    @POST("omhsp/createDemoContent")//直播发布视频接口
    Observable<BaseData<ContentDto>> createLiveContent(@Query("debug") String debug,
                                                       @Query("programId") String programId,
                                                       @Query("programName") String programName,
                                                       @Query("channelId") String channelId,
                                                       @Query("url") String url,
                                                       @Query("content") String content,
                                                       @Query("img") String img,
                                                       @Query("topicId") String topicId,
                                                       @Query("keywords") String keywords,
                                                       @Query("channelName") String channelName
    );

    /**
     * v249 plural variant that adds an int type and drops topicId and keywords compared with
     * createLiveContent.
     */
    @POST("omhsp/v249/createDemoContents")//直播发布视频接口
    Observable<BaseData<ContentDto>> createLiveContents(@Query("type") int type,
                                                        @Query("debug") String debug,
                                                        @Query("programId") String programId,
                                                        @Query("programName") String programName,
                                                        @Query("channelId") String channelId,
                                                        @Query("url") String url,
                                                        @Query("content") String content,
                                                        @Query("img") String img,
                                                        @Query("channelName") String channelName
    );

    @POST("omhsp/deleteContent")
    Observable<BaseData> deleteContent(@Query("contentId") String contentId); //删除视频

    /**
     * Sends one pushToken and returns a User.
     */
    @POST("omhsp/syncThirdSdk")
    Observable<BaseData<User>> syncThridSdk(@Query("pushToken") String pushToken);

    @GET("omhsp/getFansList")
    Observable<BaseData<List<User>>> getUserFuns(@Query("uId") String uId, @Query("page") int page, @Query("size") int size);

    /**
     * Same shape as getUserFuns on the getFollowerList path.
     */
    @GET("omhsp/getFollowerList")
    Observable<BaseData<List<User>>> getUserFollower(@Query("uId") String uId, @Query("page") int page, @Query("size") int size);

    /**
     * Parameterless and unpaged.
     */
    @GET("omhsp/getUserFollowList")
    Observable<BaseData<List<User>>> getUserFollowList();

    @GET("omhsp/getUserCommentList")
    Observable<BaseData<List<CommentDto>>> getUserCommentList(@Query("uId") String uId, @Query("page") int page, @Query("size") int size);

    /**
     * Paged comments for one contentId; getHotComment sends only size.
     */
    @GET("omhsp/getContentCommentList")
    Observable<BaseData<List<CommentDto>>> getContentDetailList(@Query("contentId") String contentId, @Query("page") int page, @Query("size") int size); //视频评论列表

    @GET("omhsp/getBindingTvList")
    Observable<BaseData<List<BindListDto>>> bindingTvList(); //绑定的电视及其在线状态


    /**
     * Takes uId and userType; addUserFollow calls another path with uId only and returns
     * AttentionFollowBean.
     */
    @POST("omhsp/follow")
    Observable<BaseData> follow(@Query("uId") String uId, @Query("userType") int userType); //关注


    /**
     * Returns the resulting relation as AttentionFollowBean, as addUserFollow and
     * getUserFollowStatus also do.
     */
    @POST("omhsp/delUserFollow")
    Observable<BaseData<AttentionFollowBean>> delUserFollow(@Query("uId") String uId);//取消关注

    @POST("omhsp/addUserFollow")
    Observable<BaseData<AttentionFollowBean>> addUserFollow(@Query("uId") String uId);//关注

    /**
     * The parameter is named followId on the wire, not uId.
     */
    @GET("omhsp/getUserFollowStatus")
    Observable<BaseData<AttentionFollowBean>> getUserFollowStatus(@Query("followId") String followId);//用户关注关系

    /**
     * Mirror of follow on the deleteFollow path, with the same two parameters.
     */
    @POST("omhsp/deleteFollow")
    Observable<BaseData> deletefollow(@Query("uId") String uId, @Query("userType") int userType); //取消关注

    /**
     * Six parameters, of which only uId can be omitted by passing null.
     */
    @GET("omhsp/getUserContentList")
    Observable<BaseData<List<ContentDto>>> getUserContentList(@Query("columnId") int columnId,@Query("checkType") int checkType,@Query("uId") String uId, @Query("userType") int userType, @Query("page") int page, @Query("size") int size); //用户相关视频

    @POST("omhsp/v249/deleteUser")
    Observable<BaseData> deleteUser(@Query("uId") String uId, @Query("userType") int userType); //删除用户


    /*-----------------------------------------------------------群聊相关接口-----------------------------------------------------------*/

    @POST("omhsp/createGroup")
    Observable<BaseData<GroupDetailDto>> createGroup(@Query("groupName") String groupName); //创建群聊

    /**
     * groupId is a String here, while updateGroupUserShield and groupMembers take an int; the wire
     * form is the same decimal text either way, so 12 and "12" send ?groupId=12.
     */
    @POST("omhsp/delGroup")
    Observable<BaseData> deleteGroup(@Query("groupId") String groupId); //删除群聊

    /**
     * Returns GroupDetailDto, the same type createGroup returns.
     */
    @GET("omhsp/getGroupDetail")
    Observable<BaseData<GroupDetailDto>> getGroupDetail(@Query("groupId") String groupId); //群聊详情

    /**
     * Both values are ints and always sent.
     */
    @POST("omhsp/updateGroupUserShield")
    Observable<BaseData> updateGroupUserShield(@Query("groupId") int groupId,@Query("isShielding") int isShielding); //改变群组聊天模式

    /**
     * Parameterless; a single GroupDto wraps the result.
     */
    @GET("omhsp/getGroupListWithMembers")
    Observable<BaseData<GroupDto>> getGroupList(); //群列表

    @POST("omhsp/updateGroupInfo")
    Observable<BaseData> updateGroupInfo(@Query("groupId") String groupId, @Query("groupName") String groupName); //更新群聊信息

    /**
     * Leaves by a String groupId; exitGroup below takes an int groupId plus a uId.
     */
    @POST("omhsp/leaveGroup")
    Observable<BaseData> leaveGroup(@Query("groupId") String groupId); //离开群聊

    @POST("omhsp/addGroupMemberByPhone")
    Observable<BaseData> addGroupMemberByPhone(@Query("groupId") String groupId, @Query("tel") String tel); //根据电话增加群成员

    @FormUrlEncoded
    @POST("omhsp/addGroupMemberByUserId")
    Observable<BaseData> addGroupMemberByUserId(@Query("groupId") String groupId, @Field("uId") String uId); //根据uId增加群成员

    @POST("omhsp/delGroupMember")
    Observable<BaseData> delGroupMember(@Query("groupId") String groupId, @Query("uId") String uId); //删除群成员

    /**
     * Takes an int groupId and maps members into GroupUserBean.
     */
    @GET("omhsp/getGroupUsers")
    Observable<BaseData<List<GroupUserBean>>> groupMembers(@Query("groupId") int groupId); //群聊天成员

    /**
     * columnItemId is a String while columnId and checkType are ints.
     */
    @GET("omhsp/hetv/getGroupInfo")
    Observable<BaseData<List<GroupBean>>> groupInfo(@Query("columnId") int columnId, @Query("columnItemId") String columnItemId, @Query("checkType") int checkType); //盒电栏目－官方栏目群聊-列表接口

    @GET("omhsp/getUserTaskList")
    Observable<BaseData<List<AttentionBean>>> userTaskList(@Query("checkType") int checkType); //用户任务

    @POST("omhsp/saveUserAppTaskByActivity")
    Observable<BaseData> appTaskActivity(@Query("taskType") int taskType); //得到任务花瓣

    /**
     * Two ints around a String chatId.
     */
    @POST("omhsp/joinColumnChat")
    Observable<BaseData> joinRoom(@Query("columnId") int columnId, @Query("chatId") String chatId,@Query("checkType") int checkType); //加入群聊

    /**
     * Untyped result, so the answer can be read only from the BaseData wrapper.
     */
    @GET("omhsp/isUserInGroup")
    Observable<BaseData> isInGroup(@Query("groupId") int groupId); //是否在群内

    @POST("omhsp/joinGroup")
    Observable<BaseData> addGroup(@Query("groupId") int groupId,
                                  @Query("method") int method,
                                  @Query("uId") String uId
    );//join接口加入

    @POST("omhsp/exitGroup")
    Observable<BaseData> exitGroup(@Query("groupId") int groupId, @Query("uId") String uId);

    /**
     * The message text msg travels in the query string; columnItemId is an int here and a String
     * in groupInfo.
     */
    @POST("omhsp/hetv/addGroupMsg")
    Observable<BaseData> addGroupMsg(@Query("columnId") int columnId,
                                     @Query("groupId") int groupId,
                                     @Query("chatId") String chatId,
                                     @Query("msg") String msg,
                                     @Query("checkType") int checkType,
                                     @Query("columnItemId") int columnItemId
    ); //盒电栏目－官方栏目群聊增加群消息）

    /**
     * Four ints, all always present; returns JoinGroupBean.
     */
    @POST("omhsp/hetv/joinGroup")
    Observable<BaseData<JoinGroupBean>> joinGroup(@Query("groupId") int groupId,
                                                  @Query("configId") int configId,
                                                  @Query("method") int method,
                                                  @Query("checkType") int checkType
    ); //盒电栏目－官方栏目群聊增加群成员)

    /**
     * configId and columnItemId are strings, and a single GroupBean is returned rather than a
     * list.
     */
    @GET("omhsp/getGroupPkList")
    Observable<BaseData<GroupBean>> getGroupPkList(@Query("columnId") int columnId, @Query("columnItemId") String columnItemId, @Query("configId") String configId, @Query("checkType") int checkType); //栏目群列表


    @GET("omhsp/getServiceTime")
    Observable<BaseData<ServiceTimeBean>> getServiceTime();//当前服务器时间

    /**
     * Paged by page and size; chatId is the only string.
     */
    @GET("omhsp/hetv/getGroupMsgList")
    Observable<BaseData<List<getGroupMsgBean>>> getGroupMsgList(@Query("chatId") String chatId, @Query("page") int page,@Query("size") int size, @Query("checkType") int checkType, @Query("columnItemId") int columnItemId); // 获取群消息

    /**
     * Answers with a list of strings; reqMsg, pathway and addType are optional strings.
     */
    @POST("omhsp/addFriend")
    Observable<BaseData<List<String>>> addFriend(@Query("friendId") String friendId, @Query("reqMsg") String reqMsg,@Query("pathway") String pathway,
                                                 @Query("addType") String addType); // 添加好友

    @GET("omhsp/getAddFriendsMsg")
    Observable<BaseData<List<AddFriendsMsgBean>>> getAddFriendsMsg(); // 获取加好友消息栏

    @GET("omhsp/getUserFriendsList")
    Observable<BaseData<List<ConnectBean>>> userFriend(); // 好友列表

    /**
     * Like addFriend, answers with a list of strings.
     */
    @POST("omhsp/deleteFriend")
    Observable<BaseData<List<String>>> deleteFriend(@Query("friendId") String friendId); //删除好友

    /**
     * friendAlias travels URL-encoded in the query string.
     */
    @POST("omhsp/updateAlias")
    Observable<BaseData<List<String>>> updateAlias(@Query("friendId") String friendId, @Query("friendAlias") String friendAlias); //修改好友别名

    @GET("omhsp/getAddMeAsFriend")
    Observable<BaseData<AddMeAsFriendBean>> getAddMeAsFriend(@Query("friendId") String friendId); // 加我为好友进入该页面时获取请求详情

    /**
     * Takes an int groupId with a String alias.
     */
    @POST("omhsp/updateGroupUserName")
    Observable<BaseData> updateGroupUserName(@Query("groupId") int groupId, @Query("ownAlias") String ownAlias); //修改群内昵称

    /**
     * groupId is a String here, and the list is paged.
     */
    @GET("omhsp/getUserGroupMemberList")
    Observable<BaseData<List<User>>> getUserGroupMemberList(@Query("groupId") String groupId, @Query("page") int page, @Query("size") int size); //群成员列表

    /**
     * isShielding is an int, as in updateGroupUserShield.
     */
    @POST("omhsp/updatedShield")
    Observable<BaseData<List<String>>> updatedShield(@Query("friendId") String friendId, @Query("isShielding") int isShielding); //屏蔽好友

    /**
     * Map-based like updateUserData: every entry becomes a query parameter, and a null key or
     * value makes Retrofit throw.
     */
    @POST("omhsp/updateGroup")
    Observable<BaseData> updateChatGroup(
                                         @QueryMap Map<String, String> fields); //更改群二维码，头像，简介

    /**
     * The key markname is lowercase on the wire.
     */
    @POST("omhsp/updateGroupMemberMarkname")
    Observable<BaseData> updateMarkName(@Query("uId") String uId,
                                         @Query("markname") String markname); //修改群成员备注名

    @POST("omhsp/deleteFriendReqMsg")
    Observable<BaseData> delFriendReq(@Query("friendId") String friendId); // 删除好友请求

    /**
     * v253 path with columnItemId as a String.
     */
    @GET("omhsp/v253/getUserGroupInfo")
    Observable<BaseData<List<Join2GroupBean>>> userGroupInfo(@Query("columnId") int columnId, @Query("columnItemId") String columnItemId, @Query("checkType") int checkType); //用户创建群组

    /**
     * Same three parameters as userGroupInfo, mapped into JoinGroupBean instead of Join2GroupBean.
     */
    @GET("omhsp/v253/getInnerGroupInfo")
    Observable<BaseData<List<JoinGroupBean>>> innerGroupInfo(@Query("columnId") int columnId, @Query("columnItemId") String columnItemId, @Query("checkType") int checkType); //栏目内群组

    /**
     * Both ints are always sent.
     */
    @GET("omhsp/getUserHasColumnChatList")
    Observable<BaseData<List<RoomInfoDto>>> columnGroup(@Query("columnId") int columnId, @Query("checkType") int checkType); //用户所在的栏目聊天室

    @GET("omhsp/hetv/getUserBindingColumnList")
    Observable<BaseData<List<ColumnBean>>> getOnLineColumnList(@Query("checkType") int checkType); //用户关注的所有官方栏目群组

    /**
     * Both ints are always sent.
     */
    @GET("omhsp/qylive/getLiveStreamMixList")
    Observable<BaseData<List<AttentionBean>>> getLiveStreamMixList(@Query("itemId") int itemId, @Query("type") int type); //活动表达页面
    /**
     * Takes an int liveId, unlike the String liveId of getliveDetailById.
     */
    @GET("omhsp/qylive/getLiveDetail")
    Observable<BaseData<UserLiveThemeBean>> getNewLiveDetail(@Query("liveId") int liveId); //活动表达页面获取直播信息

    /**
     * Only checkType is sent, and a list comes back.
     */
    @GET("omhsp/getStartColumnInfo")
    Observable<BaseData<List<AttentionBean>>> getStartActivity(@Query("checkType") int checkType); //开机封面图

    /**
     * checkType is a String here, unlike most methods; getColumnDetail takes the same parameters
     * on another path.
     */
    @GET("omhsp/getCurrentColumnInfo")
    Observable<BaseData<ColumnBean>> getCurrentColumnInfo(@Query("columnId") int columnId, @Query("checkType") String checkType); //当前栏目信息

    /**
     * Same parameter types as getCurrentColumnInfo.
     */
    @GET("omhsp/getColumnDetail")
    Observable<BaseData<ColumnBean>> getColumnDetail(@Query("columnId") int columnId, @Query("checkType") String checkType); //栏目详情

    /**
     * Three ints, all always sent.
     */
    @GET("omhsp/getColumnItemAllMixList")
    Observable<BaseData<List<AttentionBean>>> columnItemAll(@Query("columnId") int columnId, @Query("columnItemId") int columnItemId, @Query("checkType") int checkType); //栏目内消息

    /**
     * columnItemId is a String here and an int in columnItemAll.
     */
    @GET("omhsp/getColumnItemDetail")
    Observable<BaseData<ColumnListBean>> columnItemDetail(@Query("columnItemId") String columnItemId, @Query("checkType") int checkType); //条目详情

    /**
     * checkType is a String, so passing null omits it.
     */
    @GET("omhsp/getColumnItemList")
    Observable<BaseData<List<ColumnListBean>>> getColumnItemList(@Query("columnId") int columnId,
                                                                 @Query("checkType") String checkType);//栏目内列表

    /**
     * groupId is an int and always sent, even as 0.
     */
    @GET("omhsp/getColumnItemMixList")
    Observable<BaseData<List<AttentionBean>>> getColumnItemMixList(@Query("columnId") int columnId,
                                                                   @Query("columnItemId") int columnItemId,
                                                                   @Query("checkType") String checkType,
                                                                   @Query("groupId") int groupId
    );//条目下推荐聊天室列表

    /**
     * Shares v249/attention with setCurrentAttention; this form sends type as an int and no
     * checkType.
     */
    @POST("omhsp/v249/attention")
    Observable<BaseData> getAttention(@Query("type") int type, @Query("id") String id); //关注

    /**
     * type and checkType are strings; with checkType null, the wire request carries the same keys
     * as getAttention.
     */
    @POST("omhsp/v249/attention")
    Observable<BaseData> setCurrentAttention(@Query("type") String type, @Query("id") String id,@Query("checkType") String checkType); //关注

    /**
     * Delete counterpart of getAttention.
     */
    @POST("omhsp/v249/deleteAttention")
    Observable<BaseData> deleteAttention(@Query("type") int type, @Query("id") String id); //取消关注

    /**
     * Delete counterpart of setCurrentAttention; the same null-omission rule applies to checkType.
     */
    @POST("omhsp/v249/deleteAttention")
    Observable<BaseData> setDeleteCurrentAttention(@Query("type") String type, @Query("id") String id,@Query("checkType") String checkType); //取消关注

    /**
     * Shares getAttentionList with getUserAttentionMovieList; the parameters are identical and the
     * result maps into TopicDetailDto.
     */
    @GET("omhsp/getAttentionList")
    Observable<BaseData<List<TopicDetailDto>>> getUserAttentionTopicList(@Query("uId") String uId, @Query("type") int type, @Query("page") int page, @Query("size") int size); //用户关注的话题列表

    /**
     * v249 path with two ints.
     */
    @GET("omhsp/v249/getUserAttentionList")
    Observable<BaseData<List<ColumnBean>>> getAttentionColumn(@Query("columnId") int columnId,@Query("checkType") int checkType); //用户关注的栏目列表

    /**
     * Same request shape as getUserAttentionTopicList, mapped into MovieDetailDto.
     */
    @GET("omhsp/getAttentionList")
    Observable<BaseData<List<MovieDetailDto>>> getUserAttentionMovieList(@Query("uId") String uId, @Query("type") int type, @Query("page") int page, @Query("size") int size); //用户关注的电影列表

    @GET("omhsp/getUserAllRelateFollowList")
    Observable<BaseData<List<AllLabelBean>>> getUserAllRelateFollowList(); //个人所有标签

    @GET("omhsp/getUserDrawRedpacketInfo")
    Observable<BaseData<RedResultBean>> getUserDrawRedpacketInfo(@Query("activityId") int activityId); //用户是否拿过红包

    /**
     * Three ints, sharkNum included, all always sent.
     */
    @POST("omhsp/drawRedpacket")
    Observable<BaseData<RedResultBean>> drawRedPacket(@Query("activityId") int activityId, @Query("joinType") int joinType, @Query("sharkNum") int sharkNum); //获取红包

    /**
     * Four ints, all always sent.
     */
    @GET("omhsp/getPacketRanking")
    Observable<BaseData<List<RedRankingBean>>> getPacketRanking(@Query("activityId") int activityId, @Query("redPacketId") int redPacketId, @Query("joinType") int joinType, @Query("type") int type); //获取排行榜

    /**
     * Parameter order is columnId, page, size, checkType; only the wire names matter to the
     * server.
     */
    @GET("omhsp/v249/getUserActivityList")
    Observable<BaseData<List<AttentionBean>>> myActivityList(@Query("columnId") int columnId,@Query("page") int page, @Query("size") int size, @Query("checkType") int checkType); //我的参与

    /**
     * v249 path; the unversioned getFavarite returns ContentDto instead.
     */
    @GET("omhsp/v249/getFavariteList")
    Observable<BaseData<List<AttentionBean>>> getMyFavarite(@Query("columnId") int columnId,@Query("checkType") int checkType,@Query("uId") String uId, @Query("page") int page, @Query("size") int size); //我的喜欢


    @GET("omhsp/getUserLiveScheduleList")
    Observable<BaseData<List<AppointmentBean>>> getAppointmentList(@Query("columnId") int columnId, @Query("checkType") int checkType,@Query("page") int page, @Query("size") int size ); //预约列表

    /**
     * resType is an int and liveId a String.
     */
    @POST("omhsp/delUserLiveSchedule")
    Observable<BaseData> delUserLiveSchedule(@Query("resType") int resType, @Query("liveId") String liveId, @Query("checkType") int checkType); //删除预约

    /**
     * Adds channelId compared with delUserLiveSchedule.
     */
    @POST("omhsp/addUserLiveSchedule")
    Observable<BaseData> addLiveSchedule(@Query("resType") int resType, @Query("liveId") String liveId,@Query("channelId") String channelId, @Query("checkType") int checkType); //添加预约

    @GET("omhsp/v255/getGoodsInfo")
    Observable<BaseData<GoodsInfoBean>> getGoodsInfo(@Query("goodsId") String goodsId); //卡券商品信息

    /**
     * isConfirm is an int and always sent.
     */
    @POST("omhsp/v249/bindingPhone")
    Observable<BaseData<User>> bindPhone(@Query("code") String code, @Query("phone") String phone, @Query("uId") String uId,@Query("isConfirm") int isConfirm); //绑定手机号

    /**
     * Sends only code and phone and returns a User.
     */
    @POST("omhsp/v249/changeBindingPhone")
    Observable<BaseData<User>> changePhone(@Query("code") String code, @Query("phone") String phone); //更换手机号

    /**
     * Eight parameters whose Java names differ from their wire names: accessToken is sent as
     * access_token and openId as uid.
     */
    @POST("omhsp/v249/bindingAccount")
    Observable<BaseData<User>> bindThrid(@Query("type") String type, @Query("access_token") String accessToken,
                                         @Query("expires_in") String expires_in, @Query("uid") String openId,
                                         @Query("associationName") String associationName, @Query("wxUnionId") String wxUnionId,
                                         @Query("icon") String icon,
                                         @Query("isConfirm") int isConfirm); //绑定第三方登陆 关联便的登陆

    /**
     * openId is sent under the lowercase key uid, not uId.
     */
    @POST("omhsp/v249/unBindingAccount")
    Observable<BaseData<User>> unbindThrid(@Query("type") String type, @Query("uid") String openId); //解绑第三方登陆，关联变得登陆

    /**
     * The same first seven parameters as bindThrid, without isConfirm.
     */
    @POST("omhsp/v249/thirdPartyLogin")
    Observable<BaseData<User>> thridLogin(@Query("type") String type, @Query("access_token") String accessToken,
                                          @Query("expires_in") String expires_in, @Query("uid") String openId,
                                          @Query("associationName") String associationName, @Query("wxUnionId") String wxUnionId,
                                          @Query("icon") String icon); //第三方登陆

    /**
     * A GET carrying an int type and a phone string.
     */
    @GET("omhsp/verifyCode")
    Observable<BaseData> getVerifyCode(@Query("type") int type, @Query("phone") String phone); //获取验证码

    /*-----------------------------------------------------------支付宝红包接口-----------------------------------------------------------*/


    @FormUrlEncoded
    @POST("omhsp/sendRedPacket")
    Observable<BaseData<RedPacketBean>> sendRedPacket(
            @Field("targetId") String targetId,
            @Field("targetType") int targetType,
            @Field("type") int type,
            @Field("amount") double amount,
            @Field("num") int num,
            @Field("blessings") String blessings,
            @Field("payPassword") String payPassword);   //发送红包

    /**
     * Form body with one field; the Java name id is sent as redPacketId.
     */
    @FormUrlEncoded
    @POST("omhsp/receiveRedPacket")
    Observable<BaseData<RedPacketReceiveBean>> receiveRedPacket(@Field("redPacketId") String id); //领取红包

    /**
     * A GET query, also keyed as redPacketId from a Java parameter named id.
     */
    @GET("omhsp/getRedPacketDetail")
    Observable<BaseData<RedPacketDetailBean>> getRedPacketDetail(@Query("redPacketId") String id); //红包详情

    /**
     * The password goes in a form-encoded body rather than the URL query string.
     */
    @FormUrlEncoded
    @POST("omhsp/setPayPassword")
    Observable<BaseData<SetOrChangePassBean>> setOrChangePayPassWord(@Field("payPassword") String payPassWord); //设置或者更改密码

    /**
     * Overloaded name: this form POSTs one form field to checkPayPassword.
     */
    @FormUrlEncoded
    @POST("omhsp/checkPayPassword")
    Observable<BaseData<SetOrChangePassBean>> checkPayPassWord(@Field("payPassword") String payPassWord); //验证支付密码

    /**
     * Same Java name as the form-field method, but a GET to isRightVerifyCode with phone and code
     * in the query string; the argument list picks the overload.
     */
    @GET("omhsp/isRightVerifyCode")
    Observable<BaseData> checkPayPassWord(@Query("phone") String phone, @Query("code") String code); //忘记支付密码验证

    @GET("omhsp/hasPayPassword")
    Observable<BaseData<HasPassWordBean>> hasPayPassWord(); //是否设置了支付密码

    /**
     * Keyed as redPacketId from a Java parameter named id.
     */
    @GET("omhsp/getUserRedPacketRanking")
    Observable<BaseData<List<RedPacketReceiveListBean>>> getUserRedPacketRanking(@Query("redPacketId") String id); //获取红包排名

    /**
     * amount is a String, so the caller fixes its format, while orderType is an int.
     */
    @POST("omhsp/addUserCashOrder")
    Observable<BaseData<AddCashOrderBean>> addCashOrder(@Query("orderType") int orderType, @Query("amount") String amount); //创建支付宝订单

    /**
     * year is a String and is omitted when null.
     */
    @GET("omhsp/receiveRedPacketAll")
    Observable<BaseData<RedPacketGetBean>> receiveRedPacketAll(@Query("year") String year); //领取的红包总额

    /**
     * Paged and filtered by year.
     */
    @GET("omhsp/receiveRedPacketRecordList")
    Observable<BaseData<List<RedPacketListBean>>> receiveRedPacketRecordList(@Query("page") int page, @Query("size") int size, @Query("year") String year); //领取红包列表

    /**
     * Mirror of receiveRedPacketAll for the sent side.
     */
    @GET("omhsp/sendRedPacketAll")
    Observable<BaseData<RedPacketGetBean>> sendRedPacketAll(@Query("year") String year); //发出的红包总额度

    /**
     * Mirror of receiveRedPacketRecordList for the sent side.
     */
    @GET("omhsp/sendRedPacketRecordList")
    Observable<BaseData<List<RedPacketListBean>>> sendRedPacketRecordList(@Query("page") int page, @Query("size") int size, @Query("year") String year); //发出的红包列表

    @GET("omhsp/v254/userCardOrderList")
    Observable<BaseData<List<UserOrderBean>>> userCardOrderList(@Query("page") int page, @Query("size") int size); //获取兑换卷列表


    /*-----------------------------------------------------------微阅读版块-----------------------------------------------------------*/
    @GET("omhsp/getUserAlbumList")
    Observable<BaseData<List<UserAblumnBean>>> homeAlbum(@Query("uId") String uId); //微阅读相册列表

    /**
     * Keyed by friendId, not uId.
     */
    @GET("omhsp/getUserJoinGroup")
    Observable<BaseData<List<HomeGroupBean>>> homeGroup(@Query("friendId") String friendId); //微阅读群聊列表

    /**
     * Paged items of one albumId.
     */
    @GET("omhsp/getAlbumItemList")
    Observable<BaseData<List<PictureGroupItemBean>>> getPictureGroupItem(@Query("albumId") String albumId, @Query("page") int page, @Query("size") int size); //相册详情

    /**
     * Returns one album as PictureGroupBean, the type getPictureGroup lists.
     */
    @GET("omhsp/getAlbumDetail")
    Observable<BaseData<PictureGroupBean>> getAlbumDetail(@Query("albumId") String albumId); //相册详情

    @GET("omhsp/getAlbumList")
    Observable<BaseData<List<PictureGroupBean>>> getPictureGroup(@Query("page") int page, @Query("size") int size); //获取推荐相册

    /**
     * albumType is an int and always sent.
     */
    @POST("omhsp/delAlbumItemByAlbumId")
    Observable<BaseData> DeletePicture(@Query("albumId") String albumId, @Query("albumItemId") String albumItemId, @Query("albumType") int albumType); //删除相册内数据

    @POST("omhsp/deleteNotice")
    Observable<BaseData> deleteGroupNotice(@Query("groupId") int groupId); //删除群公告

    @GET("omhsp/isMatchActivityApp")
    Observable<BaseData> matchActivity(@Query("activityId") int activityId, @Query("checkType") int checkType); //满足活动条件

    /**
     * Seven parameters; type, direction and albumType are ints and the rest are strings.
     */
    @POST("omhsp/addAlbumItem")
    Observable<BaseData> putData(@Query("albumId") String albumId,
                                 @Query("title") String title,
                                 @Query("img") String img,
                                 @Query("video") String video,
                                 @Query("type") int type,
                                 @Query("direction") int direction,
                                 @Query("albumType") int albumType); //向个人相册放值

    @POST("omhsp/assignGroupAdmin")
    Observable<BaseData> assignGroupAdmin(@Query("groupId") String groupId, @Query("uId") String uId); //指定管理员

    /**
     * The path is unGroup while the Java name is upGroup; groupId is an int.
     */
    @POST("omhsp/unGroup")
    Observable<BaseData> upGroup(@Query("groupId") int groupId);

    /**
     * Form body with five fields; replay is an int sent as its decimal text.
     */
    @FormUrlEncoded
    @POST("omhsp/replayJoinNotify")
    Observable<BaseData> replayJoinNotify(@Field("uId") String uId,
                                          @Field("invitedBy") String invitedBy,
                                          @Field("joinType") String joinType,
                                          @Field("groupId") String groupId,
                                          @Field("replay") int replay); //官方栏目邀请回复

    /**
     * Different method name, same path: adds tvUserId and omits invitedBy.
     */
    @FormUrlEncoded
    @POST("omhsp/replayJoinNotify")
    Observable<BaseData> replayJoinNotifyMy(@Field("uId") String uId, @Field("joinType") String joinType, @Field("groupId") String groupId, @Field("tvUserId") String tvUserId, @Field("replay") int replay); //官方栏目邀请回复


    /**
     * activityId and isColumn are both strings.
     */
    @GET("omhsp/activity/v2/getActivityDetail")
    Observable<BaseData<ColumnActivityBean>> getActivityDetail(@Query("activityId") String activityId,@Query("isColumn") String isColumn); //活动

    @GET("omhsp/v249/getActivityList")
    Observable<BaseData<List<AttentionBean>>> getActivityList(@Query("checkType") int checkType, @Query("columnId") int columnId); //栏目未选中列表

    /**
     * propsType is an int and always sent.
     */
    @POST("omhsp/transYear/sendPropsLink")
    Observable<BaseData<SendPropsLinkBean>> sendPropsLink(@Query("activityId") String activityId, @Query("propsId") String propsId, @Query("propsType") int propsType); //发送道具链接

    /**
     * notice travels in the query string, and the result is GroupNoticeBean.
     */
    @POST("omhsp/releaseNotice")
    Observable<BaseData<GroupNoticeBean>> updateGroupNotice(@Query("groupId") int groupId, @Query("notice") String notice); //更新群公告


    /*-----------------------------------------------------------支付宝红包接口结束-----------------------------------------------------------*/

    @GET("omhsp/getAllOrgUserList")
    Observable<BaseData<List<User>>> getAllColumnList(@Query("checkType") int checkType); //所有栏目

    /**
     * v270 path; only checkType is sent.
     */
    @GET("omhsp/v270/getUserBindingAppList")
    Observable<BaseData<List<TabFirstBean>>> getTabFirst(@Query("checkType") int checkType); //底部tab 第一层

    /**
     * Unversioned path with the same parameter and result type as getTabFirst.
     */
    @GET("omhsp/getUserBindingColumnList")
    Observable<BaseData<List<TabFirstBean>>> getTabSecondColumn(@Query("checkType") int checkType); //底部tab 第二层

    /**
     * v270 path returning a list of BindingDeviceAndColumnBean.
     */
    @GET("omhsp/v270/getUserAllBindingList")
    Observable<BaseData<List<BindingDeviceAndColumnBean>>> getAllBindList(@Query("checkType") int checkType); //所有绑定列表

    /**
     * The Java name tvId is sent as uId.
     */
    @POST("omhsp/deleteBindingTV")
    Observable<BaseData> unbindingTv(@Query("uId") String tvId); //解绑TV

    /**
     * Also sends tvId as uId, plus the column fields; columnId is an int and always present.
     */
    @POST("omhsp/v270/bindingApp")
    Observable<BaseData<BindingDeviceAndColumnBean>> bindingTv(@Query("uId") String tvId,
                                                               @Query("checkType") int checkType,
                                                               @Query("columnCode") String columnCode,
                                                               @Query("columnUrl") String columnUrl,
                                                               @Query("columnNum") String columnNum,
                                                               @Query("columnId") int columnId); //栏目绑定，views分类绑定

    /**
     * jsonData is a JSON string placed in the URL query, so it is percent-encoded; lat and lng are
     * strings.
     */
    @GET("omhsp/v259/getEntityRelation")
    Observable<BaseData<List<RelationBean>>> getEntityRelation(@Query("jsonData") String jsonData,@Query("columnId") int columnId,
                                                               @Query("jumpType") int jumpType, @Query("lat") String lat,@Query("lng") String lng); //实体弹窗数据

    @GET("omhsp/v253/getUserCoinInfo")
    Observable<BaseData<TradeBean>> getUserCoinInfo(); //花冠记录

    @GET("omhsp/v253/getUserAccountInfo")
    Observable<BaseData<WalletBean>> getUserAccountInfo(); //我的钱包

    @GET("omhsp/v255/getUserAddress")
    Observable<BaseData<List<UserAddress>>> userAddress(); //读取地址

    /**
     * Eleven parameters; userAddressId and isDefault are ints, so both are always sent, even as 0.
     */
    @POST("omhsp/v255/updateUserAddress")
    Observable<BaseData<UserAddress>> address(@Query("userAddressId") int userAddressId,@Query("name") String name,
                                              @Query("phone") String phone,@Query("province") String province,
                                              @Query("provinceId") String provinceId, @Query("city") String city,
                                              @Query("cityId") String cityId, @Query("county") String county,
                                              @Query("countyId") String countyId, @Query("address") String address,
                                              @Query("isDefault") int isDefault); //修改/提交地址

    @POST("omhsp/v255/delUserAddress")
    Observable<BaseData> deleteAddress(@Query("userAddressId") int userAddressId); //删除提交的地址

    /**
     * num is a String and addrId an int.
     */
    @POST("omhsp/v255/addUserOrder")
    Observable<BaseData<OrderDetailsBean>> addUserOrder(@Query("activityId") int activityId,@Query("itemId") String itemId,
                                                        @Query("num") String num, @Query("addrId") int addrId,
                                                        @Query("orderType") int orderType); //生成订单

    /**
     * Returns OrderDetailsBean, the same type as addUserOrder.
     */
    @GET("omhsp/activity/getActivityPrizeDetail")
    Observable<BaseData<OrderDetailsBean>> prizeDetail(@Query("prizeId") String prizeId,@Query("type") int type); //活动订单详情

    /**
     * A null status omits the key.
     */
    @GET("omhsp/v255/getUserExchangePrizeList")
    Observable<BaseData<List<PrizeDetailBean>>> userPrizeList(@Query("status") String status); //用户兑换奖品列表

    /**
     * The payload is read as a plain String, not a bean.
     */
    @GET("omhsp/v255/getOrderDetail")
    Observable<BaseData<String>> getOrderDetail(@Query("orderId") String orderId); //订单详情

    /**
     * v270 path, paged for one uId.
     */
    @GET("omhsp/v270/getUserActivityList")
    Observable<BaseData<List<AttentionBean>>> getV270ActivityList(@Query("uId") String uId,@Query("page") int page, @Query("size") int size ); //活动表达页面

    @GET("omhsp/v256/getTradeList")
    Observable<BaseData<List<TradeListBean>>> getTradeList(@Query("page") int page,@Query("size") int size); //花冠列表

    /**
     * Two ints, both always sent.
     */
    @GET("omhsp/v254/getCustomLinkInfo")
    Observable<BaseData<UrlActivityBean>> getCustomLinkInfo(@Query("customLinkId") int customLinkId, @Query("type") int type);//获取自定义跳转页面的信息

    /**
     * followJson is a form-encoded body field, so the JSON text is percent-encoded in the body
     * instead of the URL.
     */
    @FormUrlEncoded
    @POST("omhsp/addSecondNavClicks")
    Observable<BaseData> addSecondNavClicks(@Field("followJson") String followJson);//第二导航点击增加

    @POST("omhsp/unlikeUserAd")
    Observable<BaseData> closeAd(@Query("adId") String adId,@Query("checkType") int checkType);//广告不在显示

    /**
     * type is an int and always sent.
     */
    @POST("omhsp/addUserAdAction")
    Observable<BaseData> adClick(@Query("adId") String adId,@Query("type") int type,@Query("checkType") int checkType);//广告点击埋点上传

    /**
     * v247 path returning a single PosterBean.
     */
    @GET("omhsp/v247/getAdDetail")
    Observable<BaseData<PosterBean>> getADDetail(@Query("adId") String adId, @Query("checkType") int checkType); //单条广告详情

    /**
     * flag is a String, and a single ADUserListBean comes back.
     */
    @GET("omhsp/getUserAdList")
    Observable<BaseData<ADUserListBean>> getADUserList(@Query("page") int page,@Query("size") int size, @Query("checkType") int checkType, @Query("flag") String flag); //获取用户广告

    /**
     * type is a String; the two ints are always sent.
     */
    @POST("omhsp/closeFloatItem")
    Observable<BaseData> closeFloatItem(@Query("itemId") String itemId,@Query("type") String type,@Query("checkType") int checkType,@Query("joinType") int joinType); //关闭弹窗

    /**
     * Unversioned counterpart of getVideoAdList, mapped into AdEntity.
     */
    @GET("omhsp/getControllerAdList")
    Observable<BaseData<List<AdEntity>>> getControllerAdList(@Query("itemId") String itemId,@Query("type") int type,@Query("checkType") int checkType); //获取视频底下广告

    /**
     * Takes an int goodsId, unlike the String goodsId of getGoodsInfo.
     */
    @GET("omhsp/shop/getHetvGoodsDetail")
    Observable<BaseData<GoodsBean>> getHetvGoodsDetail(@Query("goodsId") int goodsId);//获取商品详细信息

    /**
     * Paged, with an int type.
     */
    @GET("omhsp/shop/getHetvShopGoodsList")
    Observable<BaseData<ShopsBean>> getHetvShopGoodsList(@Query("itemId") String itemId,@Query("type") int type,@Query("page") int page,@Query("size") int size);//获取单个商铺下的所有商品条目

    /**
     * An int shopId plus keywords, paged.
     */
    @GET("omhsp/shop/searchHetvGoods")
    Observable<BaseData<List<GoodsBean>>> searchHetvGoods(@Query("shopId") int shopId, @Query("keywords") String keywords, @Query("page") int page, @Query("size") int size);//搜索商品

    /**
     * Seven parameters, six of them ints that are always sent; remark is the only string.
     */
    @POST("omhsp/shop/addHetvUserOrder")
    Observable<BaseData<ShopOrderBean>> addHetvUserOrder(@Query("shopId") int shopId, @Query("goodsId") int goodsId, @Query("goodsSkuId") int goodsSkuId, @Query("num") int num, @Query("remark") String remark, @Query("addrId") int addrId, @Query("payWay") int payWay);//添加商品订单

    /**
     * Returns AddCashOrderBean, the type addCashOrder returns.
     */
    @POST("omhsp/shop/payHetvUserOrder")
    Observable<BaseData<AddCashOrderBean>> payHetvUserOrder(@Query("orderId") String orderId);//支付商品

    /**
     * type is a String here.
     */
    @GET("omhsp/shop/getUserHetvOrderList")
    Observable<BaseData<List<ShopOrderBean>>> getUserHetvOrderList(@Query("page") int page, @Query("size") int size,@Query("type") String type);//用户订单列表

    @POST("omhsp/shop/userDeleteOrder")
    Observable<BaseData> userDeleteOrder(@Query("orderId") String orderId);//用户删除商品订单

    /**
     * Returns a single ShopOrderBean, the type getUserHetvOrderList returns per item.
     */
    @GET("omhsp/shop/getUserHetvOrderDetail")
    Observable<BaseData<ShopOrderBean>> getUserHetvOrderDetail(@Query("orderId") String orderId);//获取商品订单详细信息

    @POST("omhsp/shop/userConfirmOrder")
    Observable<BaseData> userConfirmOrder(@Query("orderId") String orderId);//用户确认订单

    /**
     * Takes an int groupId and returns ConnectGroupBean.
     */
    @GET("omhsp/getGroupInfo")
    Observable<BaseData<ConnectGroupBean>> chatGroupDetail(@Query("groupId") int groupId);//群信息

    /**
     * Java order is lng then lat, and both are strings.
     */
    @POST("omhsp/statistic/upUserData")
    Observable<BaseData> upUserData(@Query("lng") String lng, @Query("lat") String lat);//上传用户位置信息到服务器中

    /**
     * A single int type, always sent.
     */
    @GET("omhsp/getStopWordsData")
    Observable<BaseData<StopWordData>> getStopWordData(@Query("type") int type);//停用词数据

}
