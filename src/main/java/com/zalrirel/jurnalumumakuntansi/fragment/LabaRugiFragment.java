/*
 * Builds a profit-and-loss screen. The user picks expense and revenue categories through a dialog.
 * For each picked category, the fragment sums that category's debet or kredit amounts whose date
 * text contains the activity's current tanggal. onCreateView must run initials before terimaData,
 * since terimaData writes to the bound TextViews and the refresh methods set adapters on the bound
 * ListViews. klikTambah opens the picker and, on confirm, copies listfilter into listfilterBeban
 * or listfilterPendapatan and reruns the matching refresh. Both refresh methods share totalbeban,
 * totalpendapatan and total, so each one recomputes the net figure from its own fresh total and
 * the other list's last total.
 */
package com.zalrirel.jurnalumumakuntansi.fragment;

import android.app.Dialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.SimpanLaporanActivity;
import com.zalrirel.jurnalumumakuntansi.adapter.LaporanLabarugiAdapter;
import com.zalrirel.jurnalumumakuntansi.adapter.PilihLabarugiAdapter;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;
import com.zalrirel.jurnalumumakuntansi.model.LaporanLabarugiModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LabaRugiFragment extends BaseFragment {

    /**
     * Set to the newest instance in onCreateView so other classes can reach this fragment's public
     * views, totals and lists; it holds only the last fragment created.
     */
    public static LabaRugiFragment labaRugiFragment;
    private LinearLayout ll3;
    public TextView tvlababersih;
    private ScrollView scvhomefrag;
    public TextView tvjumlahbeban;
    private ImageView ivtambahbeban;
    public TextView tvjumlahpendapatan;
    private ImageView ivtambahpendapatan;
    private ListView lvbeban;
    private LinearLayout lltambahbeban;
    private ListView lvpendapatan;
    private LinearLayout lltambahpendapatan;
    public TextView tvkosongbeban;
    public TextView tvkosongpendapatan;

    /**
     * Created in terimaData before the first refresh; the refresh methods format with it, so they
     * must not run before terimaData.
     */
    private DecimalFormat formatRp;

    private DBHelper dbHelper;
    private ArrayList<KategoriModel> listfilter;
    // The accounts chosen for each list; listfilter holds the choice of the open dialog.
    private ArrayList<KategoriModel> listfilterBeban, listfilterPendapatan;
    private String tanggal;
    /**
     * Sum of the rows in listbeban, kept so refreshListPendapatan can compute the net figure
     * without querying expenses again; totalpendapatan plays the same part for refreshListBeban.
     */
    private int totalbeban;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Net profit, totalpendapatan minus totalbeban, rewritten by both refresh methods; setTotal
     * changes only this field and does not update tvlababersih.
     */
    private int total;
    private int totalpendapatan;
    private ArrayList<LaporanLabarugiModel> listbeban;
    private ArrayList<LaporanLabarugiModel> listpendapatan;

    /**
     * Returns the list built by the last refreshListBeban call; each refresh allocates a new list,
     * so a caller holding an old reference will not see later results.
     */
    public ArrayList<LaporanLabarugiModel> getListbeban() {
        return listbeban;
    }

    public ArrayList<LaporanLabarugiModel> getListpendapatan() {
        return listpendapatan;
    }

    /**
     * Replaces the list that the confirm button of an open dialog will copy; klikTambah sets
     * listfilter to a new empty list each time a dialog opens, so a replacement must come after
     * that.
     */
    public void setListfilter(ArrayList<KategoriModel> listfilter) {
        this.listfilter = listfilter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_laba_rugi, container, false);
        labaRugiFragment = this;
        initials(view);
        terimaData();
        klik();
        return view;
    }

    @Override
    public void initials(View view) {
        ll3 = view.findViewById(R.id.ll3);
        tvlababersih = view.findViewById(R.id.tv_lababersih);
        scvhomefrag = view.findViewById(R.id.scv_homefrag);
        tvjumlahbeban = view.findViewById(R.id.tv_jumlahbeban);
        ivtambahbeban = view.findViewById(R.id.iv_tambahbeban);
        tvjumlahpendapatan = view.findViewById(R.id.tv_jumlahpendapatan);
        ivtambahpendapatan = view.findViewById(R.id.iv_tambahpendapatan);
        lvbeban = view.findViewById(R.id.lv_beban);
        lltambahbeban = view.findViewById(R.id.ll_tambahbeban);
        lvpendapatan = view.findViewById(R.id.lv_pendapatan);
        lltambahpendapatan = view.findViewById(R.id.ll_tambahpendapatan);
        tvkosongbeban = view.findViewById(R.id.tv_kosongbeban);
        tvkosongpendapatan = view.findViewById(R.id.tv_kosongpendapatan);
    }

    @Override
    public void terimaData() {
        dbHelper = new DBHelper(getActivity());
        formatRp = new DecimalFormat("#,##0.###");
        // All three fields start as the same empty list, so both sections start with no rows and
        // show their empty-state text; klikTambah later gives listfilter a new list, which leaves
        // both filters pointing at the old one.
        listfilter = new ArrayList<>();
        listfilterBeban = listfilter;
        listfilterPendapatan = listfilter;

        // Totals are zeroed before the refreshes because refreshListBeban runs first and reads
        // totalpendapatan to compute the net figure.
        totalbeban = 0;
        totalpendapatan = 0;
        tvjumlahbeban.setText(getString(R.string.currency)+" 0");
        tvjumlahpendapatan.setText(getString(R.string.currency)+" 0");
        tvlababersih.setText(getString(R.string.currency)+" 0");
        // Expenses first, then revenue: the second call sees the first call's totalbeban, so total
        // ends up correct.
        refreshListBeban();
        refreshListPendapatan();
    }

    @Override
    public void klik() {
        // The row and the icon of each section open the same dialog, told apart only by the jenis
        // string.
        lltambahbeban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klikTambah("beban");
            }
        });
        ivtambahbeban.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikTambah("beban");
            }
        });
        lltambahpendapatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                klikTambah("pendapatan");
            }
        });
        ivtambahpendapatan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                klikTambah("pendapatan");
            }
        });
    }
    /**
     * Shows a non-cancelable picker listing every kategori row sorted by name; only the back or
     * confirm button closes it. jenis sets the title and decides which filter and list the confirm
     * button updates: "beban" selects expenses, and any other value selects revenue.
     */
    private void klikTambah(final String jenis){
        final Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.layout_pilih_kategori);

        LinearLayout llkosong = (LinearLayout) dialog.findViewById(R.id.ll_kosong);
        TextView tvkosong = (TextView) dialog.findViewById(R.id.tv_kosong);
        LinearLayout ll3 = (LinearLayout) dialog.findViewById(R.id.ll3);
        Button btntambahkategori = (Button) dialog.findViewById(R.id.btn_tambah_ltjenis);
        Button btnkembali = (Button) dialog.findViewById(R.id.btn_kembali_ltjenis);
        ListView lvbukubesar = (ListView) dialog.findViewById(R.id.lv_bukubesar);
        TextView tvjudul = dialog.findViewById(R.id.tv_judul);
        if(jenis.equals("beban")){
            tvjudul.setText(getResources().getString(R.string.add_expenses));
        }else{
            tvjudul.setText(getResources().getString(R.string.add_revenue));
        }
        // If nothing replaces or fills this list before confirm, the chosen section gets an empty
        // filter and its rows are cleared.
        listfilter = new ArrayList<>();
        SQLiteDatabase databases = dbHelper.getReadableDatabase();
        Cursor cursor = databases.rawQuery("SELECT * FROM kategori ORDER BY nama_kategori ASC;", null);
        ArrayList<KategoriModel> listkode = new ArrayList<>();
        // When kategori has no rows, ll_kosong is shown and the adapter gets an empty list.
        if(cursor.getCount()==0){
            llkosong.setVisibility(View.VISIBLE);
        }else{
            llkosong.setVisibility(View.GONE);
            while (cursor.moveToNext()){
                // Columns are read by position, so this depends on kategori's column order
                // matching the KategoriModel constructor's argument order.
                int id = cursor.getInt(0);
                String nama = cursor.getString(1);
                String ref = cursor.getString(2);
                String keterangan = cursor.getString(3);
                String tipe = cursor.getString(4);
                String icon = cursor.getString(5);
                listkode.add(new KategoriModel(id,nama,ref,keterangan,tipe,icon));
            }
        }
        cursor.close();

        PilihLabarugiAdapter pilihkategoriAdapterDialog = new PilihLabarugiAdapter(getActivity(),R.layout.listview_kategori_labarugi, listkode);
        lvbukubesar.setAdapter(pilihkategoriAdapterDialog);

        btnkembali.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        btntambahkategori.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the list for the chosen jenis is refreshed.
                if(jenis.equals("beban")){
                    // Assigns the list reference itself, not a copy, so later changes to
                    // listfilter's contents also reach this filter until the next dialog replaces
                    // listfilter.
                    listfilterBeban = listfilter;
                    refreshListBeban();
                }else{
                    listfilterPendapatan = listfilter;
                    refreshListPendapatan();
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Rebuilds the expense list from scratch. There is one row per category in listfilterBeban, holding
     * that category's debet sum for the current tanggal. The net profit is also recomputed, using
     * whatever totalpendapatan currently holds.
     */
    public void refreshListBeban(){
        listbeban = new ArrayList<>();
        // Depends on SimpanLaporanActivity.simpanLaporanActivity already pointing at a live
        // activity. The date is matched as a substring: with tanggal "05", the pattern "%05%"
        // matches any tanggal_debet containing 05 anywhere.
        tanggal = SimpanLaporanActivity.simpanLaporanActivity.getTanggal();
        dbHelper = new DBHelper(getActivity());
        SQLiteDatabase databases = dbHelper.getWritableDatabase();
        int jumlah;
        int id;
        String nama;
        for(int i=0; i<listfilterBeban.size(); i++){
            nama = listfilterBeban.get(i).getNama();
            id = listfilterBeban.get(i).getId();
            Cursor cursor = databases.rawQuery("SELECT SUM(IFNULL(total_debet,0)) FROM debet WHERE " +
                    "idkategori_debet="+id+" AND tanggal_debet LIKE ?;",new String[]{"%"+tanggal+"%"});
            // An aggregate SUM without GROUP BY returns a single row, so each category in
            // listfilterBeban gets an entry here.
            if(cursor.getCount()!=0) {
                cursor.moveToFirst();
                // The sum is read as an int, so it must fit in int range.
                jumlah = cursor.getInt(0);
                listbeban.add(new LaporanLabarugiModel(id,nama, jumlah));
            }
            cursor.close();
        }
        // Reset before summing so a refresh never adds onto the previous total.
        totalbeban = 0;
        // The empty-state text depends on listfilterBeban being empty, not on the sums. A category
        // whose sum is 0 still shows up as a row.
        if(listfilterBeban.size() == 0){
            tvkosongbeban.setVisibility(View.VISIBLE);
        }else {
            tvkosongbeban.setVisibility(View.GONE);
            for(int i=0;i<listbeban.size();i++){
                totalbeban = totalbeban + listbeban.get(i).getTotal();
            }
        }
        LaporanLabarugiAdapter labarugiAdapter = new LaporanLabarugiAdapter(getActivity(), R.layout.listview_laporan_labarugi,
                listbeban);
        lvbeban.setAdapter(labarugiAdapter);
        // Uses the revenue total from the last refreshListPendapatan call. For example,
        // totalpendapatan 500000 and totalbeban 200000 give total 300000, shown with grouped
        // thousands such as 300,000 in a locale that groups with commas.
        total =totalpendapatan - totalbeban;
        tvjumlahbeban.setText(getString(R.string.currency)+" "+formatRp.format(totalbeban));
        tvlababersih.setText(getString(R.string.currency)+" "+formatRp.format(total));
        // Called after setAdapter so the height is measured from the new rows.
        setListViewHeightBasedOnChildren(lvbeban);
    }
    /**
     * Mirror of refreshListBeban for revenue: sums total_kredit from the kredit table for each
     * category in listfilterPendapatan, then recomputes total with the current totalbeban.
     */
    public void refreshListPendapatan(){
        listpendapatan = new ArrayList<>();
        tanggal = SimpanLaporanActivity.simpanLaporanActivity.getTanggal();
        dbHelper = new DBHelper(getActivity());
        SQLiteDatabase databases = dbHelper.getWritableDatabase();
        int jumlah;
        int id;
        String nama;
        for(int i=0; i<listfilterPendapatan.size(); i++){
            nama = listfilterPendapatan.get(i).getNama();
            id = listfilterPendapatan.get(i).getId();
            Cursor cursor = databases.rawQuery("SELECT SUM(IFNULL(total_kredit,0)) FROM kredit WHERE " +
                    "idkategori_kredit="+id+" AND tanggal_kredit LIKE ?;",new String[]{"%"+tanggal+"%"});
            if(cursor.getCount()!=0) {
                cursor.moveToFirst();
                jumlah = cursor.getInt(0);
                listpendapatan.add(new LaporanLabarugiModel(id,nama, jumlah));
            }
            cursor.close();
        }
        totalpendapatan = 0;
        if(listfilterPendapatan.size() == 0){
            tvkosongpendapatan.setVisibility(View.VISIBLE);
        }else {
            tvkosongpendapatan.setVisibility(View.GONE);
            for(int i=0;i<listpendapatan.size();i++){
                totalpendapatan = totalpendapatan + listpendapatan.get(i).getTotal();
            }
        }
        LaporanLabarugiAdapter labarugiAdapter = new LaporanLabarugiAdapter(getActivity(), R.layout.listview_laporan_labarugi,
                listpendapatan);
        lvpendapatan.setAdapter(labarugiAdapter);
        total =totalpendapatan - totalbeban;
        tvjumlahpendapatan.setText(getString(R.string.currency)+" "+formatRp.format(totalpendapatan));
        tvlababersih.setText(getString(R.string.currency)+" "+formatRp.format(total));
        setListViewHeightBasedOnChildren(lvpendapatan);
    }

    /**
     * Sets the list's height to the sum of its measured rows plus the dividers between them, so
     * the ListView shows every row at once instead of scrolling inside itself. For example, three
     * 48 px rows with a 1 px divider give 144 + 2 = 146 px. With no adapter it returns and leaves
     * the height unchanged.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            return;
        }
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row view is passed back as the convert view, so the adapter may reuse
            // one view for every measurement.
            view = listAdapter.getView(i, view, listView);
            if (i == 0)
                view.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds count - 1 dividers, since dividers sit only between rows.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
    }
}
