/*
 * Shows debit and credit transactions in a RecyclerView. Each row has a dd/MM/yyyy date, category,
 * reference, optional description, a formatted amount and a Font Awesome icon on a green or red
 * circle. Tapping a row reads that transaction again from SQLite, from the kredit or the debet
 * table depending on its type, and looks up its kategori row by id for the detail dialog. From
 * that dialog the user can open TambahTransaksiActivity in edit mode, or delete after
 * confirmation, which calls hapusDebet or hapusKredit and refreshes the list through
 * TransaksiActivity.transaksiActivity. The number formatter is created while binding and reused by
 * the dialog.
 */
package com.zalrirel.jurnalumumakuntansi.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.TambahTransaksiActivity;
import com.zalrirel.jurnalumumakuntansi.TransaksiActivity;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.DaftarTransaksiModel;
import com.zalrirel.jurnalumumakuntansi.utils.CurrencyLocale;
import com.zalrirel.jurnalumumakuntansi.utils.TipeLaporan;
import com.zalrirel.jurnalumumakuntansi.utils.TipeMasuk;
import com.zalrirel.jurnalumumakuntansi.utils.TipeTempat;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class DaftarTransaksiAdapter extends RecyclerView.Adapter<DaftarTransaksiAdapter.MyViewHolder> {

    /**
     * The empty initial list is replaced by the constructor's argument, so the adapter reads the
     * caller's list directly.
     */
    private ArrayList<DaftarTransaksiModel> list = new ArrayList<>();
    private Context context;
    /**
     * Replaced with a fresh DBHelper each time a detail dialog opens or a delete is confirmed; the
     * helper opened for the detail query is closed once its cursors are done.
     */
    private DBHelper dbHelper;
    /**
     * Set in every onBindViewHolder. klikView also formats with it, which works because a row must
     * be bound before it can be tapped.
     */
    private DecimalFormat formatRp;

    public DaftarTransaksiAdapter(Context context,ArrayList<DaftarTransaksiModel> list) {
        this.context = context;
        this.list = list;
        dbHelper = new DBHelper(context);
    }

    /**
     * Holds the row's text views, the clickable area rl_klik, the circle background rl_icon and
     * the icon view drawn on it.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        TextView tvtanggal,tvkategori,tvref,tvtotal,tvketerangan;
        RelativeLayout rlklik,rlicon;
        IconicsImageView icicon;

        public MyViewHolder(View view) {
            super(view);
            tvtanggal       = view.findViewById(R.id.tv_tanggal);
            tvkategori      = view.findViewById(R.id.tv_kategori);
            tvref           = view.findViewById(R.id.tv_ref);
            tvtotal         = view.findViewById(R.id.tv_total);
            tvketerangan    = view.findViewById(R.id.tv_keterangan);
            rlklik          = view.findViewById(R.id.rl_klik);
            rlicon          = view.findViewById(R.id.rl_icon);
            icicon          = view.findViewById(R.id.ic_icon);
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_daftartransaksi,
                    parent, false);

            return new MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder,final int position){

        // The pattern groups thousands and keeps up to three decimals with no trailing zeros,
        // using the default locale's symbols. With a comma as the grouping symbol, 1234567 shows
        // as 1,234,567 and 2.5 shows as 2.5.
        formatRp = new DecimalFormat("#,##0.###");

        final DaftarTransaksiModel daftar = list.get(position);
        // Turns a stored yyyy-MM-dd date into dd/MM/yyyy by fixed positions, so a stored date
        // shorter than ten characters throws here.
        final String tanggal = daftar.getTanggal().substring(8,10)+"/"+daftar.getTanggal().substring(5,7)+"/"+daftar.getTanggal().substring(0,4);

        holder.tvref.setText(daftar.getRef());
        holder.tvkategori.setText(daftar.getKategori());
        holder.tvtanggal.setText(tanggal);

        // Iconics is initialised and Font Awesome is registered on every bind, before any
        // IconicsDrawable below is built.
        Iconics.init(context);
        Iconics.registerFont(new FontAwesome());

        holder.tvketerangan.setText(daftar.getKeterangan());

        // An empty description hides its view, and a non-empty one shows it again. Both branches
        // are set because a recycled holder may have been hidden for an earlier row.
        if(daftar.getKeterangan().isEmpty()){
            holder.tvketerangan.setVisibility(View.GONE);
        }else{
            holder.tvketerangan.setVisibility(View.VISIBLE);
        }

        // A null icon name falls back to faw-wallet. Every icon is drawn white at 30dp so it
        // stands out on the coloured circle.
        if(daftar.getIcon() != null) {
            holder.icicon.setIcon(new IconicsDrawable(context).icon(daftar.getIcon()).color(Color.WHITE).sizeDp(30));
        }else{
            holder.icicon.setIcon(new IconicsDrawable(context).icon("faw-wallet").color(Color.WHITE).sizeDp(30));
        }

        // Context.getDrawable needs Lollipop, so older devices keep the layout's own icon
        // background and only get the amount text.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // A type equal to TipeMasuk.debet shows the debit amount on a green circle. Any other
            // type is treated as credit, showing getKredit on a red circle.
            if(daftar.getTipe().equals(TipeMasuk.debet.toString())) {
                holder.rlicon.setBackground(context.getDrawable(R.drawable.ui_circle_green));
                holder.tvtotal.setText(context.getString(R.string.currency) +" "+ formatRp.format(daftar.getDebet()));
            }else{
                holder.rlicon.setBackground(context.getDrawable(R.drawable.ui_circle_red));
                holder.tvtotal.setText(context.getString(R.string.currency)+" " + formatRp.format(daftar.getKredit()));
            }
        } else {
            if(daftar.getTipe().equals(TipeMasuk.debet.toString())) {
                holder.tvtotal.setText(context.getString(R.string.currency)+" " + formatRp.format(daftar.getDebet()));
            }else{
                holder.tvtotal.setText(context.getString(R.string.currency)+" " + formatRp.format(daftar.getKredit()));
            }
        }

        // The click passes only the id and type, and the dialog reloads every other field from the
        // database.
        holder.rlklik.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id              = daftar.getId();
                String tipe         = daftar.getTipe();
                klikView(id,tipe);
            }
        });
    }

    public int getItemCount(){
        return list.size();
    }

    /**
     * The shown values start empty and zero, so if no matching row is found the dialog opens with
     * blank fields and a total of 0.
     */
    private void klikView(int id,String tipe){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_view_daftartransaksi);

        Button btnKembali   =  dialog.findViewById(R.id.btn_kembali_lldiskon);
        ImageButton ibEdit  =  dialog.findViewById(R.id.ib_edit_lldiskon);
        ImageButton ibHapus =  dialog.findViewById(R.id.ib_hapus_lldiskon);

        TextView tvKeterangan   = dialog.findViewById(R.id.tv_keterangan);
        TextView tvTotal        = dialog.findViewById(R.id.tv_total);
        TextView tvRef          = dialog.findViewById(R.id.tv_ref);
        TextView tvKategori     = dialog.findViewById(R.id.tv_kategori);
        TextView tvTipe         = dialog.findViewById(R.id.tv_tipe);
        TextView tvTanggal      = dialog.findViewById(R.id.tv_tanggal);

        String tanggal      = "";
        String keterangan   = "";
        String kategori     = "";
        String ref          = "";
        int total           = 0;

        SQLiteDatabase db   = (dbHelper = new DBHelper(context)).getReadableDatabase();
        Cursor cursor = null;

        // Only a tipe exactly equal to "kredit" reads the kredit table; every other value, debet
        // included, reads the debet table.
        if(tipe.equals("kredit")){
            // Both transaction tables are read by column position: 1 is the date, 2 the time, 3
            // the kategori id, 4 the total and 5 the description. The id is appended into the SQL
            // text.
            cursor = db.rawQuery("SELECT * FROM kredit WHERE id_kredit="+id+";", null);
            if(cursor.getCount() != 0){
                cursor.moveToFirst();
                tanggal       = cursor.getString(1);
                String waktu        = cursor.getString(2);
                int id_kategori     = cursor.getInt(3);
                total               = cursor.getInt(4);
                keterangan          = cursor.getString(5);

                // The detail date becomes dd/MM/yyyy followed by a space and the stored time
                // column.
                tanggal = tanggal.substring(8,10)+"/"+tanggal.substring(5,7)+"/"+tanggal.substring(0,4)+" "+waktu;

                // The category is looked up by id: its column 1 is the name and column 2 the
                // reference. If no category row matches, both stay empty.
                Cursor cursorKategori = db.rawQuery("SELECT * FROM kategori WHERE id_kategori="+id_kategori+";", null);
                if(cursorKategori.getCount() != 0){
                    cursorKategori.moveToFirst();
                    kategori    = cursorKategori.getString(1);
                    ref         = cursorKategori.getString(2);
                }
                cursorKategori.close();

            }
        }else{
            cursor = db.rawQuery("SELECT * FROM debet WHERE id_debet="+id+";", null);
            if(cursor.getCount() != 0){
                cursor.moveToFirst();
                tanggal            = cursor.getString(1);
                String waktu        = cursor.getString(2);
                int id_kategori     = cursor.getInt(3);
                total               = cursor.getInt(4);
                keterangan          = cursor.getString(5);
                tanggal = tanggal.substring(8,10)+"/"+tanggal.substring(5,7)+"/"+tanggal.substring(0,4)+" "+waktu;

                Cursor cursorKategori = db.rawQuery("SELECT * FROM kategori WHERE id_kategori="+id_kategori+";", null);
                if(cursorKategori.getCount() != 0){
                    cursorKategori.moveToFirst();
                    kategori    = cursorKategori.getString(1);
                    ref         = cursorKategori.getString(2);
                }
                cursorKategori.close();
            }
        }
        // Both branches assign cursor from rawQuery, so it is non-null here. The helper is closed
        // only after both cursors have been read.
        cursor.close();
        dbHelper.close();

        CurrencyLocale currencyLocale = new CurrencyLocale(context);

        tvTipe.setText(tipe);
        tvTanggal.setText(tanggal);
        tvKeterangan.setText(keterangan);
        // Unlike the row, which shows R.string.currency and a space, the dialog puts the
        // CurrencyLocale currency directly before the number. Because total is read as an int, it
        // is always formatted without decimals.
        tvTotal.setText(currencyLocale.getCurrency()+formatRp.format(total));
        tvKategori.setText(kategori);
        tvRef.setText(ref);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,TambahTransaksiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);
                bundle.putString("tipe","edit");
                // jenis is debt only when tipe equals "debet", otherwise credit; with tipe exactly
                // debet or kredit this matches the table read above.
                bundle.putString("jenis",tipe.equals("debet")?TipeLaporan.debt.toString():TipeLaporan.credit.toString());
                bundle.putString("tempat",TipeTempat.transaksi.toString());
                intent.putExtras(bundle);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        ibHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation reuses the shared layout_standart dialog, hiding its input
                // field and relabelling the header, the body and the button.
                final Dialog dialogchild = new Dialog(context);
                dialogchild.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogchild.setContentView(R.layout.layout_standart);

                final Button btnHapus           = dialogchild.findViewById(R.id.btn_tambahmenu_ltpajak);
                final Button btnBatal           = dialogchild.findViewById(R.id.btn_kembali_ltpajak);
                final TextInputLayout tilEdit   = dialogchild.findViewById(R.id.til_edit_lstandart);
                final TextView tvIsi            = dialogchild.findViewById(R.id.tv_isi_lstandart);
                final TextView tvHeader         = dialogchild.findViewById(R.id.tv_header_lstandart);

                tilEdit.setVisibility(View.GONE);
                tvHeader.setText(context.getResources().getString(R.string.delete));
                tvIsi.setText(context.getResources().getString(R.string.are_you_sure_delete_transaction));
                btnHapus.setText(context.getResources().getString(R.string.yes));

                btnBatal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogchild.dismiss();
                    }
                });

                btnHapus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tipe equal to "debet" is deleted through hapusDebet and anything else
                        // through hapusKredit. The list is then refreshed through
                        // TransaksiActivity's static instance, which must be set, and both dialogs
                        // are closed.
                        dbHelper = new DBHelper(context);
                        if(tipe.equals("debet")) {
                            dbHelper.hapusDebet(id);
                            Toast.makeText(context,context.getResources().getString(R.string.debt_was_deleted), Toast.LENGTH_SHORT).show();
                        }else{
                            dbHelper.hapusKredit(id);
                            Toast.makeText(context,context.getResources().getString(R.string.credit_was_deleted), Toast.LENGTH_SHORT).show();
                        }
                        TransaksiActivity.transaksiActivity.refreshList();
                        dialog.dismiss();
                        dialogchild.dismiss();
                    }
                });

                dialogchild.show();
            }
        });

        dialog.show();
    }
}
