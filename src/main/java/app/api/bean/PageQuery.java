/*
 * Paging parameters for requests. page starts at 1, nextPage adds one, and reset returns it to 1
 * and clears lastPage. size(n) sets pageSize and size together.
 */
package app.api.bean;

public class PageQuery extends BaseBean {

	private int page = 1;

	private int pageSize = 15;

	private int size = 15;

	/**
	 * transient keeps Gson from writing this flag into the JSON.
	 */
	public transient boolean lastPage = false;

	public int getPage() {
		return page;
	}

	public boolean isLastPage() {
		return lastPage;
	}

	public void nextPage() {
		this.page++;
	}

	public void reset() {
		this.page = 1;
		this.setLastPage(false);
	}

	public void setLastPage(boolean last) {
		this.lastPage = last;
	}

	public void size(int size) {
		this.pageSize = size;
		this.size = size;
	}
}
