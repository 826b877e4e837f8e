/*
 * Paging query that adds a criteria string to the page fields.
 */
package app.api.bean;

public class CriteriaQuery extends PageQuery {

	private String criteria;

	public void setCriteria(String criteria) {
		this.criteria = criteria;
	}
}
