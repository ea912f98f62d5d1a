/*
 * Shows ledger entries for one account chosen from a spinner. onCreateView stores the instance in
 * a static field, then runs initials, terimaData and klik in that order: terimaData needs the
 * views bound by initials, and the spinner listener set in klik indexes the idkategoriArray that
 * terimaData fills. terimaData reads every kategori row into both the spinner labels and
 * listkategori. refreshList then hands the selected category id, and a period string read from
 * SimpanLaporanActivity, to RefreshListLaporanBukubesar, which fills the list.
 */
package com.zalrirel.jurnalumumakuntansi.fragment;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.SimpanLaporanActivity;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.DaftarTransaksiModel;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.services.RefreshListLaporanBukubesar;

import java.util.ArrayList;

public class BukubesarFragment extends BaseFragment {

    /**
     * Public total views; nothing in this class writes to them.
     */
    public TextView debt;
    public TextView credit;
    public TextView total;

    /**
     * Reassigned on every onCreateView, so it points at the fragment whose view was created last.
     */
    public static BukubesarFragment bukubesarFragment;

    private Spinner spnakun;
    private RecyclerView rvdata;
    private LinearLayout llkosong;
    private ShimmerFrameLayout shimmerFrameLayout;

    private ArrayList<KategoriModel> listkategori;
    private ArrayList<DaftarTransaksiModel> listbukubesar;

    /**
     * Parallel to the spinner labels: idkategoriArray[i] is the kategori id of spinner item i, or
     * a single 0 when the table is empty.
     */
    private int[] idkategoriArray;
    /**
     * Category passed to the list task; stays at its int default 0 until the spinner reports a
     * selection.
     */
    private int idkategori;
    private String tanggal;
    private DBHelper dbHelper;

    public ArrayList<DaftarTransaksiModel> getListbukubesar() {
        return listbukubesar;
    }

    public void setListbukubesar(ArrayList<DaftarTransaksiModel> listbukubesar) {
        this.listbukubesar = listbukubesar;
    }

    public ArrayList<KategoriModel> getListkategori() {
        return listkategori;
    }

    public void setListkategori(ArrayList<KategoriModel> listkategori) {
        this.listkategori = listkategori;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_bukubesar, container, false);

        bukubesarFragment = this;

        initials(v);
        terimaData();
        klik();

        return v;
    }

    @Override
    public void initials(View v) {
        spnakun = (Spinner) v.findViewById(R.id.spn_monthviewledges);
        debt = (TextView) v.findViewById(R.id.tv_debtviewledges);
        credit = (TextView) v.findViewById(R.id.tv_creditviewledges);
        total = (TextView) v.findViewById(R.id.tv_totalviewledges);
        rvdata = (RecyclerView) v.findViewById(R.id.rv_viewledges);
        llkosong = (LinearLayout) v.findViewById(R.id.ll_kosong);
        shimmerFrameLayout = (ShimmerFrameLayout) v.findViewById(R.id.shimmer_view_container);
    }

    @Override
    public void terimaData() {

        dbHelper = new DBHelper(getActivity());
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        listkategori = new ArrayList<>();
        listbukubesar = new ArrayList<>();

        String qr = "SELECT * FROM kategori ORDER BY nama_kategori ASC;";
        Cursor cursor = database.rawQuery(qr, null);

        String[] akun;

        // With no categories the spinner still gets one placeholder label mapped to id 0, so the
        // selection listener's index into idkategoriArray stays in range.
        if (cursor.getCount() == 0) {

            akun = new String[1];
            idkategoriArray = new int[1];
            akun[0] = getResources().getString(R.string.empty_account);
            idkategoriArray[0] = 0;

        } else {
            akun = new String[cursor.getCount()];
            idkategoriArray = new int[cursor.getCount()];
            for (int i = 0; i < cursor.getCount(); i++) {
                cursor.moveToPosition(i);
                // Column order is assumed: 0 id, 1 name, 2 ref, 3 note, 4 type, 5 icon name.
                idkategoriArray[i] = cursor.getInt(0);
                akun[i] = cursor.getString(1);
                // The id and name are read again for the model, so each row fills both arrays and
                // listkategori.
                int iddata = cursor.getInt(0);
                String namakategori = cursor.getString(1);
                String ref = cursor.getString(2);
                String keterangan = cursor.getString(3);
                String tipekategori = cursor.getString(4);
                String icon = cursor.getString(5);

                listkategori.add(new KategoriModel(iddata, namakategori, ref, keterangan, tipekategori, icon));
            }

        }
        cursor.close();

        // akun is never empty here, since both branches size it to at least one entry.
        ArrayAdapter<String> a = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, akun);
        a.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnakun.setAdapter(a);

        // The first load runs with the current idkategori, 0 on a fresh instance; the spinner's
        // own initial selection callback can then start a second load for the first item's id.
        refreshList();
    }

    @Override
    public void klik() {

        spnakun.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i matches the label order built in terimaData, so the id lookup needs
                // no search.
                idkategori = idkategoriArray[i];
                refreshList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    public void refreshList(){
        // Needs SimpanLaporanActivity.simpanLaporanActivity to be non-null whenever a refresh
        // runs, including the first one from terimaData.
        tanggal = SimpanLaporanActivity.simpanLaporanActivity.getTanggal();
        // A fresh layout manager is set on every refresh before the task is started with the same
        // views.
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        rvdata.setLayoutManager(llm);
        rvdata.setHasFixedSize(true);
        new RefreshListLaporanBukubesar(getActivity(), llkosong, shimmerFrameLayout, rvdata, idkategori, tanggal).execute();
    }
}
