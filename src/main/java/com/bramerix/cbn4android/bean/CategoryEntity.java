/*
 * Serializable category record holding an int id, a name and a keywords string, each replaceable
 * through a setter; categoryId reads 0 when it was never set.
 */
package com.bramerix.cbn4android.bean;

import java.io.Serializable;

public class CategoryEntity implements Serializable {
    private int categoryId;
    private String name;
    private String keywords;

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
}
