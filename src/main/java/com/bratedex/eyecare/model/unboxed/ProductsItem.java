/*
 * Carries one product record from a search response: catalogue text, frame and lens attributes,
 * prices, images, category paths and a list of VariantsItem entries. Most getters return their
 * field unchanged. Several attribute getters instead replace null, empty, "true" or "false" with
 * "NA" and write that back into the field, so the raw value is gone after the first call. getBrand
 * reduces the brand list to its first entry, and getPrice parses the text price into a double.
 * Only isViewed and is_wishlist have setters, so callers can mark per-user state on an item after
 * it is built.
 */
package com.bratedex.eyecare.model.unboxed;

import java.util.List;

public class ProductsItem {

    private long timeStampUnbxd;
    private List<String> categoryPath1Fq;
    private String productUrl;
    private String sapBatchingFrom;
    private String smallImage;
    private String optionsContainer;
    /**
     * Price is kept as text and becomes a number only in getPrice, while specialPrice below is
     * already a double.
     */
    private String price;
    private String bridgeWidth;
    private String templeLength;
    private List<String> uCategoryPathId;
    private String requiredOptions;
    private List<String> categoryPath1CatMap;
    private String doctype;
    private String aplusContent;
    private String gtinId;
    private String bridgeWidthNumber;
    private double deliveryDays;
    private String hasOptions;
    private String templeMaterial;
    private String uniqueId;
    private String autosuggestUnstemmed;
    private String specialToDate;
    /**
     * An int rather than a boolean; it is stored and returned as given, and this class gives no
     * meaning to particular values.
     */
    private int is_wishlist;
    private String unbxdFeedId;
    private String frameType;
    private List<String> jsonMember3UnbxdText;
    private List<String> jsonMember2UnbxdText;
    private String templeLengthNumber;
    private String attributeSetId;
    private String frameFrontShape;
    private String logoMarking;
    /**
     * Child variants of this product. variantCount and variantTotal are separate ints, and nothing
     * here keeps them equal to this list's size.
     */
    private List<VariantsItem> variants;
    private String prescription;
    private String status;
    private String entityId;
    private String invoiceDescription;
    private boolean parentUnbxd;
    private String collection;
    private String taxClassId;
    private String autosuggest;
    private int variantCount;
    private List<String> categoryPath;
    private String templeStyling;
    private List<String> imageUrl;
    private String lensTechnologySunglasses;
    private String websiteId;
    private String title;
    private String templeFinish;
    private double score;
    private String typeId;
    private String updatedAt;
    private String storeId;
    private String availability;
    private double specialPrice;
    private String createdAt;
    private String frontMaterialDetails;
    private String frontColor;
    private String hsnCode;
    private String lensHeight;
    private String frameGender;
    private String frameSize;
    private String shortDescription;
    private String frontFinish;
    private String bestseller;
    private String metaTitle;
    private String metaDescription;
    private String availabilityLabel;
    private String frameFrontShapeLabel;
    private String thumbnail;
    private String lensColourSunglasses;
    private String lensColourSunglassesUser;
    private String availabilityText;
    private String frameParentModel;
    private String lensShape;
    private String jsonMemberNew;
    private String templeColour;
    private String productWarranty;
    private String description;
    private int variantTotal;
    private String lensMaterial;
    private String sapSkuId;
    private String collectionType;
    private String lensHeightNumber;
    private String lensMaterialSunglasses;
    private String lensWidthNumber;
    private String visibility;
    private List<String> jsonMember3UnbxdSku;
    private String sku;
    private String productCategory;
    private String prescriptionType;
    private String mailchimpSyncDelta;
    private String lensWidth;
    private String exclusive;
    private String specialFromDate;
    private String rxsku;
    private String root;
    private String sale;
    /**
     * Per-user flag with its own setter; no other field here derives it.
     */
    private boolean isViewed;
    /**
     * Full brand list; getBrand exposes only its first entry, while brand_in is returned raw by
     * its own getter.
     */
    private List<String> brand;
	private List<String> brand_in;
    private String templeTipDesign;
    private List<String> categoryPath1;
    private List<String> jsonMember1UnbxdBool;
    private String frontColorUserSunglass;
    private String frameMaterial;
    private List<String> jsonMember1UnbxdText;
    private List<String> jsonMember3UnbxdBool;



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
     * Returns the first brand, or "NA" when the list is null or empty; for example, ["A","B"]
     * gives "A". Only the list itself is checked, so a null first element comes back as null.
     */
    public String getBrand() {
        if (brand != null && brand.size()>0){
            return brand.get(0);
        }
        else {
            return "NA";
        }
    }

    public List<String> getBrand_in() {
        return brand_in;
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
        // Missing or boolean-looking values become "NA", and the result is stored back in the
        // field. For example, "TRUE" and "" both become "NA" and stay that way on later calls. Any
        // other text, including a string of only spaces, passes through unchanged.
        if (collection == null || collection.isEmpty() || collection.equalsIgnoreCase("false") || collection.equalsIgnoreCase("true")){
            collection = "NA";
        }
        return collection;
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
        // Applies the same "NA" rule as getCollection: null, "", and "true" or "false" in any
        // letter case are replaced in the field itself.
        if (frameFrontShape == null || frameFrontShape.isEmpty() || frameFrontShape.equalsIgnoreCase("false") || frameFrontShape.equalsIgnoreCase("true")){
            frameFrontShape = "NA";
        }
        return frameFrontShape;
    }

    public String getFrameFrontShapeLabel() {
        return frameFrontShapeLabel;
    }

    public String getFrameGender() {
        // Any real gender text passes through; "False" becomes "NA" because the comparison ignores
        // case.
        if (frameGender == null || frameGender.isEmpty() || frameGender.equalsIgnoreCase("false") || frameGender.equalsIgnoreCase("true")){
            frameGender = "NA";
        }
        return frameGender;
    }

    public String getFrameMaterial() {
        // Rewrites the field on first access, so setting a raw value again would require direct
        // field access.
        if (frameMaterial== null || frameMaterial.isEmpty() || frameMaterial.equalsIgnoreCase("false") || frameMaterial.equalsIgnoreCase("true")){
            frameMaterial = "NA";
        }
        return frameMaterial;
    }

    public String getFrameParentModel() {
        return frameParentModel;
    }

    public String getFrameSize() {
        // Uses the same "NA" rule; sizes given as text, such as "52", are returned as they are.
        if (frameSize == null || frameSize.isEmpty() || frameSize.equalsIgnoreCase("false") || frameSize.equalsIgnoreCase("true")){
            frameSize = "NA";
        }
        return frameSize;
    }

    public String getFrameType() {
        // Same normalization; a frame type of "true" or "false" is treated as having no value.
        if (frameType== null || frameType.isEmpty() || frameType.equalsIgnoreCase("false") || frameType.equalsIgnoreCase("true")){
            frameType = "NA";
        }
        return frameType;
    }

    public String getFrontColor() {
        // Same "NA" rule for the front colour; it does not touch frontColorUserSunglass.
        if (frontColor == null || frontColor.isEmpty() || frontColor.equalsIgnoreCase("false") || frontColor.equalsIgnoreCase("true")){
            frontColor = "NA";
        }
        return frontColor;
    }

    public String getFrontColorUserSunglass() {
        return frontColorUserSunglass;
    }

    public String getFrontFinish() {
        return frontFinish;
    }

    public String getFrontMaterialDetails() {
        // Same normalization for material details.
        if (frontMaterialDetails == null || frontMaterialDetails.isEmpty() || frontMaterialDetails.equalsIgnoreCase("false") || frontMaterialDetails.equalsIgnoreCase("true")){
            frontMaterialDetails = "NA";
        }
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

    public int getIs_wishlist() {
        return is_wishlist;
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

    public String getLensMaterial() {
        // Normalizes only lensMaterial; lensMaterialSunglasses keeps its raw value through its own
        // getter.
        if (lensMaterial== null || lensMaterial.isEmpty() || lensMaterial.equalsIgnoreCase("false") || lensMaterial.equalsIgnoreCase("true")){
            lensMaterial = "NA";
        }
        return lensMaterial;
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

    public String getPrescription() {
        return prescription;
    }

    public String getPrescriptionType() {
        return prescriptionType;
    }

    public double getPrice() {
		// Parses the stored text on every call. null or "" gives 0.00, and for example "1499.50"
		// gives 1499.5. Text that is not a number makes Double.parseDouble throw
		// NumberFormatException to the caller.
		if (price != null && !price.isEmpty()) {
			return Double.parseDouble(price);
		}
		return 0.00;
    }

    public String getProductCategory() {
        // Unlike the attribute getters above, this one turns only null or empty into "NA"; "true"
        // and "false" are returned as they are. The "NA" is written back into the field.
        if (productCategory == null || productCategory.isEmpty()){
            productCategory = "NA";
        }
        return productCategory;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public String getProductWarranty() {
        // Same full rule as the frame getters, so a warranty of "false" reads as "NA".
        if (productWarranty == null || productWarranty.isEmpty() || productWarranty.equalsIgnoreCase("false") || productWarranty.equalsIgnoreCase("true")){
            productWarranty = "NA";
        }
        return productWarranty;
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
		// Returned as stored; a primitive double defaults to 0.0 when the source never set it.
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
        // Same "NA" rule for the temple colour.
        if (templeColour == null || templeColour.isEmpty() || templeColour.equalsIgnoreCase("false") || templeColour.equalsIgnoreCase("true")){
            templeColour = "NA";
        }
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
        // Same "NA" rule for the temple material; templeFinish and templeStyling are not
        // normalized.
        if (templeMaterial== null || templeMaterial.isEmpty() || templeMaterial.equalsIgnoreCase("false") || templeMaterial.equalsIgnoreCase("true")){
            templeMaterial = "NA";
        }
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

    public long getTimeStampUnbxd() {
        return timeStampUnbxd;
    }

    public String getTitle() {
        return title;
    }

    public String getTypeId() {
        return typeId;
    }

    public List<String> getUCategoryPathId() {
        return uCategoryPathId;
    }

    public String getUnbxdFeedId() {
        return unbxdFeedId;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public int getVariantCount() {
        return variantCount;
    }

    public int getVariantTotal() {
        return variantTotal;
    }

    public List<VariantsItem> getVariants() {
        return variants;
    }

    public String getVisibility() {
        return visibility;
    }

    public String getWebsiteId() {
        return websiteId;
    }

    public boolean isParentUnbxd() {
        // A primitive boolean, so it is false when never set.
        return parentUnbxd;
    }

    public boolean isViewed() {
        return isViewed;
    }

    /**
     * One of only two setters in the class; everything else is read-only through these methods.
     */
    public void setViewed(boolean viewed) {
        this.isViewed = viewed;
    }

    /**
     * Stores the flag as given, with no range check on the int.
     */
    public void setIs_wishlist(int is_wishlist) {
        this.is_wishlist = is_wishlist;
    }
}//End Class
