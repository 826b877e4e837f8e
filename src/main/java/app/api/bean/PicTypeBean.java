/*
 * Setter-only record of a picture's angle, URL and type name, serialized through BaseBean.
 */
package app.api.bean;

public class PicTypeBean extends BaseBean {
	private String angle;
	private String pic_url;
	private String type_name;

	public void setAngle(String angle) {
		this.angle = angle;
	}

	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	public void setType_name(String type_name) {
		this.type_name = type_name;
	}
}
