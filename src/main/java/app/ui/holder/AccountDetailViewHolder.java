/*
 * Binds one customer account into an expandable list row. It sets identity check status, masked
 * customer and symbol numbers, biometric registration, a trading-auth countdown with a red or
 * green background, and the state of the re-register, delete and self-confirm buttons. Each click
 * is forwarded with the bound account to a TransactionEventListener method. The arrow flips the
 * account's marked flag, which decides on the next bind whether the expand area is shown.
 */
package app.ui.holder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.concurrent.TimeUnit;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.analytics.Analytics;
import app.callbacks.TransactionEventListener;
import app.support.errors.ConfirmState;
import app.model.account.CustomerAccount;
import app.registration.ui.AccountListFragment;
import app.security.util.FormatUtil;

public class AccountDetailViewHolder extends RecyclerView.ViewHolder {
    public ImageView arrowIcon;
    public View expandArea, itemRoot, accountInfoLink;
    public TextView accountNumberText, kigouNumberText, leadTimeLabel, leadTimeText, biometricStatusText, transactionConfirmText, transactionWarningText;
    public Button reRegisterPassButton, reRegisterButton, deleteButton, selfConfirmButton;
    public ViewGroup kigouContainer;
    public TextView selfConfirmStatusText;
    public View selfConfirmLinkArea;

    public AccountDetailViewHolder(View view) {
        // Looks up every child view once, so bind only sets state and needs no lookups except in
        // rows inflated by addKigouNumber.
        super(view);
        this.accountNumberText = view.findViewById(R.id.tv_account_number);
        this.kigouNumberText = view.findViewById(R.id.tv_kigou_bangou);
        this.arrowIcon = view.findViewById(R.id.iv_arrow);
        this.expandArea = view.findViewById(R.id.view_expand);
        this.itemRoot = view.findViewById(R.id.view_item);
        this.leadTimeLabel = view.findViewById(R.id.label_lead_time);
        this.leadTimeText = view.findViewById(R.id.tv_lead_time);
        this.biometricStatusText = view.findViewById(R.id.tv_reg_biometric);
        this.transactionConfirmText = view.findViewById(R.id.tv_reg_transaction_confirm);
        this.transactionWarningText = view.findViewById(R.id.tv_transaction_confirm_warning);
        this.kigouContainer = view.findViewById(R.id.view_kigou_bangou);
        this.reRegisterPassButton = view.findViewById(R.id.btnReRegisterPass);
        this.reRegisterButton = view.findViewById(R.id.btnReRegister);
        this.deleteButton = view.findViewById(R.id.btnDelete);
        this.selfConfirmStatusText = view.findViewById(R.id.self_confirm_status_text);
        this.selfConfirmLinkArea = view.findViewById(R.id.self_confirm_link_area);
        this.accountInfoLink = view.findViewById(R.id.account_info_url);
        this.selfConfirmButton = view.findViewById(R.id.btn_Self_Confirm_Register);
    }

    public void bind(CustomerAccount account, TransactionEventListener listener) {
        // A status matching none of the three ConfirmState values leaves the status text and link
        // area as an earlier bind of this recycled row left them.
        if (account.identityCheckStatus.equals(ConfirmState.UN_CONFIRM_BEFORE.getValue())) {
            selfConfirmStatusText.setText(R.string.login_status_0_text);
            selfConfirmLinkArea.setVisibility(View.GONE);
        } else if (account.identityCheckStatus.equals(ConfirmState.CONFIRMED.getValue())) {
            selfConfirmStatusText.setText(R.string.login_status_2_text);
            selfConfirmLinkArea.setVisibility(View.GONE);
        } else if (account.identityCheckStatus.equals(ConfirmState.UN_CONFIRM_AFTER.getValue())) {
            selfConfirmStatusText.setText(R.string.login_status_1_text);
            selfConfirmLinkArea.setVisibility(View.VISIBLE);
        }
        // An active contract shows a fixed string; otherwise the decrypted customer number is
        // masked as by maskAccountNumber.
        if (account.isContractActive()) {
            accountNumberText.setText(accountNumberText.getContext().getString(R.string.reg_account_info_inquiry_text15));
        } else {
            accountNumberText.setText(FormatUtil.maskAccountNumber(account.decryptCustomerNumber()));
        }
        // Method "1" or "2" gets its own label only when body info is registered and an aaid is
        // present. Every other case shows the third label.
        if (account.bodyInfoRegistered
                && account.aaid != null
                && !account.aaid.isEmpty()) {
            switch (account.authMethod) {
                case "1":
                    biometricStatusText.setText(biometricStatusText.getContext().getString(R.string.reg_account_info_inquiry_text6_1));
                    break;
                case "2":
                    biometricStatusText.setText(biometricStatusText.getContext().getString(R.string.reg_account_info_inquiry_text6_2));
                    break;
                default:
                    biometricStatusText.setText(biometricStatusText.getContext().getString(R.string.reg_account_info_inquiry_text6_3));
                    break;
            }
        } else {
            biometricStatusText.setText(biometricStatusText.getContext().getString(R.string.reg_account_info_inquiry_text6_3));
        }
        if (account.symbolNumberInfos != null && account.symbolNumberInfos.size() > 0) {
            // Clearing the container first stops extra numbers from a previously bound account
            // from piling up in a recycled row. The first number fills the fixed text view, and
            // each later one gets its own inflated row.
            kigouContainer.removeAllViews();

            for (int i = 0; i < account.symbolNumberInfos.size(); i++) {
                if (i == 0) {
                    kigouNumberText.setText(FormatUtil.maskAccountDashed(account.symbolNumberInfos.get(0).decryptSymbolNumberEncoded()));
                } else {
                    addKigouNumber(kigouContainer, FormatUtil.maskAccountDashed(account.symbolNumberInfos.get(i).decryptSymbolNumberEncoded()));
                }
            }
        } else {
            kigouContainer.removeAllViews();
            kigouNumberText.setText("");
        }
        // marked holds the expanded state, and toggleExpand flips it.
        expandArea.setVisibility(account.marked ? View.VISIBLE : View.GONE);
        arrowIcon.setImageResource(account.marked ? R.drawable.ic_arrow_up_green : R.drawable.ic_arrow_down_green);
        // The countdown branch needs the service retained and a positive remaining time in
        // seconds; null or zero counts as no countdown.
        if (account.serviceRetained && account.tradingAuthRemainingTime != null && account.tradingAuthRemainingTime > 0) {
            leadTimeLabel.setVisibility(View.VISIBLE);
            leadTimeText.setVisibility(View.VISIBLE);
            // For example, 5430 seconds gives 1 hour, and 90 minutes minus 60 gives 30 minutes.
            // Leftover seconds are dropped.
            int hours = (int) TimeUnit.SECONDS.toHours(account.tradingAuthRemainingTime);
            int minutes = (int) (TimeUnit.SECONDS.toMinutes(account.tradingAuthRemainingTime) - TimeUnit.HOURS.toMinutes(hours));
            leadTimeText.setText(leadTimeText.getContext().getString(R.string.reg_account_info_inquiry_text17, hours, minutes));
            itemRoot.setBackgroundResource(R.drawable.bg_red);

            // While the countdown runs, both re-register buttons are disabled and the warning text
            // depends on whether the status is CONFIRMED.
            reRegisterPassButton.setEnabled(false);
            reRegisterButton.setEnabled(false);
            transactionWarningText.setVisibility(View.VISIBLE);
            if (account.identityCheckStatus.equals(ConfirmState.CONFIRMED.getValue())) {
                transactionWarningText.setText(R.string.LABEL_TRANSACTION_WARNING_AFTER_221);
            } else {
                transactionWarningText.setText(R.string.LABEL_TRANSACTION_WARNING_BEFORE_221);
            }
        } else {
            leadTimeLabel.setVisibility(View.GONE);
            leadTimeText.setVisibility(View.GONE);
            itemRoot.setBackgroundResource(R.drawable.bg_green);

            // The else branch restores every state the countdown branch changed, so a recycled row
            // does not keep a red background or disabled buttons.
            reRegisterPassButton.setEnabled(true);
            reRegisterButton.setEnabled(true);
            transactionWarningText.setVisibility(View.GONE);
        }

        transactionConfirmText.setText(
                account.tradingAuthEnabled ? R.string.reg_account_info_inquiry_text9 : R.string.reg_account_info_inquiry_text10);

        // Listeners are set again on each bind, so a recycled row acts on the account it now shows
        // rather than an earlier one.
        reRegisterPassButton.setOnClickListener(view -> listener.onTransactionConfirmed(account));

        reRegisterButton.setOnClickListener(view -> listener.onTransactionRemoved(account));

        deleteButton.setOnClickListener(view -> listener.onTransactionCancelled(account));

        accountInfoLink.setOnClickListener(view -> listener.onRetry());

        arrowIcon.setOnClickListener(view -> toggleExpand(account, listener, view));

        //Check & Set Self Confirm Button
        if (account.identityCheckStatus.equals(ConfirmState.UN_CONFIRM_BEFORE.getValue())) {
            selfConfirmButton.setVisibility(View.VISIBLE);
        } else if (account.identityCheckStatus.equals(ConfirmState.UN_CONFIRM_AFTER.getValue())) {
            selfConfirmButton.setVisibility(View.VISIBLE);
        } else if (!account.serviceRetained) {
            selfConfirmButton.setVisibility(View.GONE);
        } else {
            if (account.tradingAuthRemainingTime != null && account.tradingAuthRemainingTime > 0) {
                if (account.identityCheckStatus.equals(ConfirmState.CONFIRMED.getValue())) {
                    selfConfirmButton.setVisibility(View.VISIBLE);
                } else {
                    selfConfirmButton.setVisibility(View.GONE);
                }
            } else {
                selfConfirmButton.setVisibility(View.GONE);
            }
        }

        // During the countdown a CONFIRMED account's button is visible but disabled; in every
        // other case it is enabled, whether shown or hidden.
        if (account.serviceRetained && account.tradingAuthRemainingTime != null && account.tradingAuthRemainingTime > 0) {
            if (account.identityCheckStatus.equals(ConfirmState.CONFIRMED.getValue())) {
                selfConfirmButton.setEnabled(false);
            } else {
                selfConfirmButton.setEnabled(true);
            }
        } else {
            selfConfirmButton.setEnabled(true);
        }

        selfConfirmButton.setOnClickListener(view -> listener.onTransactionAdded(account));
    }

    private void toggleExpand(CustomerAccount account, TransactionEventListener listener, View view) {
        // Logs the tap, flips marked, then passes the adapter position so the listener can rebind
        // the row with the new state.
        Analytics.getInstance().logSelectContent(AccountListFragment.class.getSimpleName(), "btnCollapse");
        account.marked = !account.marked;
        listener.onTransactionProgress(account, getAdapterPosition());
    }

    @SuppressLint("InflateParams")
    public final void addKigouNumber(ViewGroup container, String number) {
        LayoutInflater inflater =
                (LayoutInflater) container.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a null parent the XML root's layout parameters are not applied, and addView then
        // gives the row default ones.
        View kigouNumberLayout = inflater.inflate(R.layout.item_kigo_bango, null);
        TextView kigouNumber = kigouNumberLayout.findViewById(R.id.tv_kigou_bangou);
        kigouNumber.setText(number);
        container.addView(kigouNumberLayout);
    }
}
