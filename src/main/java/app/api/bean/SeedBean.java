/*
 * Setter-only record of a seed picture's URL, seed count and type name, serialized through
 * BaseBean.
 */
package app.api.bean;

public class SeedBean extends BaseBean {

	private String pic_url;
	private int seed_num;
	private String type_name;

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setSeed_num(int seed_num) {
		this.seed_num = seed_num;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
