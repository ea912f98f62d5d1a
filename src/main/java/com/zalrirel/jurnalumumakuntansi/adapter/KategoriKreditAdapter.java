/*
 * Shows credit account categories in a RecyclerView with each row's ref and name, without icons.
 * Tapping a row opens the same detail dialog layout as the debit list, with buttons to close it,
 * edit the category, or confirm its deletion in a nested dialog. Deleting removes only the
 * category's kredit rows before the category itself. It then reloads the list through the static
 * KategoriKreditFragment instance, which therefore has to be set while this adapter is used. The
 * DBHelper field is shared by binding and deleting and is replaced on each delete.
 */
package com.zalrirel.jurnalumumakuntansi.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.TambahKategoriKreditActivity;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.KategoriKreditFragment;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class KategoriKreditAdapter extends RecyclerView.Adapter<KategoriKreditAdapter.MyViewHolder> {
    private Context context;
    /**
     * The constructor overwrites this initializer, so the adapter reads the caller's list object
     * directly rather than a copy.
     */
    private ArrayList<KategoriModel> list = new ArrayList<>();
    /**
     * Created in the constructor and replaced in the delete confirmation; binds that run after a
     * delete use the new helper.
     */
    private DBHelper dbHelper;

    public KategoriKreditAdapter(Context context, ArrayList<KategoriModel> list) {
        this.context = context;
        this.list = list;
        dbHelper = new DBHelper(context);
    }

    /**
     * Holds only the three text views and the clickable container of a listview_kategori row;
     * tvjumlah receives the ref and tvlogo repeats the name.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvnama, tvlogo, tvjumlah;
        LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            tvnama = (TextView) view.findViewById(R.id.tv_kategori_lkategori);
            tvlogo = (TextView) view.findViewById(R.id.tv_logokategori_lkategori);
            tvjumlah = (TextView) view.findViewById(R.id.tv_keterangan_lkategori);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);
        }
    }

    @NonNull
    @Override
    public KategoriKreditAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_kategori, parent, false);
        return new KategoriKreditAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull KategoriKreditAdapter.MyViewHolder holder, int position) {
        DecimalFormat formatter = new DecimalFormat("#,##0.###");

        dbHelper.getReadableDatabase();

        // Final so the click listener captures this row's model; rebinding a recycled holder
        // replaces the listener with one for the new row.
        final KategoriModel daftar = list.get(position);

        holder.tvjumlah.setText(daftar.getRef());
        holder.tvnama.setText(daftar.getNama());
        holder.tvlogo.setText(daftar.getNama());

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are read from the captured model at click time and passed to
                // klikView, so no adapter position is needed.
                int id = daftar.getId();
                String nama = daftar.getNama();
                String ref = daftar.getRef();
                String keterangan = daftar.getKeterangan();
                klikView(id, nama, ref, keterangan);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Builds a titleless dialog from layout_view_kategori showing the name, description and ref.
     * The id feeds both edit and delete, while nama appears only in the delete header.
     */
    private void klikView(final int id, final String nama, final String ref,
                          final String keterangan) {
        final android.app.Dialog dialog = new android.app.Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_view_kategori);

        Button kembali = (Button) dialog.findViewById(R.id.btn_kembali_lldiskon);
        ImageButton edit = (ImageButton) dialog.findViewById(R.id.ib_edit_lldiskon);
        ImageButton hapus = (ImageButton) dialog.findViewById(R.id.ib_hapus_lldiskon);
        TextView et_ket = (TextView) dialog.findViewById(R.id.et_keterangan_lldiskon);
        TextView et_nama = (TextView) dialog.findViewById(R.id.et_nama_lldiskon);
        TextView et_ref = (TextView) dialog.findViewById(R.id.et_ref_lldiskon);

        et_nama.setText(nama);
        et_ket.setText(keterangan);
        et_ref.setText(ref);

        kembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing here changes nothing in the database or the list.
                dialog.dismiss();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Editing opens TambahKategoriKreditActivity with the id and tipe "edit" extras, so
                // the account keeps its credit type.
                Intent intent = new Intent(context, TambahKategoriKreditActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id", id);
                bundle.putString("tipe", "edit");
                intent.putExtras(bundle);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        hapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation reuses layout_standart: the text input is hidden, the header
                // reads the delete label plus the name, and the confirm button says yes. Cancel
                // closes only this child dialog.
                final android.app.Dialog dialogchild = new android.app.Dialog(context);
                dialogchild.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogchild.setContentView(R.layout.layout_standart);

                Button tambah = (Button) dialogchild.findViewById(R.id.btn_tambahmenu_ltpajak);
                Button kembali = (Button) dialogchild.findViewById(R.id.btn_kembali_ltpajak);
                TextInputLayout edit = (TextInputLayout)
                        dialogchild.findViewById(R.id.til_edit_lstandart);
                TextView isi = (TextView) dialogchild.findViewById(R.id.tv_isi_lstandart);
                TextView header = (TextView) dialogchild.findViewById(R.id.tv_header_lstandart);


                edit.setVisibility(View.GONE);
                header.setText(context.getResources().getString(R.string.delete) + " " + nama);
                isi.setText(context.getResources().getString(R.string.are_you_sure_delete_account));
                tambah.setText(context.getResources().getString(R.string.yes));

                kembali.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogchild.dismiss();
                    }
                });

                tambah.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Rows in kredit whose idkategori_kredit matches this id are removed, then
                        // the category through hapusKategori.
                        dbHelper.close();
                        // The previous helper is closed just above and a new one stored back in
                        // the field, so this delete and later binds use it.
                        dbHelper = new DBHelper(context);
                        dbHelper.getReadableDatabase().execSQL("DELETE FROM kredit WHERE idkategori_kredit="
                                + id + ";");
                        // The category row goes only after its kredit rows have been deleted.
                        dbHelper.hapusKategori(id);

                        Toast.makeText(context,
                                context.getResources().getString(R.string.account_was_deleted
                                ), Toast.LENGTH_SHORT).show();

                        // Reloads through KategoriKreditFragment's static instance, then closes
                        // both dialogs.
                        KategoriKreditFragment.kategoriKreditFragment.refreshList();
                        dialog.dismiss();
                        dialogchild.dismiss();
                    }
                });

                // Shown over the detail dialog, which stays open until the user confirms or the
                // whole detail dialog is closed.
                dialogchild.show();
            }
        });

        // A new detail dialog is created on every row click.
        dialog.show();
    }
}
