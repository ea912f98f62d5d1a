/*
 * Shows balance-sheet rows in a RecyclerView. onCreateViewHolder inflates a
 * listview_laporan_neraca row, and MyViewHolder caches its views. onBindViewHolder fills the
 * reference, name, debit and credit from the LaporanNeracaModel at that position, then looks up
 * the row's category icon in the kategori table through DBHelper, falling back to a wallet icon.
 * It also stripes rows by position. The list given to the constructor is kept by reference as the
 * backing data, so its size drives getItemCount.
 */
package com.zalrirel.jurnalumumakuntansi.adapter;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.LaporanNeracaModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LaporanNeracaAdapter extends RecyclerView.Adapter<LaporanNeracaAdapter.MyViewHolder> {

    /**
     * Used for the category icon lookup; created in the constructor and created again on every
     * bind.
     */
    private DBHelper dbHelper;
    private ArrayList<LaporanNeracaModel> list = new ArrayList<>();
    private Context context;

    public LaporanNeracaAdapter(Context context, ArrayList<LaporanNeracaModel> list) {
        this.context = context;
        this.list = list;
        dbHelper = new DBHelper(context);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_laporan_neraca, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Groups thousands and keeps up to three decimals without trailing zeros, so 1234567.5
        // shows as 1,234,567.5 with the default locale's separators.
        DecimalFormat decim = new DecimalFormat("#,##0.###");
        LaporanNeracaModel data = list.get(position);
        holder.tvreflvneraca.setText(data.getRef());
        holder.tvnamalvneraca.setText(data.getNama());
        // Both amounts are prefixed with the currency string resource and a space, so a debit of
        // 1500 shows as that string followed by " 1,500".
        holder.tvdebitlvneraca.setText(context.getString(R.string.currency) + " " + decim.format(data.getDebit()));
        holder.tvkreditlvneraca.setText(context.getString(R.string.currency) + " " + decim.format(data.getKredit()));

        dbHelper = new DBHelper(context);
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor cursor;
        String iconText;

        // The category id is joined straight into the SQL text; when no category matches, the
        // count is 0 and the fallback icon name is used instead.
        cursor = db.rawQuery("SELECT icon_kategori FROM kategori WHERE id_kategori=" + data.getIdkategori() + ";", null);
        if (cursor.getCount() != 0) {
            cursor.moveToFirst();
            iconText = cursor.getString(0);
        } else {
            iconText = "faw_wallet";
        }
        cursor.close();
        // A matching row whose icon_kategori column is NULL yields a null string, which also gets
        // the wallet icon; either way the icon is drawn white.
        if (iconText == null) {
            holder.icicon.setIcon(new IconicsDrawable(context).icon("faw-wallet").color(Color.WHITE));
        } else {
            holder.icicon.setIcon(new IconicsDrawable(context).icon(iconText).color(Color.WHITE));
        }


        // Even positions (0, 2, 4) get the divider colour and odd ones white; setting a colour in
        // both branches keeps a recycled holder from keeping its old background.
        if (position % 2 == 0) {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.divider));
        } else {
            holder.linearLayout.setBackgroundColor(Color.WHITE);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * The view lookups run once per inflated row, so each bind only sets text, icon and colour.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        LinearLayout linearLayout;
        IconicsImageView icicon;
        TextView tvreflvneraca, tvnamalvneraca, tvdebitlvneraca, tvkreditlvneraca;

        public MyViewHolder(View view) {
            super(view);
            linearLayout = view.findViewById(R.id.linearlayout);
            tvkreditlvneraca = view.findViewById(R.id.tv_kredit_lvneraca);
            tvdebitlvneraca = view.findViewById(R.id.tv_debit_lvneraca);
            tvnamalvneraca = view.findViewById(R.id.tv_nama_lvneraca);
            tvreflvneraca = view.findViewById(R.id.tv_ref_lvneraca);
            icicon = view.findViewById(R.id.ic_icon);

        }
    }

}
