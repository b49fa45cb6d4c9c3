/*
 * Chapter list contract. It takes chapter data as a string, marks the current index and forwards
 * item clicks. It steps to the next or previous ChapterEntity and has checks for the first and
 * last chapter.
 */
package com.bramerix.cbn4android.view.controlltv;

import com.bramerix.cbn4android.adapter.CtChaptersAdapter;
import com.bramerix.cbn4android.bean.ChapterEntity;

interface IChapterView {
    void setData(String chapter);

    void setCurrentChapter(int currentChapterIndex);

    void setItemClick(CtChaptersAdapter.ItemClick itemClick);

    ChapterEntity next();

    ChapterEntity pre();

    boolean isAlreadyLast();

    boolean isAlreadyFirst();
}
