/*
 * Finds the views of the fragment_select_account layout and holds typed references to the root,
 * the included header (wrapped in HeaderBackTitleBinding) and the RecyclerView. bind checks the
 * header, recyclerView, tv_symbol1 and view1 in that order, and throws NullPointerException naming
 * the first ID it cannot find. inflate creates the layout and hands its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class SelectAccountBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final HeaderBackTitleBinding includeHeader;

  @NonNull
  public final RecyclerView recyclerView;

  public SelectAccountBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderBackTitleBinding includeHeader, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvSymbol1, @NonNull View view1) {
    this.rootView = rootView;
    this.includeHeader = includeHeader;
    this.recyclerView = recyclerView;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the parent supply layout parameters, while attaching is a separate
    // choice below.
    View root = inflater.inflate(R.layout.fragment_select_account, parent, false);
    // Attaching needs a non-null parent, so pass false when there is none.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelectAccountBinding bind(@NonNull View rootView) {
    // Holds the failed ID. Every break assigns it first, so it is set whenever the error path
    // runs.
    int id;
    // The first missing view, in lookup order, is the one reported. For example, if both the
    // RecyclerView and view1 are missing, only recyclerView is named.
    missingId: {
      View includeHeader = rootView.findViewById(R.id.include_header);
      if (includeHeader == null) {
        id = R.id.include_header;
        break missingId;
      }
      // The header's own bind runs here and may throw for the header's views before the
      // RecyclerView is checked.
      HeaderBackTitleBinding binding_includeHeader = HeaderBackTitleBinding.bind(includeHeader);

      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
      if (recyclerView == null) {
        id = R.id.recyclerView;
        break missingId;
      }

      // tv_symbol1 and view1 must exist for bind to return, even though neither is exposed as a
      // field.
      TextView tvSymbol1 = (TextView) rootView.findViewById(R.id.tv_symbol1);
      if (tvSymbol1 == null) {
        id = R.id.tv_symbol1;
        break missingId;
      }

      View view1 = rootView.findViewById(R.id.view1);
      if (view1 == null) {
        id = R.id.view1;
        break missingId;
      }

      // The root is cast to ConstraintLayout, so passing any other root type throws
      // ClassCastException.
      return new SelectAccountBinding((ConstraintLayout) rootView, binding_includeHeader,
          recyclerView, tvSymbol1, view1);
    }
    // The numeric ID is turned into its resource name so the exception message says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
