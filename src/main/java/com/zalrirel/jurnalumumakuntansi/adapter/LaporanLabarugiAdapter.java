/*
 * Backs a ListView with profit-and-loss rows, each showing a LaporanLabarugiModel's name, its
 * total formatted without a currency prefix, and a white icon. The icon name is looked up for each
 * row in the kategori table by the model's category id, and a wallet icon is used when none is
 * found. Inflated rows are reused through a ViewHolder kept in the view's tag, and rows alternate
 * between the divider color and white.
 */
package com.zalrirel.jurnalumumakuntansi.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.LaporanLabarugiModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LaporanLabarugiAdapter extends BaseAdapter {

    //inisialisasi database
    private DBHelper dbHelper;

    private Context context;
    private int layout;
    private ArrayList<LaporanLabarugiModel> ledgeslist;

    public LaporanLabarugiAdapter(Context context, int layout, ArrayList<LaporanLabarugiModel> ledgeslist) {
        this.context = context;
        this.layout = layout;
        this.ledgeslist = ledgeslist;
    }

    @Override
    public int getCount() {
        return ledgeslist.size();
    }

    @Override
    public Object getItem(int position) {
        return ledgeslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids follow list order rather than the data.
        return position;
    }

    /**
     * Stored as the row view's tag so a recycled row skips the findViewById lookups.
     */
    private class ViewHolder {
        TextView nama, jumlah;
        LinearLayout linearLayout;

        RelativeLayout rlicon;
        IconicsImageView icicon;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        // When a recycled view arrives, this holder is replaced by the one in its tag; only a
        // fresh inflation fills this one.
        ViewHolder vh = new ViewHolder();
        if (view == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(context);
            // Inflated without a parent, so the layout_* attributes on the layout's root are not
            // applied.
            view = layoutInflater.inflate(R.layout.listview_laporan_labarugi, null);

            vh.nama = (TextView) view.findViewById(R.id.tv_nama_lvlaporan);
            vh.jumlah = (TextView) view.findViewById(R.id.tv_jumlah_lvlaporan);
            vh.linearLayout = view.findViewById(R.id.linearlayout);

            vh.rlicon = view.findViewById(R.id.rl_icon);
            vh.icicon = view.findViewById(R.id.ic_icon);

            view.setTag(vh);
        }
        else {
            vh = (ViewHolder) view.getTag();
        }

        DecimalFormat formatter = new DecimalFormat("#,##0.###");

        final LaporanLabarugiModel laporanLabarugiModel = ledgeslist.get(position);

        dbHelper = new DBHelper(context);

        // icon name of the row's category, falls back to the wallet icon
        Cursor parentKategori = dbHelper.getReadableDatabase().rawQuery
                        ("SELECT icon_kategori FROM kategori WHERE id_kategori=" +
                        laporanLabarugiModel.getIdkategori() + ";", null);

        String iconText ;
        // When no kategori row matches, the name "faw_wallet" is used. A matching row whose icon
        // column is null is caught below and drawn as "faw-wallet". The cursor is closed before
        // the name is used.
        if (parentKategori.getCount() != 0) {
            parentKategori.moveToFirst();
            iconText = parentKategori.getString(0);
        }
        else {
            iconText =  "faw_wallet";
        }
        parentKategori.close();

        if (iconText == null) {
            vh.icicon.setIcon(new IconicsDrawable(context)
                    .icon("faw-wallet")
                    .color(Color.WHITE));
        } else {
            vh.icicon.setIcon(new IconicsDrawable(context)
                    .icon(iconText)
                    .color(Color.WHITE));
        }

        // Even positions, starting at 0, get the divider color and odd ones white, so a reused
        // view is always repainted.
        if (position % 2 == 0){
            vh.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.divider));
        }
        else{
            vh.linearLayout.setBackgroundColor(Color.WHITE);
        }

        vh.nama.setText(laporanLabarugiModel.getNama());

        // Uses #,##0.### with no currency prefix; with comma grouping, 1500.25 shows as 1,500.25
        // and 300 as 300.
        vh.jumlah.setText(formatter.format(laporanLabarugiModel.getTotal()));

        return view;
    }

}
