/*
 * Pages through one of six server lists, twenty items per request, and appends each page into a
 * list it shares with its owner. When a page has been appended, it reports the added range through
 * DataLoadSuccess, and it calls NoData when the first page leaves the list empty. The flag field
 * lets only one request run at a time, and page moves on only after a full page, so a short page
 * ends paging. On the first page outside the floating window, it saves the whole list to
 * preferences as AttentionBean JSON. On the first page inside the floating window, it puts that
 * saved page first and then adds only the new items whose type-prefixed id is not already in it.
 */
package com.bramerix.cbn4android.view.controlltv;

import com.google.gson.JsonParser;
import com.bramerix.baselibrary.baseBean.BaseData;
import com.bramerix.baselibrary.utils.GsonUtil;
import com.bramerix.cbn4android.bean.AttentionBean;
import com.bramerix.cbn4android.bean.AttentionLive;
import com.bramerix.cbn4android.bean.ContentDto;
import com.bramerix.cbn4android.bean.MovieDetailDto;
import com.bramerix.cbn4android.interfaces.HttpService;
import com.bramerix.cbn4android.netUtils.HttpResultSubscriber;
import com.bramerix.cbn4android.netUtils.RetrofitManager;
import com.bramerix.cbn4android.netUtils.TransformUtils;
import com.bramerix.cbn4android.utils.AppSharePreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CtListPanelDataSource {
    /**
     * These values choose which request loadData sends; the same numbers are passed in by the
     * panel view through setPanelDataType.
     */
    public static final int TYPE_ATTENTION_PAGE = 1;
    public static final int TYPE_DETAIL_PAGE = 2;
    public static final int TYPE_CATEGORY_PAGE = 3;
    public static final int TYPE_LIVE_DETAIL = 4;
    public static final int TYPE_LONG_DETAIL = 5;

    public static final int TYPE_COLLECT_PAGE = 6;
    /**
     * This is the list given to the constructor, held by reference. handleData appends to it in
     * place, so the owner sees new items through the same instance.
     */
    private List<Object> contentDtoList;
    /**
     * Zero-based page index sent with every request. Page 0 turns on the saving and merging of the
     * first page in handleData, and the index is raised only after a full page of 20.
     */
    protected int page = 0;
    /**
     * Gate for loadData. It is cleared when a request starts and set again when a full page
     * comes back or a request fails, so a short page ends paging.
     */
    protected boolean flag = true;

    private DataLoadSuccess dataLoadSuccess;
    private NoData noData;

    public CtListPanelDataSource(List<Object> contentDtoList) {
        this.contentDtoList = contentDtoList;
    }

    /**
     * Does nothing while a request is pending or after paging has ended. keywords is used by the
     * detail and live requests, categoryId by the category and long-video requests, and removeId
     * is only passed on to handleData. On success the result goes to handleData; on failure flag
     * is reopened and page is left as is, so the next call asks for the same page again.
     */
    public void loadData(int panelDataType, String keywords, String categoryId, String removeId,boolean isFloatingWin) {
        if (!flag) {
            return;
        }
        // Cleared before the request is sent, so a second call made while it is pending, such as a
        // repeated load-more, returns at once.
        flag = false;
        if (panelDataType == TYPE_DETAIL_PAGE) {
            //获取内容关键字推荐列表数据
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getVideoRecomend(AppSharePreferences.getCheckType(), keywords, page, 20)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<ContentDto>>() {

                        @Override
                        public void onSuccess(BaseData<List<ContentDto>> baseData) {
                            handleData(baseData.getData(), baseData.getSize(),removeId,isFloatingWin);
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            // Reopens the gate without moving page, so the same page is fetched
                            // again on the next call.
                            flag = true;
                        }
                    });
        } else if (panelDataType == TYPE_ATTENTION_PAGE) {
            // The floating-window preference is sent as 1 or 0.
            int showF = AppSharePreferences.isShowFloatingWin() ? 1 : 0;
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getIndexAttention(AppSharePreferences.getCurrentColumnId(), 1
                            , AppSharePreferences.getCheckType(), showF, page, 20)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {

                        @Override
                        public void onSuccess(BaseData<List<AttentionBean>> baseData) {
                            handleData(baseData.getData(), baseData.getSize(),removeId,isFloatingWin);
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            flag = true;
                        }
                    });
        } else if (panelDataType == TYPE_CATEGORY_PAGE) {
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getCategoryContentAndPostVPL(
                            AppSharePreferences.getCurrentColumnId(),
                            AppSharePreferences.getCheckType(),
                            categoryId, page,
                            20).compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<AttentionBean>>() {
                        @Override
                        public void onSuccess(BaseData<List<AttentionBean>> baseData) {
                            handleData(baseData.getData(), baseData.getSize(),removeId,isFloatingWin);
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            flag = true;
                        }

                    });
        } else if (panelDataType == TYPE_COLLECT_PAGE) {
            //获取收藏
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getFavarite(AppSharePreferences.getCheckType(), AppSharePreferences.getUserId(), page, 20)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<ContentDto>>() {

                        @Override
                        public void onSuccess(BaseData<List<ContentDto>> baseData) {
                            handleData(baseData.getData(), baseData.getSize(),removeId,isFloatingWin);
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            flag = true;
                        }
                    });
        } else if (panelDataType == TYPE_LIVE_DETAIL) {
            //获取直播关键字推荐列表数据
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getLiveVideoRecomend(AppSharePreferences.getCheckType(), keywords,2, page, 20)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<ContentDto>>() {

                        @Override
                        public void onSuccess(BaseData<List<ContentDto>> baseData) {
                            handleData(baseData.getData(), baseData.getSize(),removeId,isFloatingWin);
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            flag = true;
                        }
                    });
        } else if (panelDataType == TYPE_LONG_DETAIL) {
            //获取长视频列表
            RetrofitManager.getInstance().createReq(HttpService.class)
                    .getMovieList(AppSharePreferences.getCheckType(), categoryId, page, 20)
                    .compose(TransformUtils.defaultSchedulers())
                    .subscribe(new HttpResultSubscriber<List<ContentDto>>() {

                        @Override
                        public void onSuccess(BaseData<List<ContentDto>> baseData) {
                            handleData(baseData.getData(), baseData.getSize(),removeId,isFloatingWin);
                        }

                        @Override
                        public void onHttpError(Throwable e) {
                            flag = true;
                        }
                    });
        }
    }

    public void setDataLoadSuccess(DataLoadSuccess dataLoadSuccess) {
        this.dataLoadSuccess = dataLoadSuccess;
    }

    /**
     * 处理数据
     *
     * @param removeId  需要删除的视频id,及插播的id
     */
    private <T> void handleData(List<T> data, int nextCount, String removeId,boolean isFloatingWin) {
        // A null page returns before anything is appended or reported, and flag is not changed
        // here.
        if (data == null) {
            return;
        }
        // Size before appending, so the callback can report the new range. For example, 40 items
        // already present and 20 added gives dataLoadSuccess(40, 20).
        int start = contentDtoList.size();
        // First page in the floating window: the saved first page is added ahead of the fetched
        // items, and fetched items that are already in it are skipped.
        if (page == 0&&isFloatingWin) {
            //读取保存的第一页数据
            List<AttentionBean> firstPage = GsonUtil.jsonToList(AttentionBean.class, AppSharePreferences.getControllPageOne());
            contentDtoList.addAll(firstPage);
            //转为map
            Map<String, String> contentDtoMap = castListToMap(firstPage);
            for (int i = 0; i < data.size(); i++) {
                Object obj = data.get(i);
                // A bare ContentDto is checked under prefix "3", the same prefix castListToMap
                // gives to saved resType 3 entries.
                if (obj instanceof ContentDto) {
                    ContentDto contentDto = (ContentDto) obj;
                    if (!contentDtoMap.containsKey("3" + contentDto.getContentId())) {
                        contentDtoList.add(contentDto);
                    }
                } else if (obj instanceof AttentionBean) {
                    AttentionBean bean = (AttentionBean) obj;
                    // resType 1 adds the bean itself, 2 adds the parsed AttentionLive, and 3 adds
                    // the parsed ContentDto. Beans with any other resType are dropped.
                    if (bean.getResType() == 1) {
                        MovieDetailDto movieDetailDto = GsonUtil.fromJson(bean.getData().toString(), MovieDetailDto.class);
                        if (!contentDtoMap.containsKey("1" + movieDetailDto.getProgramId())) {
                            contentDtoList.add(bean);
                        }
                    } else if (bean.getResType() == 2) {
                        AttentionLive attentionLive = GsonUtil.fromJson(bean.getData().toString(), AttentionLive.class);
                        if (!contentDtoMap.containsKey("2" + attentionLive.getLiveProgramId())) {
                            contentDtoList.add(attentionLive);
                        }
                    } else if (bean.getResType() == 3) {
                        ContentDto contentDto = GsonUtil.fromJson(bean.getData().toString(), ContentDto.class);
                        if (!contentDtoMap.containsKey("3" + contentDto.getContentId())) {
                            contentDtoList.add(contentDto);
                        }
                    }
                }
            }
        } else {
            // Every other case appends the page exactly as received, with no duplicate check.
            contentDtoList.addAll(data);
        }
        // First page outside the floating window: the saved copy is rebuilt from the whole current
        // list. Each ContentDto is wrapped as a resType 3 AttentionBean with its JSON as data, so
        // castListToMap can read it back later. Objects of any other class are not saved.
        if (page == 0&&!isFloatingWin) {
            //保存第一页的内容
            AppSharePreferences.clearControllPageOne();
            List<AttentionBean> datas = new ArrayList<>();
            for (int j = 0; j < contentDtoList.size(); j++) {
                Object obj = contentDtoList.get(j);
                if (obj instanceof ContentDto) {
                    ContentDto c = (ContentDto) obj;
                    AttentionBean a = new AttentionBean();
                    a.setResType(3);
                    a.setData(new JsonParser().parse(GsonUtil.toJson(c)).getAsJsonObject());
                    datas.add(a);
                } else if (obj instanceof AttentionBean) {
                    AttentionBean bean = (AttentionBean) obj;
                    datas.add(bean);
                }
            }
            AppSharePreferences.saveControllPageOne(GsonUtil.toJson(datas));
        }

        // The empty notice is only sent for page 0 when the list holds nothing after appending.
        if (page == 0 && contentDtoList.size() <= 0) {
            //无数据回调
            if (noData != null) {
                noData.noData();
            }
        }
        // A full page reopens the gate and moves to the next page. For example, a size of 20 gives
        // page 1 next time, while a size of 13 leaves flag false, so later loadData calls return
        // at once.
        if (nextCount - 20 >= 0) {
            flag = true;
            page = page + 1;
        }
        // The range is reported even when nothing was added, for example a length of 0 when every
        // item was a duplicate.
        if (dataLoadSuccess != null) {
            dataLoadSuccess.dataLoadSuccess(start, contentDtoList.size() - start);
        }
    }

    /**
     * 把集合转为map
     */
    private Map<String, String> castListToMap(List<AttentionBean> attentionBeans) {
        // Used as a set, because only containsKey is read. Keys are built the same way as in
        // handleData, and beans whose resType is not 1 to 3 are left out.
        Map<String, String> map = new HashMap<>();
        for (AttentionBean bean : attentionBeans) {
            if (bean.getResType() == 1) {
                MovieDetailDto dto = GsonUtil.fromJson(bean.getData().toString(), MovieDetailDto.class);
                map.put("1" + dto.getProgramId(), bean.getResType() + dto.getProgramId());
            } else if (bean.getResType() == 2) {
                AttentionLive live = GsonUtil.fromJson(bean.getData().toString(), AttentionLive.class);
                map.put("2" + live.getLiveProgramId(), "2" + live.getLiveProgramId());
            } else if (bean.getResType() == 3) {
                ContentDto dto = GsonUtil.fromJson(bean.getData().toString(), ContentDto.class);
                map.put("3" + dto.getContentId(), "3" + dto.getContentId());
            }
        }
        return map;
    }

    public void setNoData(NoData noData) {
        this.noData = noData;
    }

    /**
     * start is the list index of the first appended item and len is how many were appended.
     */
    interface DataLoadSuccess {
        void dataLoadSuccess(int start, int len);
    }
}
