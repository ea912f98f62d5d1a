/*
 * Shows saved notes in a RecyclerView list. Each row gives a dd/MM/yyyy date, a shortened
 * description and an icon chosen by the note's type. Tapping a row opens a dialog with the full
 * text and three actions: go back, open TambahCatatanActivity in edit mode for that id, or delete
 * after a second confirmation dialog. A delete goes through DBHelper.hapusCatatan and then asks
 * CatatanActivity.catatanActivity to refresh its list, so that static reference must point at a
 * live activity whenever a delete is confirmed.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.zalrirel.jurnalumumakuntansi.CatatanActivity;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.TambahCatatanActivity;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.CatatanModel;
import com.zalrirel.jurnalumumakuntansi.utils.TipeTempat;

import java.util.ArrayList;

public class CatatanAdapter extends RecyclerView.Adapter<CatatanAdapter.MyViewHolder> {

    /**
     * The empty initial list is replaced by the constructor's argument, so the rows and the item
     * count come straight from the caller's list.
     */
    private ArrayList<CatatanModel> list = new ArrayList<>();
    private Context context;
    /**
     * Created in the constructor, then replaced by a new DBHelper each time a delete is confirmed.
     */
    private DBHelper dbHelper;

    public CatatanAdapter(Context context, ArrayList<CatatanModel> list) {
        this.context = context;
        this.list = list;
        dbHelper = new DBHelper(context);
    }

    /**
     * Caches the row's card, date text, description text and type icon so that binding does not
     * search the view tree again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{
        CardView card;
        TextView tvtanggal, tvlvname;
        ImageView ivwarna;

        public MyViewHolder(View view) {
            super(view);
            card = view.findViewById(R.id.card);
            tvtanggal = view.findViewById(R.id.tvlv_tanggal);
            tvlvname = view.findViewById(R.id.tvlv_name);
            ivwarna = view.findViewById(R.id.iv_warna);
        }
    }

    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view;

        view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_catatan,
                    parent, false);

            return new MyViewHolder(view);
    }

    public void onBindViewHolder(MyViewHolder holder,final int position){

        final CatatanModel daftar = list.get(position);

        String keterangan = daftar.getKeterangan();
        String tipe = daftar.getTipe();
        // Rearranges a stored date of the form yyyy-MM-dd into dd/MM/yyyy by fixed character
        // positions, so a stored date shorter than ten characters makes substring throw.
        final String tanggal = daftar.getTanggal().substring(8,10)+"/"+daftar.getTanggal().substring(5,7)+"/"+daftar.getTanggal().substring(0,4);

        // Only biasa and penting set an icon and shorten the text. Any other type leaves the text
        // whole and the icon as this recycled holder last had it, and a null type throws in the
        // switch.
        switch (tipe){
            case "biasa":
                holder.ivwarna.setImageResource(R.drawable.ic_baseline_description_24);
                // A description of 50 characters or more is cut to its first 48 characters plus
                // three dots, so a 60-character text shows as 51 characters, while one of 49
                // characters is shown whole.
                if(keterangan.length() >= 50){
                    keterangan = keterangan.substring(0,48)+"...";
                }
                break;
            case "penting":
                holder.ivwarna.setImageResource(R.drawable.ic_baseline_star_24);
                if(keterangan.length() >= 50){
                    keterangan = keterangan.substring(0,48)+"...";
                }
                break;
        }

        holder.tvtanggal.setText(tanggal);
        holder.tvlvname.setText(keterangan);

        // The listener reads daftar when it is clicked and passes the full, untruncated
        // description to the dialog rather than the shortened row text.
        holder.card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int id = daftar.getId();
                String keterangan = daftar.getKeterangan();
                String tanggal = daftar.getTanggal().substring(8,10)+"/"+daftar.getTanggal().substring(5,7)+"/"+daftar.getTanggal().substring(0,4);

                klikView(id,tanggal,keterangan);
            }
        });

        // Rows alternate colours by adapter position: odd positions (1, 3, ...) take the divider
        // colour and even ones take white. Both branches set a colour because holders are recycled
        // between positions.
        if((position % 2) == 1){
            holder.card.setBackgroundColor(context.getResources().getColor(R.color.divider));
        }else{
            holder.card.setBackgroundColor(Color.WHITE);
        }

    }

    public int getItemCount(){
        return list.size();
    }

    /**
     * Builds and shows a title-less detail dialog for one note; id is kept so the edit and delete
     * actions can use it.
     */
    private void klikView(final int id,String tanggal,String keterangan){
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.layout_view_catatan);

        Button btnKembali   =  dialog.findViewById(R.id.btn_kembali_lldiskon);
        ImageButton ibEdit  =  dialog.findViewById(R.id.ib_edit_lldiskon);
        ImageButton ibHapus =  dialog.findViewById(R.id.ib_hapus_lldiskon);

        TextView tvKeterangan   = dialog.findViewById(R.id.tv_keterangan);
        TextView tvTanggal      = dialog.findViewById(R.id.tv_tanggal);

        tvTanggal.setText(tanggal);
        tvKeterangan.setText(keterangan);

        btnKembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with id, tipe "edit" and the catatan place marker, then
                // dismisses the detail dialog after the activity has been started.
                Intent intent = new Intent(context,TambahCatatanActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("id",id);
                bundle.putString("tipe","edit");
                bundle.putString("tempat",TipeTempat.catatan.toString());
                intent.putExtras(bundle);
                context.startActivity(intent);
                dialog.dismiss();
            }
        });

        ibHapus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirmation reuses the shared layout_standart dialog, hiding its input
                // field and relabelling the header, the body and the button for deleting.
                final Dialog dialogchild = new Dialog(context);
                dialogchild.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogchild.setContentView(R.layout.layout_standart);

                final Button btnHapus           = dialogchild.findViewById(R.id.btn_tambahmenu_ltpajak);
                final Button btnBatal           = dialogchild.findViewById(R.id.btn_kembali_ltpajak);
                final TextInputLayout tilEdit   = dialogchild.findViewById(R.id.til_edit_lstandart);
                final TextView tvIsi            = dialogchild.findViewById(R.id.tv_isi_lstandart);
                final TextView tvHeader         = dialogchild.findViewById(R.id.tv_header_lstandart);

                tilEdit.setVisibility(View.GONE);
                tvHeader.setText(R.string.hapus_catatan);
                tvIsi.setText(R.string.yakin_hapus_catatan_ini);
                btnHapus.setText(R.string.delete);

                btnBatal.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogchild.dismiss();
                    }
                });

                btnHapus.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Deletes the row with this id and shows a toast. It then refreshes the
                        // list through the activity's static instance and closes both the
                        // confirmation dialog and the detail dialog beneath it.
                        dbHelper = new DBHelper(context);
                        dbHelper.hapusCatatan(id);
                        Toast.makeText(context, R.string.catatan_sudah_terhapus,Toast.LENGTH_SHORT).show();
                        CatatanActivity.catatanActivity.refreshList();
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
