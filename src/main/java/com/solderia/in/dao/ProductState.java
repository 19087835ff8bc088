package com.solderia.in.dao;

/**
 * One product of today's list with its ticked state and its to_do_list_line_item id.
 */
public class ProductState {
	String product;
	boolean state;
	int id;

	public ProductState(String product, boolean state, int id) {
		this.product = product;
		this.state = state;
		this.id = id;
	}

	public String getProduct() {
		return product;
	}

	public boolean getState() {
		return state;
	}

	public void setState(boolean state) {
		this.state = state;
	}

	public int getId() {
		return id;
	}
}
