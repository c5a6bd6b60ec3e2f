/*
 * Builds a two-level list. Each outer row shows one CustomerAccount and contains its own nested
 * RecyclerView, which lists that account's SymbolNumber entries except the first through an
 * AllAccountAdapter. The same TransactionUpdateListener goes to the outer holder and to every
 * nested adapter. The stored Context is used only to create each nested LinearLayoutManager.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.callbacks.TransactionUpdateListener;
import app.model.account.CustomerAccount;
import app.model.account.SymbolNumber;
import app.ui.holder.AccountViewHolder;

public class AccountSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<CustomerAccount> accounts = null;
    public TransactionUpdateListener callback;
    public Context context;

    public AccountSelectAdapter(List<CustomerAccount> accounts, TransactionUpdateListener callback, Context context){
        this.accounts = accounts;
        this.callback = callback;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return accounts.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AccountViewHolder viewHolder = (AccountViewHolder) holder;

        AllAccountAdapter adapter;
        RecyclerView recyclerView = viewHolder.accountListView;
        // The entries are copied into a fresh list on every bind, so the account's own
        // symbolNumberInfos list is left unchanged.
        List<SymbolNumber> datas = new ArrayList<>();
        List<SymbolNumber> temp = accounts.get(position).symbolNumberInfos;

        // skip the first entry
        for (int i = 0; i < temp.size(); i++) {
            // For example, entries [A, B, C] give a nested list of [B, C]. A list with zero or one
            // entry gives an empty nested list.
            if (i > 0) {
                datas.add(temp.get(i));
            }
        }

        // A new adapter and layout manager are set on every bind. This replaces whatever a
        // recycled holder showed before; without it, a reused row would keep the previous
        // account's entries.
        adapter = new AllAccountAdapter(datas, callback);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        // The outer holder is bound after its nested list is set up. It receives the full account,
        // including the first entry that the nested list leaves out.
        viewHolder.bind(accounts.get(position),callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_select,parent, false);
        return new AccountViewHolder(v);
    }

}
