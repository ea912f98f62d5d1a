/*
 * Feeds a ListView of categories, each with a checkbox, and tracks which ones the user has ticked.
 * getView reuses row views through the ViewHolder stored as the view tag. It stripes the rows and
 * derives each checkbox's tick from listfilter, the adapter's own record of chosen categories.
 * Ticking adds a copy of the category to listfilter, and unticking removes entries with the same
 * id. After each change the whole list goes to LabaRugiFragment.labaRugiFragment.setListfilter, so
 * that static instance must exist before any box is toggled.
 */
package com.zalrirel.jurnalumumakuntansi.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalrirel.jurnalumumakuntansi.R;
import com.zalrirel.jurnalumumakuntansi.database.DBHelper;
import com.zalrirel.jurnalumumakuntansi.fragment.LabaRugiFragment;
import com.zalrirel.jurnalumumakuntansi.model.KategoriModel;

import java.util.ArrayList;

public class PilihLabarugiAdapter extends BaseAdapter {
    private Context context;
    /**
     * Categories to display, one row each; getCount and getItem read it directly.
     */
    private ArrayList<KategoriModel> ledgeslist;
    private int layout;
    private DBHelper dbHelper;
    /**
     * Chosen categories. It starts empty for each new adapter, and only the checkbox listener
     * changes it.
     */
    private ArrayList<KategoriModel> listfilter = new ArrayList<>();

    public PilihLabarugiAdapter(Context context, int layout, ArrayList<KategoriModel> ledgeslist) {
        this.context = context;
        this.layout = layout;
        this.ledgeslist = ledgeslist;
    }

    @Override
    public int getCount() {
        return ledgeslist.size();
    }

    @Override
    public Object getItem(int position) {
        return ledgeslist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        //object dari ledgesview untuk menampung data dari ledgeslist
        ViewHolder LVledges;
        // A row is inflated only when no recycled view is passed in; the holder kept in the tag
        // saves the findViewById calls on later reuse.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listview_kategori_labarugi, null);
            LVledges = new ViewHolder();
            LVledges.nama = convertView.findViewById(R.id.lvtv_akunledges);
            LVledges.no = convertView.findViewById(R.id.lvtv_noledges);
            LVledges.cbpilih = convertView.findViewById(R.id.cb_pilihbukubesar);
            LVledges.linearLayout = convertView.findViewById(R.id.linearlayout);
            convertView.setTag(LVledges);
        } else {
            LVledges = (ViewHolder) convertView.getTag();
        }
        // Final so the listener below captures this row's category rather than whatever the row
        // shows later.
        final KategoriModel acc = ledgeslist.get(position);
        // Even positions get the divider colour and odd ones white, reset on every call so reused
        // rows are restriped.
        if (position % 2 == 0) {
            LVledges.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.divider));
        } else {
            LVledges.linearLayout.setBackgroundColor(Color.WHITE);
        }
        LVledges.nama.setText(acc.getNama());
        LVledges.no.setText(acc.getRef());
        // A reused row shows the tick of its own account, set before its listener is attached.
        LVledges.cbpilih.setOnCheckedChangeListener(null);
        // Ticks the box if any chosen entry has this category's id; with chosen ids 3 and 7, a row
        // for id 7 comes out ticked and one for id 5 unticked.
        boolean dipilih = false;
        for (KategoriModel pilihan : listfilter) {
            dipilih = dipilih || pilihan.getId() == acc.getId();
        }
        LVledges.cbpilih.setChecked(dipilih);

        LVledges.cbpilih.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                String nameledgers = acc.getNama();
                int idledger = acc.getId();

                // Reads the button's current state, which matches the isChecked argument.
                if (buttonView.isChecked()) {
                    // Stores a new KategoriModel built from acc's fields, so membership has to be
                    // judged by id rather than by object.
                    listfilter.add(new KategoriModel(idledger, nameledgers, acc.getRef(), acc.getKeterangan(), acc.getTipe(), acc.getIcon()));
                } else {
                    // Walks the chosen list and drops entries whose id matches the unticked
                    // category.
                    for (int i = 0; i < listfilter.size(); i++) {

                        if (listfilter.get(i).getId() == idledger) {
                            listfilter.remove(i);
                        }
                    }
                }

                // Sends the full current selection after every toggle, not just the category that
                // changed.
                LabaRugiFragment.labaRugiFragment.setListfilter(listfilter);

            }
        });

        return convertView;
    }

    private class ViewHolder {
        TextView nama;
        TextView no;
        CheckBox cbpilih;
        LinearLayout linearLayout;
    }
}
