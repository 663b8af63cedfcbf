/*
 * Shows a list of Transaction records in a RecyclerView with a single row layout, filling in the
 * amount, order number, credit or debit label, status, type text and date for each item. All rows
 * share one holder class. onBindViewHolder maps a boolean credit flag and a numeric status code to
 * labels and colours, and falls back to the record's own status text for codes it does not know.
 */
package com.ixrotor.adapter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrotor.MyUtil;
import com.ixrotor.R;
import com.ixrotor.model.Transaction;

import java.util.List;

public class TransactionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The caller's list itself, read on every bind and count call.
     */
    private List<Transaction> mList;
    private Activity mActivity;
    /**
     * Formats the creation date with the second short-date formatter.
     */
    MyUtil myUtil;

    public TransactionAdapter(Activity activity, List<Transaction> aList) {
        mList = aList;
        mActivity = activity;
        myUtil = new MyUtil(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_transaction_list, parent, false);
        holder = new ViewHolderUpComing(v);
        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {

        final Transaction transaction = mList.get(position);
        final ViewHolderUpComing holder = (ViewHolderUpComing) viewHolder;
        holder.txtAmount.setText("₹" + transaction.getAmount());
        // Order numbers get a prefix; for example, 1042 becomes "#ORD1042".
        holder.txtOrderNumber.setText("#ORD" + transaction.getOrderNo());
        // True shows CREDIT in green and false shows DEBIT in red.
        if (transaction.getIsCreditOrDebit()) {
            holder.txtCreditDebit.setText("CREDIT");
            holder.txtCreditDebit.setTextColor(mActivity.getResources().getColor(R.color.holo_green_light));

        } else {
            holder.txtCreditDebit.setText("DEBIT");
            holder.txtCreditDebit.setTextColor(mActivity.getResources().getColor(R.color.holo_red_light));
        }

        // Codes 0 to 4 have fixed labels and colours. Any other code shows the text supplied by
        // the transaction, in gray.
        if (transaction.getTransactionStatus() == 0) {
            holder.txtStatus.setText("Failed");
            holder.txtStatus.setTextColor(mActivity.getResources().getColor(R.color.holo_red_light));
        } else if (transaction.getTransactionStatus() == 1) {
            holder.txtStatus.setText("Success");
            holder.txtStatus.setTextColor(mActivity.getResources().getColor(R.color.holo_green_light));
        } else if (transaction.getTransactionStatus() == 2) {
            holder.txtStatus.setText("Pending");
            holder.txtStatus.setTextColor(mActivity.getResources().getColor(R.color.holo_orange_light));
        } else if (transaction.getTransactionStatus() == 3) {
            holder.txtStatus.setText("Rejected");
            holder.txtStatus.setTextColor(mActivity.getResources().getColor(R.color.holo_red_light));
        } else if (transaction.getTransactionStatus() == 4) {
            holder.txtStatus.setText("Cancelled");
            holder.txtStatus.setTextColor(mActivity.getResources().getColor(R.color.holo_red_light));
        } else {
            holder.txtStatus.setText(transaction.getTransactionStatusText());
            holder.txtStatus.setTextColor(mActivity.getResources().getColor(R.color.gray));
        }

        // This view gets the transaction type text, while txtCreditDebit above holds the credit or
        // debit label.
        holder.txtCreditOrDebit.setText(transaction.getTransactionTypeText());
        holder.txtDate.setText(myUtil.getShortDateFromNETString2("" + transaction.getCreatedDate()));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public Transaction getItem(int position) {
        return mList.get(position);
    }

    /**
     * Despite its name, this holder serves every transaction row.
     */
    public class ViewHolderUpComing extends RecyclerView.ViewHolder {

        public TextView txtAmount;
        public TextView txtOrderNumber;
        public TextView txtCreditOrDebit;
        public TextView txtCreditDebit;
        public TextView txtStatus;
        public TextView txtDate;
        LinearLayout rootLayout;

        public ViewHolderUpComing(View v) {
            super(v);
            txtAmount = (TextView) v.findViewById(R.id.txtAmount);
            txtOrderNumber = (TextView) v.findViewById(R.id.txtOrderNumber);
            txtCreditOrDebit = (TextView) v.findViewById(R.id.txtCreditOrDebit);
            txtCreditDebit = (TextView) v.findViewById(R.id.txtCreditDebit);
            txtStatus = (TextView) v.findViewById(R.id.txtStatus);
            txtDate = (TextView) v.findViewById(R.id.txtDate);
            rootLayout = (LinearLayout) v.findViewById(R.id.rootLayout);
        }
    }
}
