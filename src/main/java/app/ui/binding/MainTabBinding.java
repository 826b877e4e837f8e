/*
 * Binds the main_tab layout, whose root SwipeRefreshLayout doubles as refreshLayout. bind looks up
 * sixteen children in a fixed order and throws on the first one absent, so when several are
 * missing only the earliest is reported. Kept as fields are the constraint Group, the tab
 * RadioGroup, three lists, the title and subtitle text views, and two ViewPager2 pages. The
 * content layout and the six lettered text views are required but dropped.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.telnono.smart.rice.R;

import androidx.viewbinding.ViewBinding;

public final class MainTabBinding implements ViewBinding {
  public final SwipeRefreshLayout rootView;

  /**
   * A ConstraintLayout Group applies visibility and elevation changes to every view it references
   * at once.
   */
  public final Group group;

  public final RadioGroup tabGroup;

  public final RecyclerView listA;

  public final RecyclerView listB;

  public final RecyclerView listC;

  public final SwipeRefreshLayout refreshLayout;

  public final TextView titleText;

  public final TextView subtitleText;

  public final ViewPager2 pager;

  public final ViewPager2 pagerSecond;

  /**
   * Takes eighteen views but stores only eleven; contentLayout and textA through textF exist only
   * to mirror bind's lookups and are discarded.
   */
  public MainTabBinding(SwipeRefreshLayout rootView, Group group,
      LinearLayout contentLayout, RadioGroup tabGroup,
      RecyclerView listA, RecyclerView listB, RecyclerView listC,
      SwipeRefreshLayout refreshLayout, TextView textA, TextView textB,
      TextView titleText, TextView textC, TextView textD,
      TextView subtitleText, TextView textE, TextView textF,
      ViewPager2 pager, ViewPager2 pagerSecond) {
    this.rootView = rootView;
    this.group = group;
    this.tabGroup = tabGroup;
    this.listA = listA;
    this.listB = listB;
    this.listC = listC;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.pager = pager;
    this.pagerSecond = pagerSecond;
  }

  @Override
  public SwipeRefreshLayout getRoot() {
    return rootView;
  }

  public static MainTabBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false and a later addView, the binding's root is the inflated view, not
    // the parent. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.main_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainTabBinding bind(View rootView) {
    // Each missing required child breaks out to the throw with its id.
    int id;
    missingId: {
      id = R.id.group;
      Group group = rootView.findViewById(id);
      if (group == null) {
        break missingId;
      }

      id = R.id.content_layout;
      LinearLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.tab_group;
      RadioGroup tabGroup = rootView.findViewById(id);
      if (tabGroup == null) {
        break missingId;
      }

      id = R.id.list_a;
      RecyclerView listA = rootView.findViewById(id);
      if (listA == null) {
        break missingId;
      }

      id = R.id.list_b;
      RecyclerView listB = rootView.findViewById(id);
      if (listB == null) {
        break missingId;
      }

      id = R.id.list_c;
      RecyclerView listC = rootView.findViewById(id);
      if (listC == null) {
        break missingId;
      }

      // This is not looked up: the refresh layout is the root itself, so it and rootView are one
      // object. A root of any other type throws ClassCastException here.
      SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) rootView;

      id = R.id.text_a;
      TextView textA = rootView.findViewById(id);
      if (textA == null) {
        break missingId;
      }

      id = R.id.text_b;
      TextView textB = rootView.findViewById(id);
      if (textB == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.text_c;
      TextView textC = rootView.findViewById(id);
      if (textC == null) {
        break missingId;
      }

      id = R.id.text_d;
      TextView textD = rootView.findViewById(id);
      if (textD == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.text_e;
      TextView textE = rootView.findViewById(id);
      if (textE == null) {
        break missingId;
      }

      id = R.id.text_f;
      TextView textF = rootView.findViewById(id);
      if (textF == null) {
        break missingId;
      }

      id = R.id.pager;
      ViewPager2 pager = rootView.findViewById(id);
      if (pager == null) {
        break missingId;
      }

      id = R.id.pager_second;
      ViewPager2 pagerSecond = rootView.findViewById(id);
      if (pagerSecond == null) {
        break missingId;
      }

      return new MainTabBinding((SwipeRefreshLayout) rootView, group, contentLayout, tabGroup,
          listA, listB, listC, refreshLayout, textA, textB, titleText, textC, textD, subtitleText,
          textE, textF, pager, pagerSecond);
    }
    // id is the id of the lookup that broke out. For example, if list_b is missing, the message
    // names list_b and the later ids are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
