/*
 * Paging query that adds a search string, which starts empty rather than null.
 */
package app.api.bean;

public class SearchQuery extends PageQuery {

	private String search = "";

	public void setSearch(String search) {
		this.search = search;
	}
}
