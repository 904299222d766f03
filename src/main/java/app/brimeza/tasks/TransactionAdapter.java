/*
 * Fills item_transaction rows from HistoryItem entries: title, date, amount in INR, transaction
 * id, and a status icon. The icon is picked by matching the status text exactly against
 * "ACCEPTED", "PROCESSING" and "FAILED". The adapter only shows data; it attaches no click
 * handling.
 */
package app.brimeza.tasks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import models.HistoryItem;

import reward.earn.talktime.sixer.R;

public class TransactionAdapter extends RecyclerView.Adapter<TransactionAdapter.TransactionViewHolder> {

    private List<HistoryItem> items;
    private final Context context;
    /**
     * Overwritten on every bind with the bound item's id, so it holds the id of whichever row was
     * bound most recently.
     */
    String selectedId = "";

    public TransactionAdapter(List<HistoryItem> items,Context context) {
        this.items = items;
        this.context = context;
    }

    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_transaction, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onBindViewHolder(TransactionAdapter.TransactionViewHolder holder, int position) {
        bind(holder, position);
    }

    public void bind(TransactionAdapter.TransactionViewHolder holder, int position) {
        HistoryItem transaction = items.get(position);

        holder.titleView.setText(transaction.getTitle());
        holder.dateView.setText(transaction.getDate());
        // The amount is shown as given, followed by " INR"; no number formatting is applied.
        holder.amountView.setText(transaction.getAmount()+" INR");
        holder.transactionIdView.setText("Transaction ID : "+transaction.getTransactionId());

        selectedId = transaction.getId();

        // The match is exact and case-sensitive, and a null status throws. Any other status leaves
        // the icon unchanged, which on a recycled holder means the previous row's icon.
        if (transaction.getStatus().equals("ACCEPTED")) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.status_accepted));
        } else if (transaction.getStatus().equals("PROCESSING")) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.status_processing));
        } else if (transaction.getStatus().equals("FAILED")) {
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.status_failed));
        }
    }

    /**
     * A static nested class, since it needs no adapter state; it looks up its views once when the
     * holder is created.
     */
    public static class TransactionViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        TextView titleView, amountView, dateView, transactionIdView;
        RelativeLayout statusLayout;


        public TransactionViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.icon2);
            titleView = itemView.findViewById(R.id.title);
            dateView = itemView.findViewById(R.id.date);
            transactionIdView = itemView.findViewById(R.id.user_details);
            amountView = itemView.findViewById(R.id.score);
            statusLayout = itemView.findViewById(R.id.progress);
        }
    }
}
