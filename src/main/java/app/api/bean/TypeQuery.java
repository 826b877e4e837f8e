/*
 * Paging query that adds an integer type, which is zero until setType changes it.
 */
package app.api.bean;

public class TypeQuery extends PageQuery {

	private int type = 0;

	public void setType(int type) {
		this.type = type;
	}
}
