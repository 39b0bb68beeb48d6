/*
 * Holds one recommendation widget: a title, a count and a list of recommended products. The inner
 * Recommendations type cleans up most of its text attributes as they are read. Those cleaning
 * getters write "NA" back into the field when the stored text is missing or only a boolean word,
 * so after the first read every later read gets "NA" as well. Besides the two setters on
 * Recommendations, the class offers only getters.
 */
package com.bratedex.eyecare.model.unboxed;

import java.util.List;

public class RecommendationWidgetModel {

	/**
	 * Stored apart from recommendations; nothing here keeps it equal to the list size.
	 */
	private int count;

	private List<Recommendations> recommendations;

	private String widgetTitle;

	public int getCount() {
		return count;
	}

	public List<Recommendations> getRecommendations() {
		return recommendations;
	}

	public String getWidgetTitle() {
		return widgetTitle;
	}

	/**
	 * A non-static inner class, so each instance belongs to an enclosing RecommendationWidgetModel
	 * and cannot be built without one.
	 */
	public class Recommendations {

		/**
		 * Kept as a list, but getBrand exposes only its first element.
		 */
		private List<String> brand;

		private String collection;

		private String frameFrontShape;

		private String frameGender;

		private String frameMaterial;

		private String frameSize;

		private String frameType;

		private String frontColor;

		private String frontMaterialDetails;

		private List<String> imageUrl;

		private String lensMaterial;

		private boolean isViewed;

		private double price;

		private String productCategory;

		private String productUrl;

		private String productWarranty;

		private String sku;

		private String templeColour;

		private String templeMaterial;

		private String thumbnail;

		private String title;

		private String unbxd_reason_key;

		private String uniqueId;

		/**
		 * Returns the first element or "NA" when the list is null or empty, without touching the
		 * field; for ["A","B"] the result is "A", and a null first element is returned as null.
		 */
		public String getBrand() {
			if (brand != null && brand.size() > 0)
				return brand.get(0);
			else
				return "NA";
		}

		/**
		 * Null, empty, "true" or "false" in any letter case (for example "FALSE") becomes "NA" and
		 * is stored back. Text made only of spaces is kept as is. Every other getter from here
		 * through getTempleMaterial that returns a String uses this same check, except getBrand,
		 * getProductCategory and the pass-through getters.
		 */
		public String getCollection() {
			if (collection == null || collection.isEmpty() || collection.equalsIgnoreCase("false") || collection.equalsIgnoreCase("true"))
				collection = "NA";
			return collection;
		}

		public String getFrameFrontShape() {
			if (frameFrontShape == null || frameFrontShape.isEmpty() || frameFrontShape.equalsIgnoreCase("false") || frameFrontShape.equalsIgnoreCase("true"))
				frameFrontShape = "NA";
			return frameFrontShape;
		}

		public String getFrameGender() {
			if (frameGender == null || frameGender.isEmpty() || frameGender.equalsIgnoreCase("false") || frameGender.equalsIgnoreCase("true"))
				frameGender = "NA";
			return frameGender;
		}

		public String getFrameMaterial() {
			if (frameMaterial == null || frameMaterial.isEmpty() || frameMaterial.equalsIgnoreCase("false") || frameMaterial.equalsIgnoreCase("true"))
				frameMaterial = "NA";
			return frameMaterial;
		}

		public String getFrameSize() {
			if (frameSize == null || frameSize.isEmpty() || frameSize.equalsIgnoreCase("false") || frameSize.equalsIgnoreCase("true"))
				frameSize = "NA";
			return frameSize;
		}

		public String getFrameType() {
			if (frameType == null || frameType.isEmpty() || frameType.equalsIgnoreCase("false") || frameType.equalsIgnoreCase("true"))
				frameType = "NA";
			return frameType;
		}

		public String getFrontColor() {
			if (frontColor == null || frontColor.isEmpty() || frontColor.equalsIgnoreCase("false") || frontColor.equalsIgnoreCase("true"))
				frontColor = "NA";
			return frontColor;
		}

		public String getFrontMaterialDetails() {
			if (frontMaterialDetails == null || frontMaterialDetails.isEmpty() || frontMaterialDetails.equalsIgnoreCase("false") || frontMaterialDetails.equalsIgnoreCase("true"))
				frontMaterialDetails = "NA";
			return frontMaterialDetails;
		}

		/**
		 * Returns the list itself with no fallback, so it may be null.
		 */
		public List<String> getImageUrl() {
			return imageUrl;
		}

		public String getLensMaterial() {
			if (lensMaterial == null || lensMaterial.isEmpty() || lensMaterial.equalsIgnoreCase("false") || lensMaterial.equalsIgnoreCase("true"))
				lensMaterial = "NA";
			return lensMaterial;
		}

		/**
		 * A primitive, so an unset price reads as 0.0 rather than null.
		 */
		public double getPrice() {
			return price;
		}

		/**
		 * Only null or empty becomes "NA" here; "true" and "false" pass through unchanged, unlike
		 * the other cleaned attributes.
		 */
		public String getProductCategory() {
			if (productCategory == null || productCategory.isEmpty())
				productCategory = "NA";
			return productCategory;
		}

		/**
		 * Passed through unchanged with no "NA" fallback, so it may be null.
		 */
		public String getProductUrl() {
			return productUrl;
		}

		public String getProductWarranty() {
			if (productWarranty == null || productWarranty.isEmpty() || productWarranty.equalsIgnoreCase("false") || productWarranty.equalsIgnoreCase("true"))
				productWarranty = "NA";
			return productWarranty;
		}

		public String getSku() {
			return sku;
		}

		public String getTempleColour() {
			if (templeColour == null || templeColour.isEmpty() || templeColour.equalsIgnoreCase("false") || templeColour.equalsIgnoreCase("true"))
				templeColour = "NA";
			return templeColour;
		}

		public String getTempleMaterial() {
			if (templeMaterial == null || templeMaterial.isEmpty() || templeMaterial.equalsIgnoreCase("false") || templeMaterial.equalsIgnoreCase("true"))
				templeMaterial = "NA";
			return templeMaterial;
		}

		public String getThumbnail() {
			return thumbnail;
		}

		public String getTitle() {
			return title;
		}

		public String getUnbxd_reason_key() {
			return unbxd_reason_key;
		}

		public String getUniqueId() {
			return uniqueId;
		}

		public boolean isViewed() {
			return isViewed;
		}

		/**
		 * One of the two setters in this type; the value is stored as given, with no cleaning.
		 */
		public void setThumbnail(String thumbnail) {
			this.thumbnail = thumbnail;
		}

		/**
		 * Updates the viewed flag that isViewed reads; this flag and the thumbnail are the only
		 * state that can be changed through this type.
		 */
		public void setViewed(boolean viewed) {
			isViewed = viewed;
		}
	}
}
