/*
 * Shows a balance-sheet list for the date held by SimpanLaporanActivity. onCreateView stores the
 * instance in neracaFragment, binds the views, then calls terimaData, which empties listneraca and
 * calls refreshList. refreshList sets up a vertical RecyclerView and starts
 * RefreshListLaporanNeraca. It passes the empty-state layout, the shimmer container, the
 * RecyclerView, the sorted kategori query and the date, and leaves filling the list to that class.
 */
package com.zalrirel.jurnalumumakuntansi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.ads.InterstitialAd;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.SimpanLaporanActivity;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.LaporanNeracaModel;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListLaporanNeraca;

import java.util.ArrayList;

public class NeracaFragment extends BaseFragment {

    /**
     * Points at the newest instance so other classes can call refreshList or read its public
     * views; only the last fragment created is kept.
     */
    public static NeracaFragment neracaFragment;
    private LinearLayout ll3;
    public TextView tvtotalkreditlyrtotal;
    public TextView tvtotaldebitlyrtotal;
    private RecyclerView rvpengeluaran;
    private LinearLayout llkosong;
    public TextView tvkosong;
    public TextView tvketerangankeluarfrag;
    private DBHelper dbHelper;
    private ArrayList<LaporanNeracaModel> listneraca;
    private String tanggal;
    private InterstitialAd mInterstitialAd;

    private ShimmerFrameLayout shimmerFrameLayout;

    /**
     * terimaData resets listneraca to an empty list, and this class never adds to it, so its
     * contents come from setListneraca or from changes made through the returned reference.
     */
    public ArrayList<LaporanNeracaModel> getListneraca() {
        return listneraca;
    }

    public void setListneraca(ArrayList<LaporanNeracaModel> listneraca) {
        this.listneraca = listneraca;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_neraca, container, false);
        neracaFragment = this;
        initials(view);
        terimaData();
        klik();
        return view;
    }

    @Override
    public void initials(View view) {
        ll3 = view.findViewById(R.id.ll3);
        tvtotalkreditlyrtotal = view.findViewById(R.id.tv_totalkredit_lyrtotal);
        tvtotaldebitlyrtotal = view.findViewById(R.id.tv_totaldebit_lyrtotal);
        rvpengeluaran = view.findViewById(R.id.rv_pengeluaran);
        llkosong = view.findViewById(R.id.ll_kosong);
        tvkosong = view.findViewById(R.id.tv_kosong);
        tvketerangankeluarfrag = view.findViewById(R.id.tv_keterangan_keluarfrag);
        shimmerFrameLayout = view.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public void terimaData() {
        listneraca = new ArrayList<LaporanNeracaModel>();
        refreshList();
    }

    /**
     * Rereads tanggal and starts a new task on each call, so it can be called again to reload for
     * a changed date; the layout manager is replaced each time too.
     */
    public void refreshList(){
        tanggal = SimpanLaporanActivity.simpanLaporanActivity.getTanggal();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        rvpengeluaran.setLayoutManager(linearLayoutManager);
        rvpengeluaran.setHasFixedSize(true);
        new RefreshListLaporanNeraca(getActivity(), llkosong,shimmerFrameLayout, rvpengeluaran, "SELECT * FROM kategori ORDER BY nama_kategori ASC;",tanggal).execute();
    }

    /**
     * Left empty; this screen wires no listeners of its own.
     */
    @Override
    public void klik() {
    }
}
