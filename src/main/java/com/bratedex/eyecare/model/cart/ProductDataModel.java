/*
 * Holds one product's catalogue details as strings, readable only through getters, with no setters
 * or constructor. Most getters return the raw value, which may be null. Eleven getters normalize
 * instead: they swap a missing or placeholder value for "NA" and store it back in the field, so
 * the first read changes the object and every later read returns the same "NA".
 */
package com.bratedex.eyecare.model.cart;

public class ProductDataModel {

	private String brand;

	private String buy_now_type;

	private String category;

	private String collection;

	/**
	 * Prices are kept as text and nothing here parses them, so callers must handle null or
	 * non-numeric values.
	 */
	private String final_price;

	private String frame_material;

	private String frame_shape;

	private String frame_size;

	private String frame_type;

	private String front_color;

	private String front_material_details;

	private String gender;

	private String image;

	private String lens_material;

	private String lens_price;

	private String parant_product_name;

	private String parant_product_sku;

	private String price;

	private String product_type;

	private String product_url;

	private String ready_reder_product;

	private String sku;

	private String stock_status;

	private String temple_color;

	private String temple_material;

	private String warranty;

	public String getBrand() {
		return brand;
	}

	public String getBuy_now_type() {
		return buy_now_type;
	}

	/**
	 * Only null or "" become "NA" here, so a category of "true" stays as is, unlike the getters
	 * below. The check uses isEmpty, so a blank " " also passes through unchanged.
	 */
	public String getCategory() {
		if(category==null||category.isEmpty()){
			category="NA";
		}
		return category;
	}

	public String getCollection() {
		// Null, "", or "true"/"false" in any case (for example "FALSE") are replaced by "NA", and
		// the original is lost. Other text such as "Round" is returned untouched.
		if(collection==null||collection.isEmpty() ||collection.equalsIgnoreCase("false")||collection.equalsIgnoreCase("true")){
			collection="NA";
		}
		return collection;
	}

	public String getFinal_price() {
		return final_price;
	}

	public String getFrame_material() {
		if(frame_material==null||frame_material.isEmpty() ||frame_material.equalsIgnoreCase("false")||frame_material.equalsIgnoreCase("true")){
			frame_material="NA";
		}
		return frame_material;
	}

	public String getFrame_shape() {
		if(frame_shape==null||frame_shape.isEmpty()||frame_shape.equalsIgnoreCase("false")||frame_shape.equalsIgnoreCase("true")){
			frame_shape="NA";
		}
		return frame_shape;
	}

	/**
	 * Like the plain getters further down, this returns the field as is, with no "NA"
	 * substitution, so it may be null.
	 */
	public String getFrame_size() {
		return frame_size;
	}

	public String getFrame_type() {
		return frame_type;
	}

	public String getFront_color() {
		if(front_color==null||front_color.isEmpty()||front_color.equalsIgnoreCase("false")||front_color.equalsIgnoreCase("true")){
			front_color="NA";
		}
		return front_color;
	}

	/**
	 * The method name drops "_details" but reads and rewrites front_material_details by the same
	 * "NA" rule.
	 */
	public String getFront_material() {
		if(front_material_details==null||front_material_details.isEmpty()||front_material_details.equalsIgnoreCase("false")||front_material_details.equalsIgnoreCase("true")){
			front_material_details="NA";
		}
		return front_material_details;
	}

	public String getGender() {
		if(gender==null||gender.isEmpty()||gender.equalsIgnoreCase("false")||gender.equalsIgnoreCase("true")){
			gender="NA";
		}
		return gender;
	}

	public String getImage() {
		return image;
	}

	public String getLens_material() {
		if(lens_material==null||lens_material.isEmpty()||lens_material.equalsIgnoreCase("false")||lens_material.equalsIgnoreCase("true")){
			lens_material="NA";
		}
		return lens_material;
	}

	public String getLens_price() {
		return lens_price;
	}

	public String getParant_product_name() {
		return parant_product_name;
	}

	public String getParant_product_sku() {
		return parant_product_sku;
	}

	public String getPrice() {
		return price;
	}

	public String getProduct_type() {
		return product_type;
	}

	public String getProduct_url() {
		return product_url;
	}

	public String getReady_reder_product() {
		return ready_reder_product;
	}

	public String getSku() {
		return sku;
	}

	public String getStock_status() {
		return stock_status;
	}

	public String getTemple_color() {
		if(temple_color==null||temple_color.isEmpty()||temple_color.equalsIgnoreCase("false")||temple_color.equalsIgnoreCase("true")){
			temple_color="NA";
		}
		return temple_color;
	}

	public String getTemple_material() {
		if(temple_material==null||temple_material.isEmpty()||temple_material.equalsIgnoreCase("false")||temple_material.equalsIgnoreCase("true")){
			temple_material="NA";
		}
		return temple_material;
	}

	public String getWarranty() {
		if(warranty==null||warranty.isEmpty()||warranty.equalsIgnoreCase("false")||warranty.equalsIgnoreCase("true")){
			warranty="NA";
		}
		return warranty;
	}
}
