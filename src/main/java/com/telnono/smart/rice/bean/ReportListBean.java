/*
 * Two-level report type tree. Each ReportListBean is a parent type with a name, id, parent id,
 * level, sort order and creation time, and it holds a list of ChildrenBean entries with the same
 * fields. Unlike most beans here, both levels have setters, so the tree can also be built or
 * edited in code.
 */
package com.telnono.smart.rice.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ReportListBean {

    /**
     * Each snake_case key is mapped onto a camelCase field, so getters and setters use the
     * camelCase names.
     */
    @SerializedName("type_name")
    private String typeName;
    @SerializedName("parent_id")
    private int parentId;
    @SerializedName("create_time")
    private String createTime;
    private int level;
    private int sort;
    @SerializedName("type_id")
    private int typeId;
    /**
     * Null until it is filled or set. Children are ChildrenBean, not ReportListBean, so the tree
     * cannot nest deeper than two levels.
     */
    private List<ChildrenBean> children;

    public List<ChildrenBean> getChildren() {
        return children;
    }

    public String getCreateTime() {
        return createTime;
    }

    public int getLevel() {
        return level;
    }

    public int getParentId() {
        return parentId;
    }

    public int getSort() {
        return sort;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    /**
     * Replaces the whole list by reference. Later changes made through the caller's list show up
     * here.
     */
    public void setChildren(List<ChildrenBean> children) {
        this.children = children;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    /**
     * One child report type. It has the same six fields as its parent but no children list, so it
     * always ends the tree.
     */
    public static class ChildrenBean {

        @SerializedName("type_name")
        private String typeName;
        @SerializedName("parent_id")
        private int parentId;
        @SerializedName("create_time")
        private String createTime;
        /**
         * These annotations match the field names exactly. They still pin the keys, because an
         * annotation overrides any field naming policy the Gson instance uses.
         */
        @SerializedName("level")
        private int level;
        @SerializedName("sort")
        private int sort;
        @SerializedName("type_id")
        private int typeId;

        public String getCreateTime() {
            return createTime;
        }

        public int getLevel() {
            return level;
        }

        public int getParentId() {
            return parentId;
        }

        public int getSort() {
            return sort;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }
    }
}
