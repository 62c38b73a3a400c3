/*
 * Shows parking spots as pages of buttons in a ViewPager, with a grid size taken from preferences
 * according to the screen rotation. onViewCreated builds the adapter from Core's parking list,
 * restores the last stored page on a fresh start and subscribes to Core.updateParkingSubject, so
 * each update rebuilds or refreshes the pager on the main thread. onDestroyView drops that
 * subscription and stores the current page for next time. A button tap reads the ParkingItem from
 * the button's tag, routes to that parking's orders and sends a park info request.
 */
package ru.zenrenix.www.ui.fragments;

import dagger.hilt.android.AndroidEntryPoint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.Preferences;
import ru.zenrenix.www.R;
import ru.zenrenix.www.core.data.analytics.AnalyticsProvider;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;
import ru.zenrenix.www.misc.ParkingItem;

@AndroidEntryPoint(CommonFragment.class)
public class ParkFragment extends Hilt_ParkFragment {

    @Inject
    MainActivityRouter mainActivityRouter;

    @Inject
    AnalyticsProvider analyticsProvider;

    ViewPager viewPager;
    ParkingAdapter parkingAdapter;
    /**
     * Grid size filled by setDisplayParams; both stay zero until it runs.
     */
    private int parkRowCount = 0;
    private int parkColCount = 0;
    private int pageNum = 0;

    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public ParkFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_park, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        viewPager = view.findViewById(R.id.viewPagerParking);

        // Must run before the adapter is built, because the adapter receives the row and column
        // counts.
        setDisplayParams();
        parkingAdapter = new ParkingAdapter(Core.getParkingList(), parkRowCount, parkColCount, parkButtonListener);

        viewPager.setAdapter(parkingAdapter);

        // With saved state present, the stored page is not applied here.
        if (savedInstanceState == null) {
            pageNum = Preferences.getParkingPage();
            viewPager.setCurrentItem(pageNum, false);
        }
        updatePageCounter();

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int page) {
                updatePageCounter();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float offset, int positionOffsetPixels) {
            }
        });

        parkingAdapter.notifyDataSetChanged();

        // Work is subscribed on the io scheduler but results are delivered on the main thread, so
        // updateViewPager can touch views; the subscription lives until onDestroyView.
        compositeDisposable.add(Core.updateParkingSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(parkingUpdate -> updateViewPager())
        );
    }

    @Override
    public void update() {

    }

    @Override
    public void onDestroyView() {
        // clear() disposes current subscriptions but leaves the container usable, so a later
        // onViewCreated can add to it again.
        compositeDisposable.clear();
        Preferences.setParkingPage(viewPager.getCurrentItem());
        super.onDestroyView();
    }

    /**
     * Устанавливаем количество кнопок в зависимости от ориентации
     */
    private void setDisplayParams() {
        WindowManager wmgr = (WindowManager) requireContext().getSystemService(Context.WINDOW_SERVICE);
        int exactOrientation;

        exactOrientation = wmgr.getDefaultDisplay().getRotation();

        if (exactOrientation == Surface.ROTATION_0 || exactOrientation == Surface.ROTATION_180) {
            parkRowCount = Preferences.getPortParkRows();
            parkColCount = Preferences.getPortParkCols();
        } else {
            parkRowCount = Preferences.getLandParkRows();
            parkColCount = Preferences.getLandParkCols();
        }
    }

    private void updateViewPager() {
        setDisplayParams();
        // A changed parking count gets a new adapter with freshly read rows and columns, e.g. 12
        // to 13 spots; an equal count only refreshes the existing buttons in place.
        if (parkingAdapter.getParkingCount() != Core.getParkingList().size()) {
            parkingAdapter = new ParkingAdapter(Core.getParkingList(), parkRowCount, parkColCount, parkButtonListener);
            viewPager.setAdapter(parkingAdapter);
        } else {
            parkingAdapter.updateParkButtons();
            parkingAdapter.notifyDataSetChanged();
        }
        updatePageCounter();
    }

    private final View.OnClickListener parkButtonListener = view -> {
        // Expects every parking button to carry its ParkingItem as the view tag.
        ParkingItem parkItem = (ParkingItem) ((Button) view).getTag();
        mainActivityRouter.showParkingOrders(parkItem.id);
        showParksDialog(parkItem);
    };

    private void showParksDialog(final ParkingItem pi) {
        Network.getInstance().sendParkInfoReq(pi.id);
    }

    private void updatePageCounter() {
        // Returns early when no view exists, before the view is created or after it is destroyed.
        if (getView() == null) {
            return;
        }

        TextView counterTextView = getView().findViewById(R.id.textCounter);

        // Shown only with two or more pages; with the second of three pages selected, the index 1
        // becomes the text "2/3" after the page label.
        if ((parkingAdapter.getCount() > 1) && (getContext() != null)) {
            counterTextView.setText(getContext().getString(R.string.s_page) + (viewPager.getCurrentItem() + 1) + "/" + parkingAdapter.getCount());
            counterTextView.setVisibility(View.VISIBLE);
        } else {
            counterTextView.setVisibility(View.GONE);
        }
    }
}
