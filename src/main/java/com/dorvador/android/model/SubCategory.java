package com.dorvador.android.model;

/**
 * A sub-category of a top category, as getsubcategories.php lists it.
 */
public class SubCategory {
    private String subCategoryId;
    private String subCategoryName;

    public SubCategory(String subCategoryId, String subCategoryName) {
        this.subCategoryId = subCategoryId;
        this.subCategoryName = subCategoryName;
    }

    public String getSubCategoryId() {
        return subCategoryId;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }
}
