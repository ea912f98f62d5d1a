/*
 * Binds the calendar screen's mixed list, where each row is either a debit/credit transaction or a
 * note, and opens a detail dialog when a row is tapped. Both row kinds share one inflated layout,
 * and onBindViewHolder shows one part and hides the other according to the item's tipe. A tap goes
 * to one of two klikView overloads. The note version shows the values already in the model; the
 * transaction version re-reads the row and its category from SQLite. From either dialog, Edit
 * starts an editor activity with the row id, and Delete asks for confirmation, deletes through
 * DBHelper and then calls refreshList and refreshTanggal on the static
 * KalenderActivity.kalenderActivity instance.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.zalrirel.jurnalumumakuntansi.KalenderActivity;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.TambahCatatanActivity;
import com.zalrirel.jurnalumumakuntansi.TambahTransaksiActivity;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.DaftarTransaksiModel;
import com.zalrirel.jurnalumumakuntansi.utils.CurrencyLocale;
import com.zalrirel.jurnalumumakuntansi.utils.FormatData;
import com.zalrirel.jurnalumumakuntansi.utils.TipeLaporan;
import com.zalrirel.jurnalumumakuntansi.utils.TipeMasuk;
import com.zalrirel.jurnalumumakuntansi.utils.TipeTempat;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class KalenderAdapter extends RecyclerView.Adapter<KalenderAdapter.MyViewHolder> {
    private Context context;
    /**
     * The constructor replaces this initial list with the caller's list object itself, not a copy,
     * so getItemCount and binding always reflect that shared list.
     */
    private ArrayList<DaftarTransaksiModel> list = new ArrayList<>();
    /**
     * Created in the constructor, then replaced with a fresh DBHelper in klikView and in each
     * delete handler before it is used.
     */
    private DBHelper dbHelper;

    public KalenderAdapter(Context context, ArrayList<DaftarTransaksiModel> list) {
        this.context = context;
        this.list = list;
        dbHelper = new DBHelper(context);
    }

    @NonNull
    @Override
    public KalenderAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the returned view to the parent itself.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_kalender, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull KalenderAdapter.MyViewHolder holder, int position) {
        // Groups thousands and keeps up to three decimals, so 1234567 becomes "1,234,567" and
        // 1500.5 becomes "1,500.5", using the default locale's separators.
        DecimalFormat formatter = new DecimalFormat("#,##0.###");
        dbHelper.getReadableDatabase();
        final DaftarTransaksiModel daftar = list.get(position);
        final String tipe = daftar.getTipe();
        // Transaction rows carry tipe "debet" or "kredit", and note rows carry "biasa" or
        // "penting". These four values are the only ones given a layout and a click listener.
        if (tipe.equals("debet") || tipe.equals("kredit")) {
            // The card holds the note layout and rlklik holds the transaction layout, so exactly
            // one of them is visible in a bound row.
            holder.card.setVisibility(View.GONE);
            holder.rlklik.setVisibility(View.VISIBLE);
            // Expects the stored date to start with yyyy-MM-dd. For example, "2021-03-07" becomes
            // "07/03/2021". A string shorter than 10 characters throws
            // StringIndexOutOfBoundsException.
            String tanggal = daftar.getTanggal().substring(8,10)+"/"+daftar.getTanggal().substring(5,7)+"/"+daftar.getTanggal().substring(0,4);
            holder.tvref.setText(daftar.getRef());
            holder.tvkategori.setText(daftar.getKategori());
            holder.tvtanggal.setText(tanggal);
            // Registers the FontAwesome typeface with Iconics so that "faw-" icon keys such as the
            // fallback below can be resolved into drawables. This runs on every bind.
            Iconics.init(context);
            Iconics.registerFont(new FontAwesome());
            holder.tvketerangan.setText(daftar.getKeterangan());
            // An empty description hides its view, and it is made visible again otherwise. This
            // matters because a recycled holder may have been hidden by an earlier item.
            if (daftar.getKeterangan().isEmpty()) {
                holder.tvketerangan.setVisibility(View.GONE);
            }
            else {
                holder.tvketerangan.setVisibility(View.VISIBLE);
            }
            // A row without a stored icon key falls back to the wallet glyph. Both cases draw a
            // white 30dp icon.
            if (daftar.getIcon() != null) {
                holder.icicon.setIcon(new IconicsDrawable(context).icon(daftar.getIcon()).color(Color.WHITE).sizeDp(30));
            }
            else {
                holder.icicon.setIcon(new IconicsDrawable(context).icon("faw-wallet").color(Color.WHITE).sizeDp(30));
            }
            // Context.getDrawable(int) exists from API 21. Below that, the coloured circle behind
            // the icon is left as it is and only the amount text is set.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Only the string of TipeMasuk.debet selects the green circle and the debit
                // amount. Every other tipe reaching here, including "kredit", shows red and
                // getKredit.
                if (daftar.getTipe().equals(TipeMasuk.debet.toString())) {
                    holder.rlicon.setBackground(context.getDrawable(R.drawable.ui_circle_green));
                    holder.tvtotal.setText(context.getString(R.string.currency)+" "+formatter.format(daftar.getDebet()));
                }
                else {
                    holder.rlicon.setBackground(context.getDrawable(R.drawable.ui_circle_red));
                    holder.tvtotal.setText(context.getString(R.string.currency)+" "+formatter.format(daftar.getKredit()));
                }
            }
            else {
                if (daftar.getTipe().equals(TipeMasuk.debet.toString())) {
                    holder.tvtotal.setText(context.getString(R.string.currency)+" "+formatter.format(daftar.getDebet()));
                }
                else {
                    holder.tvtotal.setText(context.getString(R.string.currency)+" "+formatter.format(daftar.getKredit()));
                }
            }
            // The listener captures this bind's daftar and is set again on every bind, so a
            // recycled holder always opens the item it currently shows.
            holder.rlklik.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = daftar.getId();
                    String tipeKlik = daftar.getTipe();
                    klikView(id, tipeKlik);
                }
            });
        }
        else if (tipe.equals("biasa") || tipe.equals("penting")) {
            holder.card.setVisibility(View.VISIBLE);
            holder.rlklik.setVisibility(View.GONE);
            String teks = daftar.getKeterangan();
            switch (tipe) {
                case "biasa":
                    holder.ivwarna.setImageResource(R.drawable.ic_baseline_description_24);
                    // Long notes are cut to 48 characters plus "...". A 60-character note shows as
                    // 51 characters. A 49-character note stays whole, even though it would then be
                    // shorter than the cut version of a 50-character note.
                    if (teks.length() >= 50) {
                        teks = teks.substring(0,48)+"...";
                    }
                    break;
                case "penting":
                    holder.ivwarna.setImageResource(R.drawable.ic_baseline_star_24);
                    if (teks.length() >= 50) {
                        teks = teks.substring(0,48)+"...";
                    }
                    break;
            }
            holder.tvlvname.setText(teks);
            // The dialog gets the full, untruncated description and the date reordered the same
            // way as in transaction rows.
            holder.card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int id = daftar.getId();
                    String ket = daftar.getKeterangan();
                    String tanggal = daftar.getTanggal().substring(8,10)+"/"+daftar.getTanggal().substring(5,7)+"/"+daftar.getTanggal().substring(0,4);
                    klikView(id,tanggal,ket);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every child view of both row kinds once per inflated view, so binding can switch
     * between the note and transaction parts without new lookups.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        CardView card;
        TextView tvlvname, tvtanggal, tvref, tvkategori, tvtotal, tvketerangan;
        ImageView ivwarna;
        RelativeLayout rlklik, rlicon;
        IconicsImageView icicon;
        public MyViewHolder(View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            tvlvname = itemView.findViewById(R.id.tvlv_name);
            ivwarna = itemView.findViewById(R.id.iv_warna);
            tvtanggal = itemView.findViewById(R.id.tv_tanggal);
            tvkategori = itemView.findViewById(R.id.tv_kategori);
            tvref = itemView.findViewById(R.id.tv_ref);
            tvtotal = itemView.findViewById(R.id.tv_total);
            tvketerangan = itemView.findViewById(R.id.tv_keterangan);
            rlklik = itemView.findViewById(R.id.rl_klik);
            rlicon = itemView.findViewById(R.id.rl_icon);
            icicon = itemView.findViewById(R.id.ic_icon);
        }
    }

    /**
     * Shows a stored note with its date. The dialog offers Back, Edit (which opens
     * TambahCatatanActivity) and Delete with a nested confirmation.
     */
    private void klikView(int id, String tanggal, String keterangan) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_view_catatan);
        Button btnKembali = dialog.findViewById(R.id.btn_kembali_lldiskon);
        ImageButton ibEdit = dialog.findViewById(R.id.ib_edit_lldiskon);
        ImageButton ibHapus = dialog.findViewById(R.id.ib_hapus_lldiskon);
        TextView tvKeterangan = dialog.findViewById(R.id.tv_keterangan), tvTanggal = dialog.findViewById(R.id.tv_tanggal);
        tvTanggal.setText(tanggal);
        tvKeterangan.setText(keterangan);
        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TambahCatatanActivity.class);
                Bundle b = new Bundle();
                // TambahCatatanActivity receives the note id, the "edit" mode and the calendar as
                // its origin through these extras.
                b.putInt("id",id);
                b.putString("tipe","edit");
                b.putString("tempat",TipeTempat.kalender.toString());
                intent.putExtras(b);
                context.startActivity(intent);
                // The viewer dialog is closed once the editor activity has been started, so
                // returning does not show the old content.
                dialog.dismiss();
            }
        });
        ibHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation reuses the shared layout_standart dialog. Its text input is
                // hidden because only a yes/no choice is needed.
                final Dialog dialogchild = new Dialog(context);
                dialogchild.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogchild.setContentView(R.layout.layout_standart);
                Button btnTambah = dialogchild.findViewById(R.id.btn_tambahmenu_ltpajak), btnKembali = dialogchild.findViewById(R.id.btn_kembali_ltpajak);
                TextInputLayout tilEdit = dialogchild.findViewById(R.id.til_edit_lstandart);
                TextView tvIsi = dialogchild.findViewById(R.id.tv_isi_lstandart), tvHeader = dialogchild.findViewById(R.id.tv_header_lstandart);
                tilEdit.setVisibility(View.GONE);
                tvHeader.setText(R.string.hapus_catatan);
                tvIsi.setText(R.string.yakin_hapus_catatan_ini);
                btnTambah.setText(R.string.delete);
                btnKembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogchild.dismiss();
                    }
                });
                btnTambah.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes by note id with a new helper, shows a toast, and then asks the
                        // calendar screen to reload both its list and its marked dates.
                        dbHelper = new DBHelper(context);
                        dbHelper.hapusCatatan(id);
                        Toast.makeText(context,R.string.catatan_sudah_terhapus,Toast.LENGTH_SHORT).show();
                        // Relies on KalenderActivity.kalenderActivity being set to the live
                        // calendar screen. If it is null, this call throws NullPointerException
                        // after the row has already been deleted.
                        KalenderActivity.kalenderActivity.refreshList();
                        KalenderActivity.kalenderActivity.refreshTanggal();
                        // Both the viewer dialog and the confirmation are closed, so no dialog
                        // keeps showing the deleted note.
                        dialog.dismiss();
                        dialogchild.dismiss();
                    }
                });
                dialogchild.show();
            }
        });
        dialog.show();
    }

    /**
     * Shows one transaction in a dialog. The tipe selects the table: "kredit" reads kredit, and
     * any other value reads debet. Both tables are read with the same column positions.
     */
    private void klikView(int id, String tipe) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_view_daftartransaksi);
        Button btnKembali = dialog.findViewById(R.id.btn_kembali_lldiskon);
        ImageButton ibEdit = dialog.findViewById(R.id.ib_edit_lldiskon);
        ImageButton ibHapus = dialog.findViewById(R.id.ib_hapus_lldiskon);
        TextView tvKeterangan = dialog.findViewById(R.id.tv_keterangan), tvTotal = dialog.findViewById(R.id.tv_total), tvRef = dialog.findViewById(R.id.tv_ref), tvKategori = dialog.findViewById(R.id.tv_kategori), tvTipe = dialog.findViewById(R.id.tv_tipe), tvTanggal = dialog.findViewById(R.id.tv_tanggal);
        SQLiteDatabase db;
        Cursor cursor, cursorKategori;
        dbHelper = new DBHelper(context);
        db = dbHelper.getReadableDatabase();
        // These defaults stay in place when no row matches the id. In that case the dialog shows
        // blank text and a total of 0.
        String keterangan = "", tanggal="", kategori = "", ref = "";
        int jumlah = 0;
        if (tipe.equals("kredit")) {
            // The columns are read by position: 1 is the date, 2 is the time, 3 is the
            // category id, 4 is the total, and 5 is shown as the description. The table's column
            // order must stay that way.
            cursor = db.rawQuery("SELECT * FROM kredit WHERE id_kredit="+id+";", null);
            // A missing row leaves the defaults above in place and skips the category lookup.
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                String tanggalSimpan = cursor.getString(1);
                String waktu = cursor.getString(2);
                int idkategori = cursor.getInt(3);
                jumlah = cursor.getInt(4);
                keterangan = cursor.getString(5);
                // The date is reordered to dd/MM/yyyy, and the time from column 2 is appended after
                // a space.
                tanggal = tanggalSimpan.substring(8,10)+"/"+tanggalSimpan.substring(5,7)+"/"+tanggalSimpan.substring(0,4)+" "+waktu;
                // The category row gives its name from column 1 and its ref code from column 2.
                // These fill the category and ref fields of the dialog.
                cursorKategori = db.rawQuery("SELECT * FROM kategori WHERE id_kategori="+idkategori+";", null);
                if (cursorKategori.getCount() != 0) {
                    cursorKategori.moveToFirst();
                    kategori = cursorKategori.getString(1);
                    ref = cursorKategori.getString(2);
                }
                // This cursor is closed inside the branch because it is only opened when the
                // transaction row exists.
                cursorKategori.close();
            }
        }
        else{
            // Mirrors the kredit branch for debet rows, keying on id_debet with the same column
            // layout and date formatting.
            cursor = db.rawQuery("SELECT * FROM debet WHERE id_debet="+id+";", null);
            if (cursor.getCount() != 0) {
                cursor.moveToFirst();
                String tanggalSimpan = cursor.getString(1);
                String waktu = cursor.getString(2);
                int idkategori = cursor.getInt(3);
                jumlah = cursor.getInt(4);
                keterangan = cursor.getString(5);
                tanggal = tanggalSimpan.substring(8,10)+"/"+tanggalSimpan.substring(5,7)+"/"+tanggalSimpan.substring(0,4)+" "+waktu;
                cursorKategori = db.rawQuery("SELECT * FROM kategori WHERE id_kategori="+idkategori+";", null);
                if (cursorKategori.getCount() != 0) {
                    cursorKategori.moveToFirst();
                    kategori = cursorKategori.getString(1);
                    ref = cursorKategori.getString(2);
                }
                cursorKategori.close();
            }
        }
        // Closes the transaction cursor from whichever branch ran. It is always assigned by one of
        // the two branches.
        cursor.close();
        CurrencyLocale locale = new CurrencyLocale(context);
        // Unlike the list row, which adds a space after the currency string, this joins
        // CurrencyLocale's currency prefix and FormatData.formatRp's formatted amount without a
        // separator.
        String total = locale.getCurrency()+FormatData.formatRp.format(jumlah);
        // Shows the raw tipe string, "debet" or "kredit", as passed from the list row.
        tvTipe.setText(tipe);
        tvTanggal.setText(tanggal);
        tvKeterangan.setText(keterangan);
        tvTotal.setText(total);
        tvKategori.setText(kategori);
        tvRef.setText(ref);
        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TambahTransaksiActivity.class);
                Bundle b = new Bundle();
                b.putInt("id",id);
                b.putString("tipe","edit");
                // TambahTransaksiActivity gets the id, the "edit" mode, the calendar origin, and a
                // jenis of TipeLaporan.debt for "debet" or TipeLaporan.credit for anything else.
                b.putString("jenis",(tipe.equals("debet")) ? TipeLaporan.debt.toString() : TipeLaporan.credit.toString());
                b.putString("tempat",TipeTempat.kalender.toString());
                intent.putExtras(b);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });
        ibHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialogchild = new Dialog(context);
                dialogchild.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogchild.setContentView(R.layout.layout_standart);
                Button btnTambah = dialogchild.findViewById(R.id.btn_tambahmenu_ltpajak), btnKembali = dialogchild.findViewById(R.id.btn_kembali_ltpajak);
                TextInputLayout tilEdit = dialogchild.findViewById(R.id.til_edit_lstandart);
                TextView tvIsi = dialogchild.findViewById(R.id.tv_isi_lstandart), tvHeader = dialogchild.findViewById(R.id.tv_header_lstandart);
                tilEdit.setVisibility(View.GONE);
                // Uses the same layout_standart confirmation as for notes, filled with the
                // transaction delete texts and a yes button.
                tvHeader.setText(context.getResources().getString(R.string.delete));
                tvIsi.setText(context.getResources().getString(R.string.are_you_sure_delete_transaction));
                btnTambah.setText(context.getResources().getString(R.string.yes));
                btnKembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogchild.dismiss();
                    }
                });
                btnTambah.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dbHelper = new DBHelper(context);
                        // This test is on "debet", so any other tipe is deleted through
                        // hapusKredit. The lookup above instead tested "kredit". For the two
                        // values the list produces, both choose the same table.
                        if (tipe.equals("debet")) {
                            dbHelper.hapusDebet(id);
                            Toast.makeText(context,context.getResources().getString(R.string.debt_was_deleted),Toast.LENGTH_SHORT).show();
                        }
                        else {
                            dbHelper.hapusKredit(id);
                            Toast.makeText(context,context.getResources().getString(R.string.credit_was_deleted),Toast.LENGTH_SHORT).show();
                        }
                        // Reloads the calendar list and its marked dates through the static
                        // activity reference, which must be non-null just as in the note delete.
                        KalenderActivity.kalenderActivity.refreshList();
                        KalenderActivity.kalenderActivity.refreshTanggal();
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
