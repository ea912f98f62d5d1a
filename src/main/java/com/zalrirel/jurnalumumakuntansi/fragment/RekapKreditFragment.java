package com.zalrirel.jurnalumumakuntansi.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.RekapActivity;
import com.zalrirel.jurnalumumakuntansi.billing.BillingCheck;
import com.zalrirel.jurnalumumakuntansi.model.RekapModel;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListRekapKredit;

import java.util.ArrayList;

/**
 * Untuk menampilkan rekap kredit
 */
public class RekapKreditFragment extends BaseFragment {

    /**
     * Static handle to the latest created instance, set in onCreateView; it holds on to that
     * fragment until replaced.
     */
    public static RekapKreditFragment rekapKreditFragment;
    private String tanggal;
    private LinearLayout llkosong, llprogress;
    private RecyclerView rvrekapbarang;
    private ArrayList<RekapModel> list = new ArrayList<>();
    public TextView tvtotallyrtotal, tvqtylyrtotal;
    private InterstitialAd mInterstitialAd;
    private BillingCheck billingCheck;

    public ArrayList<RekapModel> getList() {
        return list;
    }

    public void setList(ArrayList<RekapModel> list) {
        this.list = list;
    }

    public RekapKreditFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_rekap_kredit, container, false);
        // Assigned before any list work so code elsewhere can reach this fragment's total views
        // while the list loads.
        rekapKreditFragment = this;
        // Inisialisai admob
        MobileAds.initialize(getActivity(), getResources().getString(R.string.id_app_admob));
        mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_admob));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Total billing check variable
        billingCheck = new BillingCheck(getActivity());
        // The result of this check is not read anywhere in this class.
        billingCheck.checkBilling();
        // Menginisialisasi semua view
        initials(view);
        // Menerima dan fungsi untuk list
        terimaData();
        // Klik-klik
        klik();
        return view;
    }

    /**
     * Must run before terimaData, since refreshList uses rvrekapbarang, llkosong and llprogress.
     */
    @Override
    public void initials(View view) {
        llkosong = (LinearLayout) view.findViewById(R.id.ll_kosong);
        llprogress = (LinearLayout) view.findViewById(R.id.ll_progress);
        tvtotallyrtotal = (TextView)view.findViewById(R.id.tv_total_lyrtotal);
        tvqtylyrtotal = (TextView)view.findViewById(R.id.tv_qty_lyrtotal);
        rvrekapbarang = (RecyclerView)view.findViewById(R.id.rv_rekapbarang);
    }

    @Override
    public void terimaData() {
        // The progress view starts hidden; RefreshListRekapKredit receives it and controls it from
        // then on.
        llprogress.setVisibility(View.GONE);
        refreshList();
    }

    @Override
    public void klik() {

    }

    /**
     * Reads the tanggal field of RekapActivity.rekapDataActivity directly, where the debit
     * fragment uses getTanggal; that activity must exist first.
     */
    public void refreshList(){
        // Ambil tanggal dari rekap activity
        tanggal = RekapActivity.rekapDataActivity.tanggal;
        // Inisialisasi linearlayout manager untuk recyclerview
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL,false);
        rvrekapbarang.setLayoutManager(linearLayoutManager);
        /*
            If each item of RecyclerView has fixed height & width
            and you are sure that content of the adapter doesn't change its
            size (number of items of the list) at runtime, you can set
            RecyclerView.setHasFixedSize(true).
         */
        rvrekapbarang.setHasFixedSize(true);
        // Service Refresh list
        new RefreshListRekapKredit(getActivity(), llkosong, llprogress, rvrekapbarang, tanggal).execute();
    }
}
