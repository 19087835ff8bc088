/*
 * Holds one item of a user's list: product, category, unit, quantity and periodicity, who
 * suggested it, active and public flags, and an alarm id kept as a String. The ten-argument
 * constructor sets these descriptive fields. id, product_id and the create fields are set
 * afterwards through setters.
 */
package com.solderia.in.dao;

public class MyListItems {
	
	String alarm_id;
	 int id;
		    /**
		     * Only product_name is private. The other fields are package-private, so code in this
		     * package can read and write them without accessors.
		     */
		    private String product_name;
		    String category_name;
		    String suggested_by;
		    String suggested_by_name;
		    String uom;
		    String qty;
		    String periodicity;
		    boolean active;
		    boolean Public;
		    int product_id;
		    String create_date_time;
			int create_user_id;
			String write_date_time;
			int write_user_id;
			
			public MyListItems(){
				
			}
			/**
			 * suggested_by_name comes before suggested_by, the reverse of the field order. id,
			 * product_id and create_user_id stay 0 until they are set.
			 */
			public MyListItems(String product_name,String category_name,String uom,String qty,String periodicity,boolean active,boolean Public,String suggested_by_name,String suggested_by,String alarm_id){
			    this.product_name = product_name;
			    this.category_name = category_name;
			    this.uom = uom;
			    this.qty = qty;
			    this.periodicity = periodicity;
			    this.active = active;
			    this.Public = Public;
			    this.suggested_by = suggested_by;
			    this.suggested_by_name = suggested_by_name;
			    this.alarm_id = alarm_id;
					
				}
			public void setId(int id) {
				this.id = id;
			}
			public int getId() {
				return id;
			}
			public void setProductId(int product_id) {
				this.product_id = product_id;
			}
			 public int getProductId() {
					return product_id;
				}
			 public void setAlarmId(String alarm_id) {
					this.alarm_id = alarm_id;
				}
			 public String getAlarmId() {
					return alarm_id;
				}
			 public void setCreateUserId(int create_user_id) {
					this.create_user_id = create_user_id;
				}
			 public int getCreateUserId() {
					return create_user_id;
				}
			 public void setUom(String uom) {
					this.uom = uom;
				}

			/**
			 * Returns uom under the name getUOM, while its setter is named setUom.
			 */
			public String getUOM() {
					return uom;
				}
			 public void setQty(String qty) {
					this.qty = qty;
				}
			public String getQty() {
					return qty;
				}
			 public void setPeriodicity(String periodicity) {
					this.periodicity = periodicity;
				}

			public String getPeriodicity() {
					return periodicity;
				}
			 public void setSuggestedBy(String suggested_by) {
					this.suggested_by = suggested_by;
				}
			public String getSuggestedBy() {
					return suggested_by;
				}
			 public void setCategoryName(String category_name) {
					this.category_name = category_name;
				}
			
			 public String getCategoryName() {
					return category_name;
				}
			 public void setCreateDateTime(String create_date_time) {
					this.create_date_time = create_date_time;
				}
			 /**
			  * active has no setter, so only the constructor sets it.
			  */
			 public boolean getActive() {
					return active;
				}
			 public boolean getPublic() {
					return Public;
				}
			 public void setPublic(boolean Public) {
					this.Public = Public;
				}
			 public String getProductName() {
					return product_name;
				}
			 public void setProductName(String product_name) {
					this.product_name = product_name;
				}
			 public void setSuggested_by_name(String suggested_by_name) {
					this.suggested_by_name = suggested_by_name;
				}
			 public String getSuggested_by_name() {
					return suggested_by_name;
				}
}
