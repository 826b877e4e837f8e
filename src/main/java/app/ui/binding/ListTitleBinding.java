/*
 * Binds the views of the list_title layout, whose SwipeRefreshLayout root also serves as
 * swipeRefresh. bind checks the result list, toolbar and subtitle text in that order and throws on
 * the first one absent. The TitleBar is required but is not kept as a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.telnono.smart.widget.TitleBar;
import com.telnono.smart.rice.R;

import androidx.viewbinding.ViewBinding;

public final class ListTitleBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  public final RecyclerView resultList;

  public final SwipeRefreshLayout swipeRefresh;

  public final TextView titleText;

  public ListTitleBinding(SwipeRefreshLayout rootView,
      RecyclerView resultList, SwipeRefreshLayout swipeRefresh,
      TitleBar titleBar, TextView titleText) {
    this.rootView = rootView;
    this.resultList = resultList;
    this.swipeRefresh = swipeRefresh;
    this.titleText = titleText;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static ListTitleBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false and a later addView, the returned root is the inflated view, not the
    // parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.list_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListTitleBinding bind(View rootView) {
    // Each missing required child breaks out to the throw with its id.
    int id;
    missingId: {
      id = R.id.result_list;
      RecyclerView resultList = rootView.findViewById(id);
      if (resultList == null) {
        break missingId;
      }

      // This is not looked up: the refresh layout is the root itself, so swipeRefresh and rootView
      // are the same object.
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) rootView;

      id = R.id.toolbar;
      TitleBar titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }

      // The subtitle_text view is exposed under the field name titleText.
      id = R.id.subtitle_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      return new ListTitleBinding((SwipeRefreshLayout) rootView, resultList, swipeRefresh,
          titleBar, titleText);
    }
    // id holds the id of the failed lookup, and getResourceName turns it into a readable name for
    // the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
