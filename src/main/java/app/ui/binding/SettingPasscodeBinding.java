/*
 * Binds the passcode-settings screen. It exposes the new/edit button, the agree radio button and
 * its group, the registered-status text, the reset and status areas, and the included back-title
 * header. inflate creates the layout and calls bind, which looks up eight ids in a fixed order and
 * builds the instance only if every one is found. The first missing id is reported through a
 * NullPointerException carrying its resource name. Beyond the view references the class keeps no
 * state.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class SettingPasscodeBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btNewEditPass;

  @NonNull
  public final RadioButton btnAgree;

  @NonNull
  public final HeaderBackTitleBinding includeHeader;

  @NonNull
  public final RadioGroup rdgGroupChoose;

  @NonNull
  public final TextView tvRegisteredStatus;

  @NonNull
  public final LinearLayout viewResetPasscode;

  @NonNull
  public final LinearLayout viewStatusPasscode;

  /**
   * btnNonAgree is required by bind but not stored, so the non-agree choice is read through
   * rdgGroupChoose, for example by comparing its checked id with R.id.btn_non_agree.
   */
  public SettingPasscodeBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btNewEditPass, @NonNull RadioButton btnAgree,
      @NonNull RadioButton btnNonAgree, @NonNull HeaderBackTitleBinding includeHeader,
      @NonNull RadioGroup rdgGroupChoose, @NonNull TextView tvRegisteredStatus,
      @NonNull LinearLayout viewResetPasscode, @NonNull LinearLayout viewStatusPasscode) {
    this.rootView = rootView;
    this.btNewEditPass = btNewEditPass;
    this.btnAgree = btnAgree;
    this.includeHeader = includeHeader;
    this.rdgGroupChoose = rdgGroupChoose;
    this.tvRegisteredStatus = tvRegisteredStatus;
    this.viewResetPasscode = viewResetPasscode;
    this.viewStatusPasscode = viewStatusPasscode;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingPasscodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false gives the root the parent's layout parameters while still
    // returning the root itself for bind; attaching happens in the next step only when asked for.
    View root = inflater.inflate(R.layout.fragment_setting_passcode, parent, false);
    // A true attachToParent with a null parent throws a NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingPasscodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported after the block.
    int id;
    missingId: {
      id = R.id.bt_new_edit_pass;
      Button btNewEditPass = rootView.findViewById(id);
      if (btNewEditPass == null) {
        break missingId;
      }

      id = R.id.btn_agree;
      RadioButton btnAgree = rootView.findViewById(id);
      if (btnAgree == null) {
        break missingId;
      }

      // Both radio buttons are checked before the group that holds them, so a layout without
      // btn_non_agree fails here even though no field exposes that view.
      id = R.id.btn_non_agree;
      RadioButton btnNonAgree = rootView.findViewById(id);
      if (btnNonAgree == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      HeaderBackTitleBinding binding_includeHeader = HeaderBackTitleBinding.bind(includeHeader);

      id = R.id.rdg_group_choose;
      RadioGroup rdgGroupChoose = rootView.findViewById(id);
      if (rdgGroupChoose == null) {
        break missingId;
      }

      id = R.id.tv_registered_status;
      TextView tvRegisteredStatus = rootView.findViewById(id);
      if (tvRegisteredStatus == null) {
        break missingId;
      }

      id = R.id.view_reset_passcode;
      LinearLayout viewResetPasscode = rootView.findViewById(id);
      if (viewResetPasscode == null) {
        break missingId;
      }

      id = R.id.view_status_passcode;
      LinearLayout viewStatusPasscode = rootView.findViewById(id);
      if (viewStatusPasscode == null) {
        break missingId;
      }

      return new SettingPasscodeBinding((ConstraintLayout) rootView, btNewEditPass, btnAgree,
          btnNonAgree, binding_includeHeader, rdgGroupChoose, tvRegisteredStatus,
          viewResetPasscode, viewStatusPasscode);
    }
    // Example: if only view_status_passcode is missing, seven lookups succeed, id stays
    // R.id.view_status_passcode, and the thrown message names that id.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
