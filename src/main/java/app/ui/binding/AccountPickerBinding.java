/*
 * Connects the picker dialog layout to a BirthdayPickerDialog using androidx data binding. setInfo
 * stores the dialog and sets a dirty bit, and executeBindings later turns the dialog into click
 * listeners: cancel on titleText and ok on confirmButton. dirtyFlags is the shared pending-work
 * mask; it is read and cleared under the object lock, so a change made during a binding pass is
 * not lost. The two listener objects are created once and then rebound to the current dialog on
 * each pass.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.dialog.BirthdayPickerDialog;

public class AccountPickerBinding extends AccountPickerBaseBinding {
    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.dialog_view, 3);
        sViewsWithIds.put(R.id.tvTitle, 4);
        sViewsWithIds.put(R.id.layout_picker, 5);
        sViewsWithIds.put(R.id.pickerYear, 6);
        sViewsWithIds.put(R.id.pickerMonth, 7);
        sViewsWithIds.put(R.id.pickerDay, 8);
        sViewsWithIds.put(R.id.lineTop, 9);
    }

    @NonNull
    public final ConstraintLayout rootLayout;

    public AccountPickerPrimaryClickListener primaryClickListener;
    public AccountPickerSecondaryClickListener secondaryClickListener;

    public AccountPickerBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The value 10 is the number of slots, one more than the highest index, 9.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10
                , sIncludes, sViewsWithIds));
    }

    /**
     * Starting at -1, with every bit set, makes the first executeBindings treat everything as
     * changed. Bit 0x1 is set by setInfo and bit 0x2 by markDirty.
     */
    public long dirtyFlags = -1L;

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are copied and reset under the lock, so a setInfo that arrives mid-pass
            // sets a fresh bit for the next pass instead of being cleared.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BirthdayPickerDialog info = mInfo;
        app.ui.binding.AccountPickerBinding.AccountPickerSecondaryClickListener infoOnCancelClickAndroidViewViewOnClickListener = null;
        app.ui.binding.AccountPickerBinding.AccountPickerPrimaryClickListener infoOnOkClickAndroidViewViewOnClickListener = null;

        // The 0x3 mask covers both bits. For example, after construction the flags are 0x2, and
        // after setInfo they are 0x3; either value triggers the rewiring.
        if ((dirtyFlags & 0x3L) != 0) {



                // When info is null, both listener locals stay null, so the
                // setOnClickListener(null) calls below remove the clicks.
                if (info != null) {
                    // read info::onCancelClick
                    AccountPickerSecondaryClickListener value = this.secondaryClickListener;
                    if(value == null){
                        value = new AccountPickerSecondaryClickListener();
                        this.secondaryClickListener = value;
                    }

                    // bindInfo returns the same listener for a non-null dialog, so one object is
                    // reused across rebinds instead of a new one being allocated each time.
                    infoOnCancelClickAndroidViewViewOnClickListener = value.bindInfo(info);
                }


                if (info != null) {
                    // read info::onOkClick
                    AccountPickerPrimaryClickListener value = this.primaryClickListener;
                    if(value == null){
                        value = new AccountPickerPrimaryClickListener();
                        this.primaryClickListener = value;
                    }

                    infoOnOkClickAndroidViewViewOnClickListener = value.bindInfo(info);
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Cancel goes on the title text and ok goes on the confirm button. Both are set
            // together on every pass that matches the mask.
            this.titleText.setOnClickListener(infoOnCancelClickAndroidViewViewOnClickListener);
            this.confirmButton.setOnClickListener(infoOnOkClickAndroidViewViewOnClickListener);
        }
    }

    public void markDirty() {
        synchronized(this) {
            // This assigns 0x2 rather than OR-ing it, which replaces any pending bits. Because 0x2
            // is within the 0x3 mask, the next pass still rewires both listeners.
            dirtyFlags = 0x2L;
        }
        // requestRebind schedules executeBindings to run later rather than running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setInfo(@Nullable BirthdayPickerDialog Info) {

        this.mInfo = Info;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        // The dialog and the dirty bit are set before the rebind request, so the scheduled pass
        // sees the new dialog.
        super.requestRebind();
    }

    public AccountPickerBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView) bindings[2]
                , (Button) bindings[1]
                , (ConstraintLayout) bindings[3]
                , (LinearLayout) bindings[5]
                , (View) bindings[9]
                , (NumberPicker) bindings[8]
                , (NumberPicker) bindings[7]
                , (NumberPicker) bindings[6]
                , (TextView) bindings[4]
        );
        // The tags that mapBindings used to locate these views are cleared once the views have
        // been read into fields.
        this.titleText.setTag(null);
        this.confirmButton.setTag(null);

        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);

        // setRootTag attaches this binding to the root view, so the binding can be found again
        // from that view.
        setRootTag(root);
        // The first pass is forced even before setInfo is called. With no dialog yet, it leaves
        // both views without click listeners.
        markDirty();
    }
    // callback impls
    public static class AccountPickerPrimaryClickListener implements View.OnClickListener{
        public BirthdayPickerDialog info;

        /**
         * Returns null for a null dialog, so the view ends up with no listener rather than one
         * that would call into null.
         */
        public AccountPickerPrimaryClickListener bindInfo(BirthdayPickerDialog info){
            this.info = info;
            return this.info == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Passes the clicked view on to the dialog's onOkClick. info is non-null whenever this
            // listener was installed through bindInfo.
            info.onOkClick(arg0);
        }
    }
    public static class AccountPickerSecondaryClickListener implements View.OnClickListener{
        public BirthdayPickerDialog info;

        /**
         * Works the same way as the primary listener: the listener is returned only for a non-null
         * dialog.
         */
        public AccountPickerSecondaryClickListener bindInfo(BirthdayPickerDialog info){
            this.info = info;
            return this.info == null ? null : this;
        }

        @Override
        public void onClick(View arg0) {
            // Passes the clicked view on to the dialog's onCancelClick.
            info.onCancelClick(arg0);
        }
    }
}
