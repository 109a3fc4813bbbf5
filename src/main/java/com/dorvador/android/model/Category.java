/*
 * Holds a category's id, name and image URL with no setters, so the values set by
 * FilterCategoryActivity.parseItem stay as they were read. Missing server keys arrive as empty
 * strings.
 */
package com.dorvador.android.model;

/**
 * A top category as getcategories.php lists it.
 */
public class Category {
    private String categoryId;
    private String categoryName;
    private String categoryImageUrl;

    public Category(String categoryId, String categoryName, String categoryImageUrl) {
        this.categoryId = categoryId;
        this.categoryName = categoryName;
        this.categoryImageUrl = categoryImageUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImageUrl() {
        return categoryImageUrl;
    }
}
