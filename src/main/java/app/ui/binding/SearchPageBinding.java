/*
 * Holds typed references to the views of the list_page layout: a search EditText, three Group
 * views, two RecyclerViews and a cancel text. bind requires twelve views by ID in a fixed order
 * and throws on the first one that is missing. Both inflate overloads end in bind, so every
 * instance has passed those checks.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.telnono.smart.rice.R;

/**
 * app/src/main/res/layout/list_page.xml 的 ViewBinding 代码。
 */
public final class SearchPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Group emptyGroup;

  @NonNull
  public final Group filterGroup;

  @NonNull
  public final Group resultGroup;

  @NonNull
  public final RecyclerView primaryList;

  @NonNull
  public final RecyclerView secondaryList;

  @NonNull
  public final EditText searchInput;

  @NonNull
  public final TextView cancelText;

  /**
   * Only seven of the twelve looked-up views are kept as fields. menuLabel, newsLabel, emptyText,
   * emptyHint and searchHint are taken as arguments but not stored.
   */
  public SearchPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText searchInput,
      @NonNull Group filterGroup, @NonNull Group resultGroup, @NonNull Group emptyGroup,
      @NonNull RecyclerView primaryList, @NonNull RecyclerView secondaryList,
      @NonNull TextView menuLabel, @NonNull TextView newsLabel,
      @NonNull TextView emptyText, @NonNull TextView emptyHint, @NonNull TextView cancelText,
      @NonNull TextView searchHint) {
    this.rootView = rootView;
    this.searchInput = searchInput;
    this.filterGroup = filterGroup;
    this.resultGroup = resultGroup;
    this.emptyGroup = emptyGroup;
    this.primaryList = primaryList;
    this.secondaryList = secondaryList;
    this.cancelText = cancelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchPageBinding bind(@NonNull View rootView) {
    // 按 ID 查找布局中的视图，缺少对应视图时直接抛出异常
    int id;
    // A break leaves id holding the ID whose lookup returned null. getResourceName turns that ID
    // into a readable name for the exception message after the block.
    missingId: {
      id = R.id.search_input;
      EditText searchInput = rootView.findViewById(id);
      if (searchInput == null) {
        break missingId;
      }

      id = R.id.filter_group;
      Group filterGroup = rootView.findViewById(id);
      if (filterGroup == null) {
        break missingId;
      }

      id = R.id.result_group;
      Group resultGroup = rootView.findViewById(id);
      if (resultGroup == null) {
        break missingId;
      }

      id = R.id.empty_group;
      Group emptyGroup = rootView.findViewById(id);
      if (emptyGroup == null) {
        break missingId;
      }

      id = R.id.primary_list;
      RecyclerView primaryList = rootView.findViewById(id);
      if (primaryList == null) {
        break missingId;
      }

      id = R.id.secondary_list;
      RecyclerView secondaryList = rootView.findViewById(id);
      if (secondaryList == null) {
        break missingId;
      }

      // Variable names do not match the layout IDs here: menuLabel is inquiry_label_text,
      // newsLabel is pagination_text, emptyText is post_content_label and emptyHint is
      // password_text.
      id = R.id.inquiry_label_text;
      TextView menuLabel = rootView.findViewById(id);
      if (menuLabel == null) {
        break missingId;
      }

      id = R.id.pagination_text;
      TextView newsLabel = rootView.findViewById(id);
      if (newsLabel == null) {
        break missingId;
      }

      id = R.id.post_content_label;
      TextView emptyText = rootView.findViewById(id);
      if (emptyText == null) {
        break missingId;
      }

      id = R.id.password_text;
      TextView emptyHint = rootView.findViewById(id);
      if (emptyHint == null) {
        break missingId;
      }

      // cancelText, the only one of these text views kept as a field, is the view with ID
      // summary_text.
      id = R.id.summary_text;
      TextView cancelText = rootView.findViewById(id);
      if (cancelText == null) {
        break missingId;
      }

      id = R.id.verification_code_text;
      TextView searchHint = rootView.findViewById(id);
      if (searchHint == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a ConstraintLayout; otherwise a
      // ClassCastException is thrown.
      return new SearchPageBinding((ConstraintLayout) rootView, searchInput, filterGroup,
          resultGroup, emptyGroup, primaryList, secondaryList, menuLabel, newsLabel, emptyText,
          emptyHint, cancelText, searchHint);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static SearchPageBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view: with no parent, the root gets no layout params from a container
    // and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is left false so inflate returns the layout root itself, which bind needs. Attaching
    // is done by addView instead, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.list_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
