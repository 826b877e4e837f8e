package app.api.bean;

import e.e.c.f_2;
import e.e.c.o;

import java.io.Serializable;

public class BaseBean implements Serializable {

	/**
	 * Creates a new f_2 on every call. Subclasses inherit this, so it covers their fields too.
	 */
	public String toJson() {
		return new f_2().m(this);
	}

	/**
	 * The cast assumes s returns an o for every bean.
	 */
	public o toJsonObj() {
		return (o) new f_2().s(this);
	}
}
