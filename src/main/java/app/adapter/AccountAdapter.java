/*
 * Shows one row per CustomerAccount in a RecyclerView. Each row inflates item_account and hands
 * its account, plus the single shared TransactionSelectListener, to an AccountMessageViewHolder,
 * which fills and wires the row. The list is kept by reference, so the row count and contents
 * follow whatever the list holds when RecyclerView next asks.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.callbacks.TransactionSelectListener;
import app.model.account.CustomerAccount;
import app.ui.holder.AccountMessageViewHolder;

public class AccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CustomerAccount> accounts = null;
    public TransactionSelectListener callback;

    public AccountAdapter(List<CustomerAccount> accounts, TransactionSelectListener callback){
        this.accounts = accounts;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size. A null list throws here, because the field is never
        // given an empty default.
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CustomerAccount model = accounts.get(position);

        // This cast holds because onCreateViewHolder only ever creates AccountMessageViewHolder
        // instances.
        AccountMessageViewHolder viewHolder = (AccountMessageViewHolder) holder;
        viewHolder.bind(model,callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account,parent, false);
        return new AccountMessageViewHolder(v);
    }

}
