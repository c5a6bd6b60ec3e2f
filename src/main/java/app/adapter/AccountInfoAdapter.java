/*
 * Lists one detail row per CustomerAccount, followed by a single trailing action row. The position
 * picks the row type: the last position is type 0, which uses the footer layout and an
 * ActionViewHolder. Every earlier position is type 1, which uses the inquiry layout and an
 * AccountDetailViewHolder. Both holder kinds receive the same TransactionEventListener.
 */
package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import jp.pellazo.jp_bank.FIDOapp.R;

import app.callbacks.TransactionEventListener;
import app.model.account.CustomerAccount;
import app.ui.holder.AccountDetailViewHolder;
import app.ui.holder.ActionViewHolder;

public class AccountInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    public List<CustomerAccount> accounts = null;
    public TransactionEventListener callback;

    public AccountInfoAdapter(List<CustomerAccount> accounts, TransactionEventListener callback){
        this.accounts = accounts;
        this.callback = callback;
    }

    @Override
    public int getItemCount() {
        // The extra 1 is the footer. For example, with 3 accounts, positions 0 to 2 are accounts
        // and position 3 is the footer. An empty list still yields one footer row.
        return accounts.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the position one past the last account maps to type 0.
        if(position==accounts.size())
            return 0;
        else
            return 1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The holder's class picks the branch, not the position. Detail holders are only created
        // for positions below the list size, so accounts.get stays in range.
        if(holder instanceof AccountDetailViewHolder)
            ((AccountDetailViewHolder)holder).bind(accounts.get(position),callback);
        else if(holder instanceof ActionViewHolder)
            ((ActionViewHolder)holder).bind(callback);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if(viewType==1){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_info_inquiry,parent, false);
            return new AccountDetailViewHolder(v);
        }else if (viewType==0){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account_info_footer,parent, false);
            return new ActionViewHolder(v);
        }
        // This line is reached only for a viewType other than 0 or 1, which getItemViewType never
        // returns.
        return null;
    }

}
