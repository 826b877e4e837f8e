/*
 * Setter-only record of a planting: area, planting type, rice type, variety and variety detail.
 * Its fields reach the server only through BaseBean's toJson or toJsonObj.
 */
package app.api.bean;

public class PlantBean extends BaseBean {

	private String plant_area;
	private String plant_type;
	private String rice_type;
	private String rice_variety;
	private String variety_detail;

	public void setPlant_area(String plant_area) {
		this.plant_area = plant_area;
	}

	public void setPlant_type(String plant_type) {
		this.plant_type = plant_type;
	}

	public void setRice_type(String rice_type) {
		this.rice_type = rice_type;
	}

	public void setRice_variety(String rice_variety) {
		this.rice_variety = rice_variety;
	}

	public void setVariety_detail(String variety_detail) {
		this.variety_detail = variety_detail;
	}
}
