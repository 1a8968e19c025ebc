/*
 * Binds the common_select_list_activity layout. inflate builds the view tree and passes its root
 * to bind. bind checks that eight required child views exist, then wraps the root LinearLayout.
 * Only the root is kept as a field: the children are looked up to check them but are not stored,
 * so callers reach them through getRoot. If any child is missing, bind throws a
 * NullPointerException that names the resource, so the layout file and this class must change
 * together.
 */
package com.ng.loan.dompet.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ng.loan.dompet.R;
import com.ng.loan.dompet.commonui.widget.SideBar;

public final class CommonSelectListActivityBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  public CommonSelectListActivityBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static CommonSelectListActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CommonSelectListActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false, so the parent only supplies layout params. Attaching is
    // done by hand below, which keeps the returned root as the inflated layout rather than the
    // parent.
    View root = inflater.inflate(R.layout.common_select_list_activity, parent, false);
    // When attachToParent is true, parent must be non-null despite its annotation, since addView
    // is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CommonSelectListActivityBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its resource ID in id before searching. Breaking out of this labeled
    // block therefore leaves id holding the first missing view, in the listed order, for the error
    // message.
    missingId: {
      id = R.id.MySideBar;
      SideBar MySideBar = ViewBindings.findChildViewById(rootView, id);
      if (MySideBar == null) {
        break missingId;
      }

      id = R.id.SelectListData;
      RecyclerView SelectListData = ViewBindings.findChildViewById(rootView, id);
      if (SelectListData == null) {
        break missingId;
      }

      id = R.id.SideBarDialog;
      TextView SideBarDialog = ViewBindings.findChildViewById(rootView, id);
      if (SideBarDialog == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.title_bar;
      ConstraintLayout titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vStatus;
      View vStatus = ViewBindings.findChildViewById(rootView, id);
      if (vStatus == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeed. The cast requires the layout's root element
      // to be a LinearLayout.
      return new CommonSelectListActivityBinding((LinearLayout) rootView);
    }
    // getResourceName turns the numeric ID into its full package:type/name form for a readable
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
