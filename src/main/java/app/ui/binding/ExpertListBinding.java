/*
 * Inflates or wraps activity_expert_list, whose root is a SwipeRefreshLayout, and exposes the
 * search input, recycler view and that root. bind requires et_search, title_bar and recycler_view,
 * and throws a NullPointerException naming the first that is absent. The title bar is checked but
 * not stored.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;
import com.telnono.smart.widget.TitleBar;

public final class ExpertListBinding implements ViewBinding {
   public final SwipeRefreshLayout rootView;

   /**
    * Always the same object as rootView, since bind passes the root cast twice.
    */
   public final SwipeRefreshLayout refreshLayout;

   public final EditText searchInput;

   public final RecyclerView recyclerView;

   public ExpertListBinding(SwipeRefreshLayout rootView, EditText searchInput, TitleBar titleBar,
         RecyclerView recyclerView, SwipeRefreshLayout refreshLayout) {
      this.rootView = rootView;
      this.refreshLayout = refreshLayout;
      this.searchInput = searchInput;
      this.recyclerView = recyclerView;
   }

   @Override
   public SwipeRefreshLayout getRoot() {
      return rootView;
   }

   public static ExpertListBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, null, false);
   }

   public static ExpertListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.activity_expert_list, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   public static ExpertListBinding bind(View rootView) {
      // Breaks out with the id of the first required view that is missing.
      int id;
      missingId: {
         id = R.id.et_search;
         EditText searchInput = rootView.findViewById(id);
         if (searchInput == null) {
            break missingId;
         }

         id = R.id.title_bar;
         TitleBar titleBar = rootView.findViewById(id);
         if (titleBar == null) {
            break missingId;
         }

         id = R.id.recycler_view;
         RecyclerView recyclerView = rootView.findViewById(id);
         if (recyclerView == null) {
            break missingId;
         }

         // This cast runs only after all three lookups succeed. A root of another type therefore
         // fails with ClassCastException, not with a missing-view error.
         SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

         // refreshLayout and the first argument are the same reference.
         return new ExpertListBinding((SwipeRefreshLayout) rootView, searchInput, titleBar, recyclerView, refreshLayout);
      }
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
   }
}
