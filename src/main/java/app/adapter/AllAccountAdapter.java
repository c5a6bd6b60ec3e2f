/*
 * Shows a flat list of SymbolNumber entries, one item_all_account row each. Each entry and the
 * shared TransactionUpdateListener are passed to an AccountNameViewHolder. AccountSelectAdapter
 * uses this adapter as the nested list inside each account row.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.callbacks.TransactionUpdateListener;
import app.model.account.SymbolNumber;
import app.ui.holder.AccountNameViewHolder;

public class AllAccountAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<SymbolNumber> items = null;
    public TransactionUpdateListener callback;

    public AllAccountAdapter(List<SymbolNumber> items, TransactionUpdateListener callback){
        this.items = items;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The row count is the list size. An empty list shows no rows.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SymbolNumber number = items.get(position);

        // This cast holds because onCreateViewHolder only creates AccountNameViewHolder instances.
        AccountNameViewHolder viewHolder = (AccountNameViewHolder) holder;
        viewHolder.bind(number,callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_all_account,parent, false);
        return new AccountNameViewHolder(v);
    }
}
