/*
 * Finds and holds the views of the fragment_account_info layout so screen code can reach them as
 * typed fields. inflate builds the layout and passes its root to bind. bind looks up each required
 * ID in a fixed order and wraps the included header and footer in their own binding objects. It
 * throws NullPointerException naming the first ID it cannot find, so a returned instance means
 * every lookup succeeded.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class AccountInfoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText edtBango;

  /**
   * Unlike the other edt fields, this one is typed as a plain TextView, so only TextView methods
   * are available without a cast.
   */
  @NonNull
  public final TextView edtBirthday;

  @NonNull
  public final EditText edtKigo;

  @NonNull
  public final EditText edtName;

  /**
   * This is the footer binding built over the include_footer root. Its own bind decides which
   * views the footer needs.
   */
  @NonNull
  public final FooterBinding includeFooter;

  @NonNull
  public final HeaderBackStopTitleBinding includeHeader;

  @NonNull
  public final TextView tvAccountNumber;

  @NonNull
  public final LinearLayout viewBango;

  public AccountInfoBinding(@NonNull ConstraintLayout rootView, @NonNull EditText edtBango,
      @NonNull TextView edtBirthday, @NonNull EditText edtKigo, @NonNull EditText edtName,
      @NonNull FooterBinding includeFooter, @NonNull HeaderBackStopTitleBinding includeHeader,
      @NonNull View line, @NonNull TextView tvAccountNumber, @NonNull LinearLayout viewBango,
      @NonNull LinearLayout viewBottomButton) {
    this.rootView = rootView;
    this.edtBango = edtBango;
    this.edtBirthday = edtBirthday;
    this.edtKigo = edtKigo;
    this.edtName = edtName;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.tvAccountNumber = tvAccountNumber;
    this.viewBango = viewBango;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached still lets the parent supply layout parameters; attaching, if
    // requested, happens as a separate step below.
    View root = inflater.inflate(R.layout.fragment_account_info, parent, false);
    // Attaching needs a non-null parent, so pass false when there is no parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountInfoBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup that failed. It is assigned on every path that leaves the block
    // by break, so it is always set when the error code below runs.
    int id;
    // Each lookup either continues or breaks out of this block to the shared error path. Reaching
    // the end of the block returns normally.
    missingId: {
      EditText edtBango = (EditText) rootView.findViewById(R.id.edt_bango);
      if (edtBango == null) {
        id = R.id.edt_bango;
        break missingId;
      }

      TextView edtBirthday = (TextView) rootView.findViewById(R.id.edt_birthday);
      if (edtBirthday == null) {
        id = R.id.edt_birthday;
        break missingId;
      }

      EditText edtKigo = (EditText) rootView.findViewById(R.id.edt_kigo);
      if (edtKigo == null) {
        id = R.id.edt_kigo;
        break missingId;
      }

      EditText edtName = (EditText) rootView.findViewById(R.id.edt_name);
      if (edtName == null) {
        id = R.id.edt_name;
        break missingId;
      }

      View includeFooter = rootView.findViewById(R.id.include_footer);
      if (includeFooter == null) {
        id = R.id.include_footer;
        break missingId;
      }
      // The include ID resolves to the included layout's root, which is handed to that layout's
      // own bind. That bind may throw for its own missing views before any later ID here is
      // checked.
      FooterBinding binding_includeFooter = FooterBinding.bind(includeFooter);

      View includeHeader = rootView.findViewById(R.id.include_header);
      if (includeHeader == null) {
        id = R.id.include_header;
        break missingId;
      }
      HeaderBackStopTitleBinding binding_includeHeader = HeaderBackStopTitleBinding.bind(includeHeader);

      // line and view_bottom_button must exist for bind to succeed, even though no field holds
      // them.
      View line = rootView.findViewById(R.id.line);
      if (line == null) {
        id = R.id.line;
        break missingId;
      }

      TextView tvAccountNumber = (TextView) rootView.findViewById(R.id.tv_account_number);
      if (tvAccountNumber == null) {
        id = R.id.tv_account_number;
        break missingId;
      }

      LinearLayout viewBango = (LinearLayout) rootView.findViewById(R.id.view_bango);
      if (viewBango == null) {
        id = R.id.view_bango;
        break missingId;
      }

      LinearLayout viewBottomButton = (LinearLayout) rootView.findViewById(R.id.view_bottom_button);
      if (viewBottomButton == null) {
        id = R.id.view_bottom_button;
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type makes bind throw
      // ClassCastException.
      return new AccountInfoBinding((ConstraintLayout) rootView, edtBango, edtBirthday, edtKigo,
          edtName, binding_includeFooter, binding_includeHeader, line, tvAccountNumber, viewBango,
          viewBottomButton);
    }
    // getResourceName turns the numeric ID into its resource name, so the exception names the
    // missing view readably.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
