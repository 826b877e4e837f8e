/*
 * Breed record with a name, ear length, picture URL and rice count. It has only setters, so its
 * values leave it through BaseBean's JSON conversion.
 */
package app.api.bean;

public class BreedBean extends BaseBean {

	private String breed_name;
	private String ear_length;
	private String pic_url;
	private int rice_num;

	public void setBreed_name(String breed_name) {
		this.breed_name = breed_name;
	}

	public void setEar_length(String ear_length) {
		this.ear_length = ear_length;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setRice_num(int rice_num) {
		this.rice_num = rice_num;
	}
}
