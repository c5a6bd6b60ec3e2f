/*
 * Inflates the registration-complete layout and exposes its completion image and texts, the
 * new-version and update-version rows, an included step list, and the included header and footer.
 * inflate creates the tree and passes it to bind. bind resolves ten ids in a fixed order under the
 * root and builds an instance only when all of them are present. A missing id stops the lookup at
 * that point and throws a NullPointerException carrying the resource name, so ids later in the
 * order are not checked.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.pellazo.jp_bank.FIDOapp.R;

public final class RegCompleteBinding {
  public final ConstraintLayout rootView;

  public final ImageView imgComplete;

  public final FooterBinding includeFooter;

  public final HeaderTitleBinding includeHeader;

  public final LinearLayout newVersion;

  public final TextView textComplete;

  public final TextView textExplain;

  public final LinearLayout updateVersion;

  /**
   * Holds the binding for the included step-list layout rather than the raw view; the list's own
   * children are reached through that binding.
   */
  public final ImageTextListBinding viewStep;

  public RegCompleteBinding(ConstraintLayout rootView, ImageView imgComplete,
      ImageView imgCompleteUpdate, FooterBinding includeFooter,
      HeaderTitleBinding includeHeader, LinearLayout newVersion,
      TextView textComplete, TextView textExplain,
      LinearLayout updateVersion, LinearLayout viewBottomButton,
      ImageTextListBinding viewStep) {
    this.rootView = rootView;
    this.imgComplete = imgComplete;
    this.includeFooter = includeFooter;
    this.includeHeader = includeHeader;
    this.newVersion = newVersion;
    this.textComplete = textComplete;
    this.textExplain = textExplain;
    this.updateVersion = updateVersion;
    this.viewStep = viewStep;
  }

  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The layout is inflated detached, so the parent contributes only layout params. It is added
   * only when attachToParent is true, and that case needs a non-null parent.
   */
  public static RegCompleteBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_reg_complete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RegCompleteBinding bind(View rootView) {
    // Leaves the block at the first missing view; id then names that view.
    int id;
    missingId: {
      id = R.id.img_complete;
      ImageView imgComplete = rootView.findViewById(id);
      if (imgComplete == null) {
        break missingId;
      }

      // img_complete_update must exist for bind to succeed even though no field keeps it. Its
      // lookup is second in the order, so a layout that lacks it fails before the footer or header
      // are touched.
      id = R.id.img_complete_update;
      ImageView imgCompleteUpdate = rootView.findViewById(id);
      if (imgCompleteUpdate == null) {
        break missingId;
      }

      id = R.id.include_footer;
      View includeFooter = rootView.findViewById(id);
      if (includeFooter == null) {
        break missingId;
      }
      // Wrapping happens as soon as the include is found, so by the time a later id fails the
      // footer binding has already been built and is then discarded.
      FooterBinding binding_includeFooter = FooterBinding.bind(includeFooter);

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      HeaderTitleBinding binding_includeHeader = HeaderTitleBinding.bind(includeHeader);

      id = R.id.new_version;
      LinearLayout newVersion = rootView.findViewById(id);
      if (newVersion == null) {
        break missingId;
      }

      id = R.id.text_complete;
      TextView textComplete = rootView.findViewById(id);
      if (textComplete == null) {
        break missingId;
      }

      id = R.id.text_explain;
      TextView textExplain = rootView.findViewById(id);
      if (textExplain == null) {
        break missingId;
      }

      id = R.id.update_version;
      LinearLayout updateVersion = rootView.findViewById(id);
      if (updateVersion == null) {
        break missingId;
      }

      id = R.id.view_bottom_button;
      LinearLayout viewBottomButton = rootView.findViewById(id);
      if (viewBottomButton == null) {
        break missingId;
      }

      id = R.id.view_step;
      View viewStep = rootView.findViewById(id);
      if (viewStep == null) {
        break missingId;
      }
      // The step list is the last include resolved. Its View is converted through
      // ImageTextListBinding.bind before construction, which is why the constructor takes a
      // binding here rather than a View.
      ImageTextListBinding binding_viewStep = ImageTextListBinding.bind(viewStep);

      // The root is cast to ConstraintLayout only after all ten lookups succeed; any other root
      // type raises a ClassCastException at this point.
      return new RegCompleteBinding((ConstraintLayout) rootView, imgComplete, imgCompleteUpdate,
          binding_includeFooter, binding_includeHeader, newVersion, textComplete, textExplain,
          updateVersion, viewBottomButton, binding_viewStep);
    }
    // id still holds the value set just before the failing lookup. For example, if text_complete
    // was found but text_explain was not, id is R.id.text_explain and the message names
    // text_explain.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
