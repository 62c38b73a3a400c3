package ru.zenrenix.www.ui;

import android.os.Bundle;

import dagger.hilt.android.AndroidEntryPoint;

/**
 * The crews standing at the parking last asked about, on a screen of their own.
 */
@AndroidEntryPoint(CommonAct.class)
public class CrewsListAct extends Hilt_CrewsListAct {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new CrewsListFragment())
                    .commit();
        }
    }
}
