/*
 * Shows recap rows in a RecyclerView. Each RekapModel supplies the reference, item name, quantity
 * and total for a listview_rekap row. Rows alternate between the divider colour and white.
 * MyViewHolder looks up the four text views and the row layout once per inflated row.
 */
package com.zalrirel.jurnalumumakuntansi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.RekapModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class RekapAdapter extends RecyclerView.Adapter<RekapAdapter.MyViewHolder> {

    private DBHelper dbHelper;
    /**
     * Backing rows, replaced by the list passed to the constructor and kept by reference.
     */
    private ArrayList<RekapModel> list = new ArrayList<>();
    private Context context;
    private int position;

    public RekapAdapter(Context context, ArrayList<RekapModel> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_rekap, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The total is grouped with up to three decimals, so 2500000 shows as 2,500,000 and 12.5
        // as 12.5; unlike the balance-sheet adapter, there is no currency prefix.
        DecimalFormat decim = new DecimalFormat("#,##0.###");
        RekapModel data = list.get(position);

        holder.tvno.setText(data.getRef());
        holder.tvbarang.setText(data.getBarang());
        // The quantity goes through Integer.toString with no grouping, so 1500 stays 1500.
        holder.tvqty.setText(Integer.toString(data.getQty()));
        holder.tvtotal.setText(decim.format(data.getTotal()));

        // Even positions get the divider colour and odd ones white; both branches set a colour so
        // recycled holders never carry a stale one.
        if (position % 2 == 0) {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.divider));
        } else {
            holder.linearLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows the list given to the constructor.
        return list.size();
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvno, tvbarang, tvqty, tvtotal;
        LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            tvtotal = view.findViewById(R.id.tv_total_lvrekap);
            tvqty = view.findViewById(R.id.tv_qty_lvrekap);
            tvbarang = view.findViewById(R.id.tv_barang_lvrekap);
            tvno = view.findViewById(R.id.tv_no_lvrekap);
            linearLayout = view.findViewById(R.id.linearlayout);

        }
    }

    public int getPosition() {
        return this.position;
    }

}
