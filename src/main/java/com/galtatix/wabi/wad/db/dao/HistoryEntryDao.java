/*
 * Declares history-entry storage: single and batch insert, update, delete, wipe, a one-shot list
 * as an RxJava Single, and a paging DataSource factory. The implementation orders both reads by
 * date descending.
 */
package com.galtatix.wabi.wad.db.dao;

import android.arch.paging.DataSource;

import com.galtatix.wabi.wad.db.entity.HistoryEntryEntity;

import io.reactivex.Single;

import java.util.List;

public interface HistoryEntryDao {
    public void insertAll(List<HistoryEntryEntity> historyEntryEntities);

    public void insert(HistoryEntryEntity historyEntryEntity);

    public void update(HistoryEntryEntity historyEntryEntity);

    public void delete(HistoryEntryEntity historyEntryEntity);

    public Single<List<HistoryEntryEntity>> getEntries();

    public DataSource.Factory<Integer, HistoryEntryEntity> getPagedEntries();

    public void deleteAll();
}
