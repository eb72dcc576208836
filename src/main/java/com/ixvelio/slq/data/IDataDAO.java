/*
 * Generic data-access contract over a BaseEntity type T keyed by PK. It covers insert, lookup by
 * key, by key list or by a parameter string, paged query, single and batch update, delete,
 * clearing the whole table, counting and merging. tableName and dataMap are the hooks an
 * implementation fills in so that generic SQL can be built from an entity.
 */
package com.ixvelio.slq.data;

import com.ixvelio.slq.common.Page;
import com.ixvelio.slq.data.eo.BaseEntity;

import java.util.List;
import java.util.Map;

/**
 * In AbstractDataDAO, the output of tableName and of dataMap is pasted into SQL text unchanged, so
 * both must already be valid SQL table and column names and valid literals.
 */
public interface IDataDAO<T extends BaseEntity, PK> {

    /**
     * 执行更新语句
     */
    public void updateSqlStr(String sqlStr);

    /**
     * 插入
     *
     * @param dto
     */
    public T insert(T dto);

    /**
     * 表名
     *
     * @return
     */
    public String tableName();

    /**
     * 数据查询
     *
     * @param params
     * @return
     */
    public Page query(Map<String, Object> params);

    /**
     * 查询
     *
     * @param id
     * @return
     */
    public T findById(PK id);

    /**
     * 根据条件查询信息
     *
     * @param queryStr
     * @return
     */
    public List<PK> getPKsByParams(String queryStr);

    /**
     * 批量查询
     *
     * @param ids
     * @return
     */
    public List<T> findByIds(List<PK> ids);

    /**
     * 修改更新
     *
     * @param updateParams
     * @param idParams
     * @return
     */
    public boolean update(Map<String, Object> updateParams, final Map<String, Object> idParams);

    /**
     * 批量修改
     *
     * @param updateParams
     * @param ids
     * @return
     */
    public Boolean updateSQL(Map<String, Object> updateParams, List<PK> ids);



    /**
     * 基础类数据封装
     *
     * @param t
     * @return
     */
    public Map<String, Object> dataMap(T t);

    /**
     * 删除
     *
     * @param params
     * @return
     */
    public boolean deleteById(Map<String, Object> params);

    /**
     * 是否存在
     *
     * @param dto
     * @return
     */
    public boolean isExist(T dto);

    /**
     * 清空表数据
     *
     * @return
     */
    public boolean deleteAll();

    /**
     * 数据库中记录数
     *
     * @return
     */
    public Integer DBCount();

    /**
     * 信息存储
     *
     * @param dto
     */
    public void mergeDate(T dto);


}
