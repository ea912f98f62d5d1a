/*
 * Shows debit account categories in a RecyclerView, one row per KategoriModel with its ref, its
 * name and a white FontAwesome icon. Tapping a row opens a detail dialog through klikView. From
 * there the user can close it, open TambahKategoriDebetActivity in edit mode, or open a nested
 * confirmation dialog that deletes the category together with its linked debet and kredit rows.
 * After a delete the list is reloaded through the static
 * KategoriDebetFragment.kategoriDebetFragment, so that instance has to be set whenever this
 * adapter is in use. The DBHelper field is shared by binding and deleting, and each delete
 * replaces it with a new helper.
 */
package com.zalrirel.jurnalumumakuntansi.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;
import com.mikepenz.iconics.Iconics;
import com.mikepenz.iconics.IconicsDrawable;
import com.mikepenz.iconics.view.IconicsImageView;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.TambahKategoriDebetActivity;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.KategoriDebetFragment;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class KategoriDebetAdapter extends RecyclerView.Adapter<KategoriDebetAdapter.MyViewHolder> {
    private Context context;
    /**
     * The constructor overwrites this initializer, so the adapter reads the caller's own list
     * object rather than a copy, and every bind and the item count read from it.
     */
    private ArrayList<KategoriModel> list = new ArrayList<>();
    /**
     * Created in the constructor and reassigned in the delete confirmation; binds that run after a
     * delete use whichever helper is current.
     */
    private DBHelper dbHelper;

    public KategoriDebetAdapter(Context context, ArrayList<KategoriModel> list) {
        this.context = context;
        this.list = list;
        dbHelper = new DBHelper(context);
    }

    /**
     * Holds the views of one listview_kategori row so they are looked up once per inflated row;
     * tvjumlah receives the ref and tvlogo repeats the name.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView tvnama, tvlogo, tvjumlah;
        LinearLayout linearLayout;

        RelativeLayout rlkategori;
        IconicsImageView icon;

        public MyViewHolder(View view) {
            super(view);
            tvnama = (TextView) view.findViewById(R.id.tv_kategori_lkategori);
            tvlogo = (TextView) view.findViewById(R.id.tv_logokategori_lkategori);
            tvjumlah = (TextView) view.findViewById(R.id.tv_keterangan_lkategori);
            linearLayout = (LinearLayout) view.findViewById(R.id.linearlayout);

            rlkategori = (RelativeLayout) view.findViewById(R.id.rl_icon);
            // Receives the IconicsDrawable built in onBindViewHolder.
            icon = (IconicsImageView) view.findViewById(R.id.ic_icon);
        }
    }

    @NonNull
    @Override
    public KategoriDebetAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_kategori, parent, false);
        return new KategoriDebetAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull KategoriDebetAdapter.MyViewHolder holder, int position) {
        DecimalFormat formatter = new DecimalFormat("#,##0.###");

        dbHelper.getReadableDatabase();

        // The model is final so the click listener below captures it. A recycled holder gets a new
        // listener on its next bind, so a click always acts on the row last bound to that holder.
        final KategoriModel daftar = list.get(position);

        holder.tvjumlah.setText(daftar.getRef());
        holder.tvnama.setText(daftar.getNama());
        holder.tvlogo.setText(daftar.getNama());

        // Iconics is set up and the FontAwesome font registered on every bind, before any
        // IconicsDrawable is built from an icon name.
        Iconics.init(context);
        Iconics.registerFont(new FontAwesome());
        // A category with no stored icon name falls back to "faw-wallet"; both branches draw the
        // icon white at 24dp.
        if (daftar.getIcon() == null) {
            holder.icon.setIcon(new IconicsDrawable(context)
                    .icon("faw-wallet")
                    .color(Color.WHITE)
                    .sizeDp(24));
        } else {
            holder.icon.setIcon(new IconicsDrawable(context)
                    .icon(daftar.getIcon())
                    .color(Color.WHITE)
                    .sizeDp(24));
        }

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The values are read from the captured model when the click happens and handed to
                // klikView, which needs no adapter position.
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
     * Builds a titleless dialog from layout_view_kategori and fills it with the name, description
     * and ref. Only id goes on to the edit screen, and only id and nama are used by the delete
     * path.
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
                // Closing the detail dialog leaves the database untouched.
                dialog.dismiss();
            }
        });

        edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The edit screen is started with the id and tipe "edit", then the detail dialog
                // closes; the list is not refreshed from here.
                Intent intent = new Intent(context, TambahKategoriDebetActivity.class);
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
                // The confirmation reuses layout_standart. Its text input is hidden, the header
                // reads the delete label followed by the name, and the confirm button is
                // relabelled yes. Cancel closes only this child dialog and leaves the detail
                // dialog open.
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
                        // Rows in debet and kredit that point at this category are removed first,
                        // then the category itself through hapusKategori.
                        dbHelper.close();
                        // The previous helper is closed just above and a new one is stored back in
                        // the field, so the deletes below and any later binds use this new helper.
                        dbHelper = new DBHelper(context);
                        dbHelper.getReadableDatabase().execSQL("DELETE FROM debet WHERE idkategori_debet="
                                + id + ";");
                        dbHelper.getReadableDatabase().execSQL("DELETE FROM kredit WHERE idkategori_kredit=?;", new Object[]{id});
                        // hapusKategori runs last, after both dependent deletes have finished.
                        dbHelper.hapusKategori(id);

                        Toast.makeText(context,
                                context.getResources().getString(R.string.account_was_deleted
                                ), Toast.LENGTH_SHORT).show();

                        // The reload happens before the dialogs close, and the detail dialog is
                        // dismissed before the confirmation on top of it.
                        KategoriDebetFragment.kategoriDebetFragment.refreshList();
                        dialog.dismiss();
                        dialogchild.dismiss();
                    }
                });

                // Shown over the detail dialog, which stays open underneath until confirm.
                dialogchild.show();
            }
        });

        // The detail dialog is built fresh on each row click, so nothing from an earlier dialog is
        // reused.
        dialog.show();
    }
}
