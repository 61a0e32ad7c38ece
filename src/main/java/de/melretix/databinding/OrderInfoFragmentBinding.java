/*
 * Holds references to an app bar, a title, an infinite-scrolling list and an error view inside a
 * CoordinatorLayout root. Both inflate overloads end in bind, which searches for the four children
 * in order: app bar, title, list, error view. The search stops at the first child that is absent
 * and throws, naming that child's id.
 */
package de.melretix.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.appbar.AppBarLayout;

import de.melretix.R;
import de.melretix.coreui.widgets.CCTextView;
import de.melretix.widgets.InfiniteScrollingRecyclerView;

public final class OrderInfoFragmentBinding implements ViewBinding {
  @NonNull
  private final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appBar;

  @NonNull
  public final InfiniteScrollingRecyclerView list;

  @NonNull
  public final CCTextView title;

  @NonNull
  public final View orderInfoErrorText;

  /**
   * The parameters come in lookup order (app bar, title, list, error view), not in field order;
   * because title and list have different types, a swapped argument pair would not compile.
   */
  private OrderInfoFragmentBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appBar, @NonNull CCTextView title,
      @NonNull InfiniteScrollingRecyclerView list, @NonNull View orderInfoErrorText) {
    this.rootView = rootView;
    this.appBar = appBar;
    this.list = list;
    this.title = title;
    this.orderInfoErrorText = orderInfoErrorText;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrderInfoFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is named by a literal id instead of an R.layout constant; its root must be a
    // CoordinatorLayout, or the cast in bind fails.
    View root = inflater.inflate(2131559005, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrderInfoFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, so the caller decides later where the returned
    // root goes.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrderInfoFragmentBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131362087;
      AppBarLayout appBar = ViewBindings.findChildViewById(rootView, id);
      if (appBar == null) {
        break missingId;
      }

      id = 2131363892;
      CCTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      id = 2131364249;
      // The list is the project's own InfiniteScrollingRecyclerView type, so a plain RecyclerView
      // with this id would fail the generic cast here.
      InfiniteScrollingRecyclerView list = ViewBindings.findChildViewById(rootView, id);
      if (list == null) {
        break missingId;
      }

      id = R.id.order_info_error_text;
      // The error view is kept as a plain View, so any view class with this id satisfies the
      // lookup.
      View orderInfoErrorText = ViewBindings.findChildViewById(rootView, id);
      if (orderInfoErrorText == null) {
        break missingId;
      }

      // The arguments follow the constructor's parameter order, which matches the lookup order
      // above, not the order the fields are declared.
      return new OrderInfoFragmentBinding((CoordinatorLayout) rootView, appBar, title, list,
      orderInfoErrorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
