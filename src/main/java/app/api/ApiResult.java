/*
 * Immutable wrapper that exposes one payload of type M through a final field.
 */
package app.api;

public class ApiResult<M> {

  public final M data;

  public ApiResult(M data) {
    this.data = data;
  }
}
