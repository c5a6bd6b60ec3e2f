/*
 * Inflates the layout for choosing a registration method and exposes two includes named
 * btnKouzaBangou and btnOkyakusamaBangou, plus the included header. inflate builds the tree and
 * passes it to bind, which checks six ids in order under the root. bind returns an instance once
 * all six resolve; otherwise it stops at the first missing id and throws a NullPointerException
 * naming it.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class RegSelectMethodBinding {
  public final ConstraintLayout rootView;

  /**
   * Both this field and btnOkyakusamaBangou are bindings of the same included footer layout; only
   * their distinct ids tell them apart.
   */
  public final FooterBinding btnKouzaBangou;

  public final FooterBinding btnOkyakusamaBangou;

  public final HeaderBackStopTitleBinding includeHeader;

  public RegSelectMethodBinding(ConstraintLayout rootView, LinearLayout body,
      FooterBinding btnKouzaBangou, FooterBinding btnOkyakusamaBangou,
      HeaderBackStopTitleBinding includeHeader,
      LinearLayout linearLayoutBox1, LinearLayout linearLayoutBox2) {
    this.rootView = rootView;
    this.btnKouzaBangou = btnKouzaBangou;
    this.btnOkyakusamaBangou = btnOkyakusamaBangou;
    this.includeHeader = includeHeader;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static RegSelectMethodBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so the parent can supply layout params; addView follows only on
    // request, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_reg_select_method, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegSelectMethodBinding bind(View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      // body must be present even though no field keeps it. It is checked first, so its absence is
      // reported before any include is examined.
      id = R.id.body;
      LinearLayout body = rootView.findViewById(id);
      if (body == null) {
        break missingId;
      }

      id = R.id.btnKouzaBangou;
      View btnKouzaBangou = rootView.findViewById(id);
      if (btnKouzaBangou == null) {
        break missingId;
      }
      // Each button include gets its own FooterBinding, so the two instances reference different
      // child views despite sharing a type.
      FooterBinding binding_btnKouzaBangou = FooterBinding.bind(btnKouzaBangou);

      id = R.id.btnOkyakusamaBangou;
      View btnOkyakusamaBangou = rootView.findViewById(id);
      if (btnOkyakusamaBangou == null) {
        break missingId;
      }
      FooterBinding binding_btnOkyakusamaBangou = FooterBinding.bind(btnOkyakusamaBangou);

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      HeaderBackStopTitleBinding binding_includeHeader = HeaderBackStopTitleBinding.bind(includeHeader);

      // The two box containers are checked last; bind succeeds only if both are found.
      id = R.id.linearLayoutBox1;
      LinearLayout linearLayoutBox1 = rootView.findViewById(id);
      if (linearLayoutBox1 == null) {
        break missingId;
      }

      id = R.id.linearLayoutBox2;
      LinearLayout linearLayoutBox2 = rootView.findViewById(id);
      if (linearLayoutBox2 == null) {
        break missingId;
      }

      // The root is cast only after all six lookups pass, so a root of another type fails here
      // with a ClassCastException.
      return new RegSelectMethodBinding((ConstraintLayout) rootView, body, binding_btnKouzaBangou,
          binding_btnOkyakusamaBangou, binding_includeHeader, linearLayoutBox1, linearLayoutBox2);
    }
    // id still holds the last id tried, e.g. R.id.linearLayoutBox2 if every earlier view was
    // found, so the message names that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
