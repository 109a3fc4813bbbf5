/*
 * A mutable bean for one listed item and its seller, with every field a string. A parser fills it
 * through the setters, and ExploreAdapter reads the getters to bind a grid cell and to build the
 * extras for ItemDetailsActivity and AboutSellerActivity. profilePicUrl, itemId and hasFavorited
 * have setters only, so nothing in this class hands them back out.
 */
package com.dorvador.android.model;

/**
 * One item of a search or a seller's list, with its seller, as the item parsers fill it. Every field
 * is text, shown as it came.
 */
public class Explore {
    private String userId;
    private String profilePicUrl;
    /**
     * ExploreAdapter forwards this to AboutSellerActivity under KEY_PROFILE_MD, unlike
     * profilePicUrl.
     */
    private String profilePicUrlMd;
    /**
     * Joined with lastName and a space to form the seller name in the grid and on the details
     * screen.
     */
    private String firstName;
    private String lastName;
    private String itemName;
    /**
     * Kept as text, so any currency or formatting from the server reaches the cell unchanged.
     */
    private String price;
    private String location;
    private String memberSince;
    private String dateCreated;
    private String description;
    private String itemId;
    private String mobile;
    private String condition;
    /**
     * Kept as a string, not a number, so it is shown as sent and passed on as a string extra.
     */
    private String viewCount;
    private String hasFavorited;
    /**
     * May be null; ExploreAdapter then starts no image load for the cell.
     */
    private String imageUrl;
    /**
     * One string for all of the item's categories, shown as given on the details screen.
     */
    private String categories;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public void setProfilePicUrl(String profilePicUrl) {
        this.profilePicUrl = profilePicUrl;
    }

    public String getProfilePicUrlMd() {
        return profilePicUrlMd;
    }

    public void setProfilePicUrlMd(String profilePicUrlMd) {
        this.profilePicUrlMd = profilePicUrlMd;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMemberSince() {
        return memberSince;
    }

    public void setMemberSince(String memberSince) {
        this.memberSince = memberSince;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }


    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getCondition() {
        return condition;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getViewCount() {
        return viewCount;
    }

    public void setViewCount(String viewCount) {
        this.viewCount = viewCount;
    }


    public void setHasFavorited(String hasFavorited) {
        this.hasFavorited = hasFavorited;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }
}
