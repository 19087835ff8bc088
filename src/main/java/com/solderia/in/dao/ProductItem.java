package com.solderia.in.dao;

/**
 * A product suggestion from the server's catalogue.
 */
public class ProductItem {
	String name;
	String category;
	String uom;

	public ProductItem(String name, String category, String uom) {
		this.name = name;
		this.category = category;
		this.uom = uom;
	}

	public String getName() {
		return name;
	}

	public String getCategory() {
		return category;
	}

	public String getUom() {
		return uom;
	}

	/**
	 * The suggestion list filters and shows products by name.
	 */
	@Override
	public String toString() {
		return name;
	}
}
