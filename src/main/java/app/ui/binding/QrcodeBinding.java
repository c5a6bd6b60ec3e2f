/*
 * Binds the QR code screen layout: a decorated barcode scanner view and a back-and-title header
 * include. inflate creates the layout unattached and may add it to the parent. bind then finds the
 * scanner and after it the header, returning a binding only when both exist and otherwise throwing
 * with the missing id's resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import jp.pellazo.jp_bank.FIDOapp.R;

/**
 * Binding for fragment_qrcode: a back-and-title header above the barcode scanner view.
 */
public final class QrcodeBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * The scanner view itself. The binding only exposes it and does not start or stop decoding.
   */
  @NonNull
  public final DecoratedBarcodeView decodeBar;

  @NonNull
  public final HeaderBackTitleBinding includeHeader;

  public QrcodeBinding(@NonNull ConstraintLayout rootView, @NonNull DecoratedBarcodeView decodeBar,
      @NonNull HeaderBackTitleBinding includeHeader) {
    this.rootView = rootView;
    this.decodeBar = decodeBar;
    this.includeHeader = includeHeader;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QrcodeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout's root is returned by inflating unattached, and attaching is done by hand so that
    // bind always receives that root.
    View root = inflater.inflate(R.layout.fragment_qrcode, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QrcodeBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The scanner is looked up first, so when both views are missing the error names decode_bar.
      id = R.id.decode_bar;
      DecoratedBarcodeView decodeBar = (DecoratedBarcodeView) rootView.findViewById(id);
      if (decodeBar == null) {
        break missingId;
      }

      id = R.id.include_header;
      View includeHeader = rootView.findViewById(id);
      if (includeHeader == null) {
        break missingId;
      }
      HeaderBackTitleBinding binding_includeHeader = HeaderBackTitleBinding.bind(includeHeader);

      // Requires rootView to be a ConstraintLayout; this cast throws otherwise.
      return new QrcodeBinding((ConstraintLayout) rootView, decodeBar, binding_includeHeader);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
