/*
 * Keeps a most-recent-first search history persisted through AppSharePreferences. Each method
 * loads the SearchHisDto, changes its list and saves the whole object back.
 */
package com.bramerix.cbn4android.utils;

import com.bramerix.cbn4android.bean.SearchHisDto;

import java.util.ArrayList;
import java.util.List;

public class SearchUtils {
    /*
保存搜索历史记录
*/
    public static void saveSearchData(String searchName) {
        SearchHisDto searchHisDto = AppSharePreferences.getSearchHisDto();
        if (searchHisDto != null) {
            // If a stored object exists but its list is null, nothing is saved and the term is
            // dropped.
            if (searchHisDto.getHisSearch() != null) {
                //搜索词不在历史记录中时，将其插入到历史记录第一位
                List<String> hisSearch = searchHisDto.getHisSearch();
                // A term already present is neither moved to the front nor added again, and the
                // unchanged list is saved.
                if (!hisSearch.contains(searchName)) {
                    hisSearch.add(0, searchName);
                    //历史记录长度大于6时只保留前6条
                    if (hisSearch.size() > 6) {
                        // With six entries stored, a new term makes seven and the oldest one is
                        // cut off.
                        searchHisDto.setHisSearch(hisSearch.subList(0, 6));
                    } else {
                        searchHisDto.setHisSearch(hisSearch);
                    }
                }
                AppSharePreferences.saveSearchHis(searchHisDto);
            }
        } else {
            //第一次插入数据
            SearchHisDto dto = new SearchHisDto();
            List<String> hisList = new ArrayList<>();
            hisList.add(searchName);
            dto.setHisSearch(hisList);
            AppSharePreferences.saveSearchHis(dto);
        }
    }

    /*
   删除搜索历史记录
*/
    public static void deleteSearchData(int position) {
        SearchHisDto searchHisDto = AppSharePreferences.getSearchHisDto();
        if (searchHisDto != null && searchHisDto.getHisSearch() != null) {
            List<String> hisSearch = searchHisDto.getHisSearch();
            // A position at or beyond the size is ignored. A negative position reaches remove and
            // throws IndexOutOfBoundsException.
            if (position < hisSearch.size()) {
                hisSearch.remove(position);
                searchHisDto.setHisSearch(hisSearch);
                AppSharePreferences.saveSearchHis(searchHisDto);
            }
        }
    }
}
