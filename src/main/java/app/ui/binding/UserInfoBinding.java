/*
 * Binds a list screen: an included header with a back button and title, a RecyclerView and a
 * message text view. inflate creates the layout and passes it to bind. bind builds the header
 * binding from its include, then checks the list and the message. A missing view stops bind with a
 * NullPointerException naming its ID.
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

public final class UserInfoBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * Built by HeaderBackTitleBinding.bind from the include view, so it exposes that header's back
   * button and title.
   */
  @NonNull
  public final HeaderBackTitleBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvMessage;

  public UserInfoBinding(@NonNull ConstraintLayout rootView,
      @NonNull HeaderBackTitleBinding header, @NonNull RecyclerView recyclerView,
      @NonNull TextView tvMessage) {
    this.rootView = rootView;
    this.header = header;
    this.recyclerView = recyclerView;
    this.tvMessage = tvMessage;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UserInfoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating unattached returns the layout root itself. If attachToParent is true, parent must
    // be non-null for the addView that follows.
    View root = inflater.inflate(R.layout.fragment_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static UserInfoBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so the break reports the first missing view, with the header
    // include checked first.
    missingId: {
      id = R.id.include_header;
      View include_header = rootView.findViewById(id);
      if (include_header == null) {
        break missingId;
      }
      // The header is bound before the list is looked up, so any exception raised inside
      // HeaderBackTitleBinding.bind comes before the later checks.
      HeaderBackTitleBinding binding_header = HeaderBackTitleBinding.bind(include_header);

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvMessage;
      TextView tvMessage = (TextView) rootView.findViewById(id);
      if (tvMessage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a layout with another root type throws
      // ClassCastException.
      return new UserInfoBinding((ConstraintLayout) rootView, binding_header, recyclerView,
          tvMessage);
    }
    // Example: with recyclerView absent, id holds R.id.recyclerView, and the message names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
