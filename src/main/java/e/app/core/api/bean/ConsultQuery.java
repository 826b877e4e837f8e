package e.app.core.api.bean;

import app.api.bean.PageQuery;

/**
 * Page query for the advisory centre: the category tab and the search title.
 */
public class ConsultQuery extends PageQuery {

	private int categoryId;

	private String title;

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
