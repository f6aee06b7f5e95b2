/*
 * Generic Room DAO base that gives each extending entity DAO its write operations. Insert and
 * update replace a row that clashes on its key, insert reports the row id, and delete reports how
 * many rows it removed.
 */
package com.bririrex.app.sdk.room.dao;

import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Update;

import java.util.List;

public interface BaseDao<T> {
    /**
     * 插入，如果已经存在主键，则替换
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(T entity);

    /**
     * 插入List
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<T> list);

    /**
     * 更新，如果已经存在主键，则替换
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void update(T entities);

    /**
     * 更新List
     */
    @Update(onConflict = OnConflictStrategy.REPLACE)
    void updateAll(List<T> list);

    /**
     * 删除
     */
    @Delete
    int delete(T entities);

}
