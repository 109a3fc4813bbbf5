/*
 * Holds fifteen text values in a mutable holder: a success value, a message, a name, five size
 * entries, six numbered image data entries and one combined entry. Each field has its own getter
 * and setter. Nothing is validated, converted or derived, so each getter returns exactly what was
 * last assigned, or null if nothing was.
 */
package com.dorvador.android.model;

public class ItemImage {
	/**
	 * Kept as a String rather than a boolean, so any text, including null, is stored and returned
	 * unchanged.
	 */
	private String success;
	private String message;
	private String name;
	private String sm_size;
	/**
	 * The five size fields are independent of each other; none is computed from orig_size or any
	 * other field.
	 */
	private String smd_size;
	private String md_size;
	private String lg_size;
	private String orig_size;
	/**
	 * The numbered slots are separate fields, not an array. A seventh slot would need a new field,
	 * getter, setter and constructor parameter.
	 */
	private String imageData1;
	private String imageData2;
	private String imageData3;
	private String imageData4;
	private String imageData5;
	private String imageData6;
	private String combinedImages;

	/**
	 * Leaves every field null; values must then come through the setters.
	 */
	public ItemImage() {
	}

	/**
	 * All fifteen parameters are Strings taken by position: success, message, name, the five
	 * sizes, imageData1 to imageData6, then combinedImages. Swapping two arguments still compiles
	 * and quietly stores values in the wrong fields.
	 */
	public ItemImage(String success, String message, String name,
			String sm_size, String smd_size, String md_size, String lg_size,
			String orig_size, String imageData1, String imageData2,
			String imageData3, String imageData4, String imageData5,
			String imageData6, String combinedImages) {
		// The order of these assignments differs from the parameter order, but each one is
		// independent, so the order has no effect.
		this.message = message;
		this.success = success;
		this.name = name;
		this.sm_size = sm_size;
		this.smd_size = smd_size;
		this.md_size = md_size;
		this.lg_size = lg_size;
		this.orig_size = orig_size;
		this.imageData1 = imageData1;
		this.imageData2 = imageData2;
		this.imageData3 = imageData3;
		this.imageData4 = imageData4;
		this.imageData5 = imageData5;
		this.imageData6 = imageData6;
		this.combinedImages = combinedImages;
	}

	public String getSuccess() {
		return success;
	}

	public void setSuccess(String success) {
		this.success = success;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSm_size() {
		return sm_size;
	}

	public void setSm_size(String sm_size) {
		this.sm_size = sm_size;
	}

	public String getSmd_size() {
		return smd_size;
	}

	public void setSmd_size(String smd_size) {
		this.smd_size = smd_size;
	}

	public String getMd_size() {
		return md_size;
	}

	public void setMd_size(String md_size) {
		this.md_size = md_size;
	}

	public String getLg_size() {
		return lg_size;
	}

	public void setLg_size(String lg_size) {
		this.lg_size = lg_size;
	}

	public String getOrig_size() {
		return orig_size;
	}

	public void setOrig_size(String orig_size) {
		this.orig_size = orig_size;
	}

	public String getImageData1() {
		return imageData1;
	}

	public void setImageData1(String imageData1) {
		this.imageData1 = imageData1;
	}

	public String getImageData2() {
		return imageData2;
	}

	public void setImageData2(String imageData2) {
		this.imageData2 = imageData2;
	}

	public String getImageData3() {
		return imageData3;
	}

	public void setImageData3(String imageData3) {
		this.imageData3 = imageData3;
	}

	public String getImageData4() {
		return imageData4;
	}

	public void setImageData4(String imageData4) {
		this.imageData4 = imageData4;
	}

	public String getImageData5() {
		return imageData5;
	}

	public void setImageData5(String imageData5) {
		this.imageData5 = imageData5;
	}

	public String getImageData6() {
		return imageData6;
	}

	public void setImageData6(String imageData6) {
		this.imageData6 = imageData6;
	}

	/**
	 * Not kept in step with the six imageData fields; changing them leaves this value as it was.
	 */
	public String getCombinedImages() {
		return combinedImages;
	}

	public void setCombinedImages(String combinedImages) {
		this.combinedImages = combinedImages;
	}

}
