/*
 * Finds the views of the fragment_self_confirm_type_select layout. It holds the skip button, the
 * URL row, the included header as a HeaderStopTitleBinding, and three included blocks for
 * self_confirm_type_1 to self_confirm_type_3, each read through FooterBinding. bind finds the six
 * IDs in order, binds each include as soon as it is found, and throws NullPointerException naming
 * the first ID it cannot find. inflate creates the layout and hands its root to bind. Every view
 * that bind looks up is kept as a field.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class SelfConfirmTypeSelectBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final LinearLayout confirmTypeSelectUrl;

  @NonNull
  public final HeaderStopTitleBinding includeHeader;

  /**
   * The three type blocks are each read with FooterBinding, so the views FooterBinding requires
   * must exist inside every one of these include roots.
   */
  @NonNull
  public final FooterBinding selfConfirmType1;

  @NonNull
  public final FooterBinding selfConfirmType2;

  @NonNull
  public final FooterBinding selfConfirmType3;

  public SelfConfirmTypeSelectBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSkip,
      @NonNull LinearLayout confirmTypeSelectUrl, @NonNull HeaderStopTitleBinding includeHeader,
      @NonNull FooterBinding selfConfirmType1, @NonNull FooterBinding selfConfirmType2,
      @NonNull FooterBinding selfConfirmType3) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.confirmTypeSelectUrl = confirmTypeSelectUrl;
    this.includeHeader = includeHeader;
    this.selfConfirmType1 = selfConfirmType1;
    this.selfConfirmType2 = selfConfirmType2;
    this.selfConfirmType3 = selfConfirmType3;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfConfirmTypeSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the parent supply layout parameters; attaching is a separate step.
    View root = inflater.inflate(R.layout.fragment_self_confirm_type_select, parent, false);
    // Attaching needs a non-null parent, so pass false when there is none.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfConfirmTypeSelectBinding bind(@NonNull View rootView) {
    // Holds the failed ID. Every break assigns it first, so the error path always has a value.
    int id;
    // Lookups stop at the first missing ID; for example, if the header and type 3 are both
    // missing, only include_header is reported.
    missingId: {
      Button btnSkip = (Button) rootView.findViewById(R.id.btn_skip);
      if (btnSkip == null) {
        id = R.id.btn_skip;
        break missingId;
      }

      LinearLayout confirmTypeSelectUrl = (LinearLayout) rootView.findViewById(R.id.confirm_type_select_url);
      if (confirmTypeSelectUrl == null) {
        id = R.id.confirm_type_select_url;
        break missingId;
      }

      View includeHeader = rootView.findViewById(R.id.include_header);
      if (includeHeader == null) {
        id = R.id.include_header;
        break missingId;
      }
      // The header's own bind runs before the type blocks are looked up, so a fault inside the
      // header stops bind before any type block is checked.
      HeaderStopTitleBinding binding_includeHeader = HeaderStopTitleBinding.bind(includeHeader);

      View selfConfirmType1 = rootView.findViewById(R.id.self_confirm_type_1);
      if (selfConfirmType1 == null) {
        id = R.id.self_confirm_type_1;
        break missingId;
      }
      // Each type block is bound right after it is found, so a missing footer view inside type 1
      // throws before type 2 is looked up.
      FooterBinding binding_selfConfirmType1 = FooterBinding.bind(selfConfirmType1);

      View selfConfirmType2 = rootView.findViewById(R.id.self_confirm_type_2);
      if (selfConfirmType2 == null) {
        id = R.id.self_confirm_type_2;
        break missingId;
      }
      FooterBinding binding_selfConfirmType2 = FooterBinding.bind(selfConfirmType2);

      View selfConfirmType3 = rootView.findViewById(R.id.self_confirm_type_3);
      if (selfConfirmType3 == null) {
        id = R.id.self_confirm_type_3;
        break missingId;
      }
      FooterBinding binding_selfConfirmType3 = FooterBinding.bind(selfConfirmType3);

      // The root is cast to ConstraintLayout, so a root of any other type throws
      // ClassCastException.
      return new SelfConfirmTypeSelectBinding((ConstraintLayout) rootView, btnSkip,
          confirmTypeSelectUrl, binding_includeHeader, binding_selfConfirmType1,
          binding_selfConfirmType2, binding_selfConfirmType3);
    }
    // The numeric ID is turned into its resource name so the message identifies the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
