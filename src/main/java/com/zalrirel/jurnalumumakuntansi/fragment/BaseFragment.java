/*
 * Abstract fragment base declaring three hooks that each subclass supplies: initials binds views,
 * terimaData loads data, and klik attaches listeners.
 */
package com.zalrirel.jurnalumumakuntansi.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public abstract void initials(View v);

    public abstract void terimaData();

    public abstract void klik();
}
