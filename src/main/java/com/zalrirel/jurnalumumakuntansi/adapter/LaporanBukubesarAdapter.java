/*
 * Shows ledger transactions as a read-only RecyclerView list, one row per DaftarTransaksiModel.
 * Each row has its date as day/month/year and its debit and credit amounts prefixed by the
 * currency string. Rows alternate between the divider color and white, and no click handling is
 * attached.
 */
package com.zalrirel.jurnalumumakuntansi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.model.DaftarTransaksiModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LaporanBukubesarAdapter extends RecyclerView.Adapter<LaporanBukubesarAdapter.MyViewHolder> {

    private Context context;
    /**
     * The constructor replaces this with the caller's list object; it is not copied.
     */
    private ArrayList<DaftarTransaksiModel> list = new ArrayList<>();

    public LaporanBukubesarAdapter(Context context, ArrayList<DaftarTransaksiModel> list) {
        this.context = context;
        this.list = list;
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvtanggal, tvdebet, tvkredit;
        LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            tvtanggal = (TextView) view.findViewById(R.id.lvtv_dategeneral);
            tvdebet = (TextView) view.findViewById(R.id.lvtv_debtgeneral);
            tvkredit = (TextView) view.findViewById(R.id.lvtv_creditgeneral);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        }
    }

    @Override
    public LaporanBukubesarAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.listview_laporan_bukubesar, parent, false);
        return new LaporanBukubesarAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(LaporanBukubesarAdapter.MyViewHolder holder, int position) {
        // Groups thousands and keeps at most three decimals with default-locale symbols. With
        // comma grouping, 1234567.5 becomes 1,234,567.5 and 2000 becomes 2,000.
        DecimalFormat format = new DecimalFormat("#,##0.###");

        final DaftarTransaksiModel daftarTransaksiModel = list.get(position);

        //set date
        String tanggaljurnal = daftarTransaksiModel.getTanggal();
        // getTanggal must be at least ten characters in year-month-day order, with the year in
        // characters 0–3, the month in 5–6 and the day in 8–9. So YYYY-MM-DD becomes DD/MM/YYYY; a
        // shorter string throws StringIndexOutOfBoundsException.
        String hari = tanggaljurnal.substring(8, 10);
        String bulan = tanggaljurnal.substring(5, 7);
        String tahun = tanggaljurnal.substring(0, 4);
        tanggaljurnal = hari + "/" + bulan + "/" +tahun;
        holder.tvtanggal.setText(tanggaljurnal);

        holder.tvdebet.setText(context.getString(R.string.currency) + " " +
                format.format(daftarTransaksiModel.getDebet()));
        holder.tvkredit.setText(context.getString(R.string.currency) + " " +
                format.format(daftarTransaksiModel.getKredit()));

        // Even positions, starting with row 0, get the divider color and odd ones white. Both
        // branches set a color, so a recycled row never keeps its previous background.
        if (position % 2 == 0) {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.divider));
        }
        else {
            holder.linearLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
