package com.dorvador.android.model;

/**
 * A title with an image URL, shown as text by TestAdapter.
 */
public class Test {
    private String title;
    private String imageUrl;

    public Test(String title, String imageUrl) {
        this.title = title;
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
