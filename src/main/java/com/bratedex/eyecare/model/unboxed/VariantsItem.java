/*
 * Holds the full attribute record of one product variant. This covers identifiers, catalogue text,
 * frame, lens and temple attributes, prices, availability, category paths and timestamps. Every
 * getter returns its field unchanged. Unlike RecommendationWidgetModel.Recommendations, nothing is
 * replaced with "NA", so callers must handle null strings and lists themselves. The class has no
 * setters or constructor, so its fields cannot be changed through it. Numeric and boolean fields
 * are primitives, so a missing value reads as 0 or false instead of null.
 */
package com.bratedex.eyecare.model.unboxed;

import java.util.List;

public class VariantsItem {

	private String aplusContent;

	private String attributeSetId;

	private String autosuggest;

	private String autosuggestUnstemmed;

	private String availability;

	private String availabilityLabel;

	private String availabilityText;

	private String bestseller;

	/**
	 * Unlike in Recommendations, the whole list is exposed here, and it may be null or empty.
	 */
	private List<String> brand;

	private String bridgeWidth;

	/**
	 * Kept as text next to bridgeWidth. Numeric use needs parsing, and that throws
	 * NumberFormatException on text that is not a number. The lens and temple "Number" fields work
	 * the same way.
	 */
	private String bridgeWidthNumber;

	/**
	 * Four separate category path lists; nothing here keeps them in step with each other.
	 */
	private List<String> categoryPath;

	private List<String> categoryPath1;

	private List<String> categoryPath1CatMap;

	private List<String> categoryPath1Fq;

	private String collection;

	private String collectionType;

	/**
	 * A plain string, never parsed here; comparing two of them compares text, not time.
	 */
	private String createdAt;

	/**
	 * A double, so a missing value reads as 0.0, which looks the same as zero days.
	 */
	private double deliveryDays;

	private String description;

	private String doctype;

	private String entityId;

	private String exclusive;

	private String frameFrontShape;

	private String frameFrontShapeLabel;

	private String frameGender;

	private String frameMaterial;

	private String frameParentModel;

	private String frameSize;

	private String frameType;

	private String frontColor;

	private String frontColorUserSunglass;

	private String frontFinish;

	private String frontMaterialDetails;

	private String gtinId;

	private String hasOptions;

	private String hsnCode;

	private List<String> imageUrl;

	private String invoiceDescription;

	/**
	 * Each of these list fields is returned as the same object, so a change made through a
	 * getter's result shows up in later reads.
	 */
	private List<String> jsonMember1UnbxdBool;

	private List<String> jsonMember1UnbxdText;

	private List<String> jsonMember2UnbxdText;

	private List<String> jsonMember3UnbxdBool;

	private List<String> jsonMember3UnbxdSku;

	private List<String> jsonMember3UnbxdText;

	private String jsonMemberNew;

	private String lensColourSunglasses;

	private String lensColourSunglassesUser;

	private String lensHeight;

	private String lensHeightNumber;

	private String lensMaterialSunglasses;

	private String lensShape;

	private String lensTechnologySunglasses;

	private String lensWidth;

	private String lensWidthNumber;

	private String logoMarking;

	private String mailchimpSyncDelta;

	private String metaDescription;

	private String metaTitle;

	private String optionsContainer;

	private String parentId;

	/**
	 * A primitive, false unless assigned, and read through isParentUnbxd.
	 */
	private boolean parentUnbxd;

	private String prescription;

	private String prescriptionType;

	/**
	 * price and specialPrice are separate fields, and nothing here chooses between them.
	 * specialFromDate and specialToDate are strings that this class never interprets.
	 */
	private double price;

	private String productCategory;

	private String productUrl;

	private String requiredOptions;

	private String root;

	private String rxsku;

	private String sale;

	private String sapBatchingFrom;

	private String sapSkuId;

	/**
	 * A double that reads as 0.0 when missing.
	 */
	private double score;

	private String shortDescription;

	private String sku;

	private String smallImage;

	private String specialFromDate;

	private double specialPrice;

	private String specialToDate;

	private String status;

	private String storeId;

	private String taxClassId;

	private String templeColour;

	private String templeFinish;

	private String templeLength;

	private String templeLengthNumber;

	private String templeMaterial;

	private String templeStyling;

	private String templeTipDesign;

	private String thumbnail;

	/**
	 * A long, so a missing value reads as 0.
	 */
	private long timeStampUnbxd;

	private String title;

	private String typeId;

	/**
	 * Read through getUCategoryPathId, where the first letter is upper-cased.
	 */
	private List<String> uCategoryPathId;

	private String unbxdFeedId;

	private String updatedAt;

	/**
	 * Read through getVId.
	 */
	private String vId;

	private String visibility;

	private String warranty;

	private String websiteId;

	public String getAplusContent() {
		return aplusContent;
	}

	public String getAttributeSetId() {
		return attributeSetId;
	}

	public String getAutosuggest() {
		return autosuggest;
	}

	public String getAutosuggestUnstemmed() {
		return autosuggestUnstemmed;
	}

	public String getAvailability() {
		return availability;
	}

	public String getAvailabilityLabel() {
		return availabilityLabel;
	}

	public String getAvailabilityText() {
		return availabilityText;
	}

	public String getBestseller() {
		return bestseller;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public List<String> getBrand() {
		return brand;
	}

	public String getBridgeWidth() {
		return bridgeWidth;
	}

	public String getBridgeWidthNumber() {
		return bridgeWidthNumber;
	}

	public List<String> getCategoryPath() {
		return categoryPath;
	}

	public List<String> getCategoryPath1() {
		return categoryPath1;
	}

	public List<String> getCategoryPath1CatMap() {
		return categoryPath1CatMap;
	}

	public List<String> getCategoryPath1Fq() {
		return categoryPath1Fq;
	}

	public String getCollection() {
		return collection;
	}

	public String getCollectionType() {
		return collectionType;
	}

	public String getCreatedAt() {
		return createdAt;
	}

	public double getDeliveryDays() {
		return deliveryDays;
	}

	public String getDescription() {
		return description;
	}

	public String getDoctype() {
		return doctype;
	}

	public String getEntityId() {
		return entityId;
	}

	public String getExclusive() {
		return exclusive;
	}

	public String getFrameFrontShape() {
		return frameFrontShape;
	}

	public String getFrameFrontShapeLabel() {
		return frameFrontShapeLabel;
	}

	public String getFrameGender() {
		return frameGender;
	}

	public String getFrameMaterial() {
		return frameMaterial;
	}

	public String getFrameParentModel() {
		return frameParentModel;
	}

	public String getFrameSize() {
		return frameSize;
	}

	public String getFrameType() {
		return frameType;
	}

	public String getFrontColor() {
		return frontColor;
	}

	public String getFrontColorUserSunglass() {
		return frontColorUserSunglass;
	}

	public String getFrontFinish() {
		return frontFinish;
	}

	public String getFrontMaterialDetails() {
		return frontMaterialDetails;
	}

	public String getGtinId() {
		return gtinId;
	}

	public String getHasOptions() {
		return hasOptions;
	}

	public String getHsnCode() {
		return hsnCode;
	}

	public List<String> getImageUrl() {
		return imageUrl;
	}

	public String getInvoiceDescription() {
		return invoiceDescription;
	}

	public List<String> getJsonMember1UnbxdBool() {
		return jsonMember1UnbxdBool;
	}

	public List<String> getJsonMember1UnbxdText() {
		return jsonMember1UnbxdText;
	}

	public List<String> getJsonMember2UnbxdText() {
		return jsonMember2UnbxdText;
	}

	public List<String> getJsonMember3UnbxdBool() {
		return jsonMember3UnbxdBool;
	}

	public List<String> getJsonMember3UnbxdSku() {
		return jsonMember3UnbxdSku;
	}

	public List<String> getJsonMember3UnbxdText() {
		return jsonMember3UnbxdText;
	}

	public String getJsonMemberNew() {
		return jsonMemberNew;
	}

	public String getLensColourSunglasses() {
		return lensColourSunglasses;
	}

	public String getLensColourSunglassesUser() {
		return lensColourSunglassesUser;
	}

	public String getLensHeight() {
		return lensHeight;
	}

	public String getLensHeightNumber() {
		return lensHeightNumber;
	}

	public String getLensMaterialSunglasses() {
		return lensMaterialSunglasses;
	}

	public String getLensShape() {
		return lensShape;
	}

	public String getLensTechnologySunglasses() {
		return lensTechnologySunglasses;
	}

	public String getLensWidth() {
		return lensWidth;
	}

	public String getLensWidthNumber() {
		return lensWidthNumber;
	}

	public String getLogoMarking() {
		return logoMarking;
	}

	public String getMailchimpSyncDelta() {
		return mailchimpSyncDelta;
	}

	public String getMetaDescription() {
		return metaDescription;
	}

	public String getMetaTitle() {
		return metaTitle;
	}

	public String getOptionsContainer() {
		return optionsContainer;
	}

	public String getParentId() {
		return parentId;
	}

	/**
	 * Follows the "is" prefix used for boolean getters rather than "get".
	 */
	public boolean isParentUnbxd() {
		return parentUnbxd;
	}

	public String getPrescription() {
		return prescription;
	}

	public String getPrescriptionType() {
		return prescriptionType;
	}

	/**
	 * Returns the stored base price; any special price has to be read separately through
	 * getSpecialPrice.
	 */
	public double getPrice() {
		return price;
	}

	public String getProductCategory() {
		return productCategory;
	}

	public String getProductUrl() {
		return productUrl;
	}

	public String getRequiredOptions() {
		return requiredOptions;
	}

	public String getRoot() {
		return root;
	}

	public String getRxsku() {
		return rxsku;
	}

	public String getSale() {
		return sale;
	}

	public String getSapBatchingFrom() {
		return sapBatchingFrom;
	}

	public String getSapSkuId() {
		return sapSkuId;
	}

	public double getScore() {
		return score;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public String getSku() {
		return sku;
	}

	public String getSmallImage() {
		return smallImage;
	}

	public String getSpecialFromDate() {
		return specialFromDate;
	}

	/**
	 * Reads 0.0 when no special price is present, so callers cannot tell a missing value from a
	 * real zero.
	 */
	public double getSpecialPrice() {
		return specialPrice;
	}

	public String getSpecialToDate() {
		return specialToDate;
	}

	public String getStatus() {
		return status;
	}

	public String getStoreId() {
		return storeId;
	}

	public String getTaxClassId() {
		return taxClassId;
	}

	public String getTempleColour() {
		return templeColour;
	}

	public String getTempleFinish() {
		return templeFinish;
	}

	public String getTempleLength() {
		return templeLength;
	}

	public String getTempleLengthNumber() {
		return templeLengthNumber;
	}

	public String getTempleMaterial() {
		return templeMaterial;
	}

	public String getTempleStyling() {
		return templeStyling;
	}

	public String getTempleTipDesign() {
		return templeTipDesign;
	}

	public String getThumbnail() {
		return thumbnail;
	}

	/**
	 * Returns the raw long, with no conversion to a date or time type.
	 */
	public long getTimeStampUnbxd() {
		return timeStampUnbxd;
	}

	public String getTitle() {
		return title;
	}

	public String getTypeId() {
		return typeId;
	}

	/**
	 * Returns the stored list itself, which may be null.
	 */
	public List<String> getUCategoryPathId() {
		return uCategoryPathId;
	}

	public String getUnbxdFeedId() {
		return unbxdFeedId;
	}

	public String getUpdatedAt() {
		return updatedAt;
	}

	public String getVId() {
		return vId;
	}

	public String getVisibility() {
		return visibility;
	}

	public String getWarranty() {
		return warranty;
	}

	/**
	 * A plain string passed through unchanged, so it may be null.
	 */
	public String getWebsiteId() {
		return websiteId;
	}
}
