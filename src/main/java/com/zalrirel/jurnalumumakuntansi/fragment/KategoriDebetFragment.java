/*
 * Lists categories of type debet. onCreateView stores the instance statically and starts a
 * BillingCheck. It then binds the views, resets the count label to zero, and loads the list
 * through RefreshListKategoriDebet with a query for tipe_kategori 'debet' sorted by name. The
 * floating button opens TambahKategoriDebetActivity in add mode.
 */
package com.zalrirel.jurnalumumakuntansi.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.TambahKategoriDebetActivity;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListKategoriDebet;

import java.util.ArrayList;

public class KategoriDebetFragment extends BaseFragment {

    /**
     * The count label and its value are public; in this class they are only set to zero, in
     * terimaData.
     */
    public TextView tvjumlah;
    public int jumlah;

    /**
     * Reassigned on each onCreateView to the fragment whose view was created last.
     */
    public static KategoriDebetFragment kategoriDebetFragment;

    private LinearLayout llempty;
    private LinearLayout llprogress;
    private FloatingActionButton fabadd;
    private RecyclerView rvkategori;

    private ArrayList<KategoriModel> list;

    private BillingCheck billingCheck;
    private DBHelper dbHelper;

    public ArrayList<KategoriModel> getList() {
        return list;
    }

    public void setList(ArrayList<KategoriModel> list) {
        this.list = list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_kategori_debet, container, false);

        kategoriDebetFragment = this;

        // checkBilling runs before the views are bound; it receives only the activity, not this
        // fragment's views.
        billingCheck = new BillingCheck(getActivity());
        billingCheck.checkBilling();

        initials(v);
        terimaData();
        klik();

        return v;
    }

    @Override
    public void initials(View v) {
        llempty = (LinearLayout) v.findViewById(R.id.ll_empty);
        llprogress = (LinearLayout) v.findViewById(R.id.ll_progress);
        fabadd = (FloatingActionButton) v.findViewById(R.id.fab_add);
        rvkategori = (RecyclerView) v.findViewById(R.id.rv_kategori);
        tvjumlah = (TextView) v.findViewById(R.id.tv_jumlah);
    }

    @Override
    public void terimaData() {
        // The progress row is hidden up front, and the list task is handed the same row.
        llprogress.setVisibility(View.GONE);
        jumlah = 0;
        // The label is the count string followed by 0; jumlah is reset on each terimaData call,
        // which means on each view creation.
        tvjumlah.setText(getActivity().getResources().getString(R.string.count) + "" + jumlah);

        refreshList();
    }

    @Override
    public void klik() {
        fabadd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), TambahKategoriDebetActivity.class);

                Bundle bundle = new Bundle();
                // id 0 with tipe "tambah" is the add-mode pair this fragment sends.
                bundle.putInt("id", 0);
                bundle.putString("tipe", "tambah");
                intent.putExtras(bundle);

                startActivity(intent);
            }
        });
    }

    public void refreshList(){
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvkategori.setLayoutManager(llm);
        rvkategori.setHasFixedSize(true);
        // The WHERE clause is what limits this list to debet categories; the same task class
        // serves the kredit fragment with a different query.
        new RefreshListKategoriDebet(getActivity(), llempty, llprogress, rvkategori, "SELECT * FROM kategori WHERE tipe_kategori='debet' ORDER BY nama_kategori ASC;").execute();
    }
}
