/*
 * Finds the views of the fragment_self_confirm_explain layout and holds typed references to the
 * skip button, the confirm-register area and its text, the URL row, and the included header and
 * footer, each wrapped in its own binding. bind looks up fifteen IDs in a fixed order and throws
 * NullPointerException naming the first one it cannot find. All fifteen must be present, including
 * the notice rows, bottom button area and line that are not kept as fields. inflate creates the
 * layout and hands its root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Build instances through bind or inflate, so that every non-null field is known to have been
 * found in the layout.
 */
public final class SelfConfirmExplainBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button btnSkip;

  @NonNull
  public final LinearLayout confirmRegisterArea;

  @NonNull
  public final TextView confirmRegisterText;

  /**
   * This is the footer binding over the include_footer root. FooterBinding's own bind decides
   * which views the footer needs.
   */
  @NonNull
  public final FooterBinding includeFooter;

  /**
   * This header uses HeaderStopTitleBinding, so the views it exposes are whatever that binding
   * requires under include_header.
   */
  @NonNull
  public final HeaderStopTitleBinding includeHeader;

  @NonNull
  public final LinearLayout selfConfirmExplainUrl;

  public SelfConfirmExplainBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnSkip,
      @NonNull LinearLayout confirmRegisterArea, @NonNull TextView confirmRegisterText,
      @NonNull FooterBinding includeFooter, @NonNull HeaderStopTitleBinding includeHeader,
      @NonNull LinearLayout selfConfirmExplainUrl, @NonNull LinearLayout selfConfirmNoticeDown1,
      @NonNull LinearLayout selfConfirmNoticeDown2, @NonNull LinearLayout selfConfirmNoticeDown3,
      @NonNull LinearLayout selfConfirmNoticeDown4, @NonNull LinearLayout selfConfirmNoticeUp1,
      @NonNull LinearLayout selfConfirmNoticeUp2, @NonNull LinearLayout selfConfirmNoticeUp3,
      @NonNull LinearLayout viewBottomButton, @NonNull View viewLine) {
    this.rootView = rootView;
    this.btnSkip = btnSkip;
    this.confirmRegisterArea = confirmRegisterArea;
    this.confirmRegisterText = confirmRegisterText;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.selfConfirmExplainUrl = selfConfirmExplainUrl;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SelfConfirmExplainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached lets the parent supply layout parameters; adding to the parent is done
    // separately below.
    View root = inflater.inflate(R.layout.fragment_self_confirm_explain, parent, false);
    // Attaching needs a non-null parent, so pass false when there is none.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SelfConfirmExplainBinding bind(@NonNull View rootView) {
    // Holds the ID of the failed lookup. It is assigned on every path that breaks out of the
    // block, so it is always set when the error path runs.
    int id;
    // Each lookup either continues or breaks to the shared error path, so only the first missing
    // view in order is reported. For example, if btn_skip and view_line are both missing, the
    // message names btn_skip.
    missingId: {
      Button btnSkip = (Button) rootView.findViewById(R.id.btn_skip);
      if (btnSkip == null) {
        id = R.id.btn_skip;
        break missingId;
      }

      LinearLayout confirmRegisterArea = (LinearLayout) rootView.findViewById(R.id.confirm_register_area);
      if (confirmRegisterArea == null) {
        id = R.id.confirm_register_area;
        break missingId;
      }

      TextView confirmRegisterText = (TextView) rootView.findViewById(R.id.confirm_register_text);
      if (confirmRegisterText == null) {
        id = R.id.confirm_register_text;
        break missingId;
      }

      View includeFooter = rootView.findViewById(R.id.include_footer);
      if (includeFooter == null) {
        id = R.id.include_footer;
        break missingId;
      }
      // The footer's own bind runs as soon as its root is found and may throw for the footer's
      // views before the header is checked.
      FooterBinding binding_includeFooter = FooterBinding.bind(includeFooter);

      View includeHeader = rootView.findViewById(R.id.include_header);
      if (includeHeader == null) {
        id = R.id.include_header;
        break missingId;
      }
      // The header is bound the same way: it is wrapped immediately, and any failure in it stops
      // the remaining lookups.
      HeaderStopTitleBinding binding_includeHeader = HeaderStopTitleBinding.bind(includeHeader);

      LinearLayout selfConfirmExplainUrl = (LinearLayout) rootView.findViewById(R.id.self_confirm_explain_url);
      if (selfConfirmExplainUrl == null) {
        id = R.id.self_confirm_explain_url;
        break missingId;
      }

      // The four down notice rows and then the three up notice rows are checked in this order.
      // Each one must exist for bind to return.
      LinearLayout selfConfirmNoticeDown1 = (LinearLayout) rootView.findViewById(R.id.self_confirm_notice_down_1);
      if (selfConfirmNoticeDown1 == null) {
        id = R.id.self_confirm_notice_down_1;
        break missingId;
      }

      LinearLayout selfConfirmNoticeDown2 = (LinearLayout) rootView.findViewById(R.id.self_confirm_notice_down_2);
      if (selfConfirmNoticeDown2 == null) {
        id = R.id.self_confirm_notice_down_2;
        break missingId;
      }

      LinearLayout selfConfirmNoticeDown3 = (LinearLayout) rootView.findViewById(R.id.self_confirm_notice_down_3);
      if (selfConfirmNoticeDown3 == null) {
        id = R.id.self_confirm_notice_down_3;
        break missingId;
      }

      LinearLayout selfConfirmNoticeDown4 = (LinearLayout) rootView.findViewById(R.id.self_confirm_notice_down_4);
      if (selfConfirmNoticeDown4 == null) {
        id = R.id.self_confirm_notice_down_4;
        break missingId;
      }

      LinearLayout selfConfirmNoticeUp1 = (LinearLayout) rootView.findViewById(R.id.self_confirm_notice_up_1);
      if (selfConfirmNoticeUp1 == null) {
        id = R.id.self_confirm_notice_up_1;
        break missingId;
      }

      LinearLayout selfConfirmNoticeUp2 = (LinearLayout) rootView.findViewById(R.id.self_confirm_notice_up_2);
      if (selfConfirmNoticeUp2 == null) {
        id = R.id.self_confirm_notice_up_2;
        break missingId;
      }

      LinearLayout selfConfirmNoticeUp3 = (LinearLayout) rootView.findViewById(R.id.self_confirm_notice_up_3);
      if (selfConfirmNoticeUp3 == null) {
        id = R.id.self_confirm_notice_up_3;
        break missingId;
      }

      // The bottom button area and the line are the last two required lookups. No field keeps
      // either of them.
      LinearLayout viewBottomButton = (LinearLayout) rootView.findViewById(R.id.view_bottom_button);
      if (viewBottomButton == null) {
        id = R.id.view_bottom_button;
        break missingId;
      }

      View viewLine = rootView.findViewById(R.id.view_line);
      if (viewLine == null) {
        id = R.id.view_line;
        break missingId;
      }

      // The root is cast to ConstraintLayout, so a root of any other type makes bind throw
      // ClassCastException.
      return new SelfConfirmExplainBinding((ConstraintLayout) rootView, btnSkip,
          confirmRegisterArea, confirmRegisterText, binding_includeFooter, binding_includeHeader,
          selfConfirmExplainUrl, selfConfirmNoticeDown1, selfConfirmNoticeDown2,
          selfConfirmNoticeDown3, selfConfirmNoticeDown4, selfConfirmNoticeUp1,
          selfConfirmNoticeUp2, selfConfirmNoticeUp3, viewBottomButton, viewLine);
    }
    // getResourceName converts the numeric ID into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // The method throws instead of returning null, so callers get either a complete binding or an
    // exception.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
