/*
 * Binds the activity_search_list layout, whose SwipeRefreshLayout root is also exposed as
 * swipeRefresh. bind requires the title bar, search input and result list, throws on the first one
 * absent, and keeps every view except the TitleBar.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnono.smart.widget.TitleBar;
import com.telnono.smart.rice.R;

import androidx.viewbinding.ViewBinding;

public final class SearchListBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  public final EditText searchInput;

  public final SwipeRefreshLayout swipeRefresh;

  public final RecyclerView resultList;

  public SearchListBinding(SwipeRefreshLayout rootView,
      TitleBar titleBar, EditText searchInput,
      SwipeRefreshLayout swipeRefresh, RecyclerView resultList) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.swipeRefresh = swipeRefresh;
    this.resultList = resultList;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, so no container supplies layout parameters for
   * the root.
   */
  public static SearchListBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflating detached and then adding keeps the inflated view as the binding's root. A null
    // parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.activity_search_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchListBinding bind(View rootView) {
    // Each missing required child breaks out to the throw with its id.
    int id;
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.search_input;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      // This is taken from the root rather than looked up, so both this cast and the one in the
      // constructor call require a SwipeRefreshLayout root.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.result_list;
      RecyclerView resultList = rootView.findViewById(id);
      if (resultList == null) {
        break missingId;
      }

      return new SearchListBinding((SwipeRefreshLayout) rootView, titleBar, searchInput,
          swipeRefresh, resultList);
    }
    // id is the lookup that failed, and it is turned into a resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
