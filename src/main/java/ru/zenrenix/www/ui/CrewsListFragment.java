/*
 * Fragment listing the parking crews held in Core, refreshed by polling the server while visible.
 * A timer started in onResume sends park info requests for Core's crew list park id while the
 * server connection is up. Messages delivered to the Handler registered with Network call update,
 * which redraws straight from Core.getParkingCrews. The handler is registered in onCreateView and
 * onResume and cleared in onPause alongside the timer stop. Tapping a crew opens a chat with the
 * driver of the same name when chat settings allow messages to drivers.
 */
package ru.zenrenix.www.ui;

import dagger.hilt.android.AndroidEntryPoint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Inject;

import ru.zenrenix.www.Core;
import ru.zenrenix.www.EverySecTimer;
import ru.zenrenix.www.Network.Network;
import ru.zenrenix.www.R;
import ru.zenrenix.www.TMDriverApplication;
import ru.zenrenix.www.core.data.database.AppDatabase;
import ru.zenrenix.www.core.data.network.chat.ChatNetwork;
import ru.zenrenix.www.core.presentation.navigation.MainActivityRouter;
import ru.zenrenix.www.core.presentation.notification.chat.ParcelableChatOpponent;
import ru.zenrenix.www.misc.TMDriverClasses;

@AndroidEntryPoint(ru.zenrenix.www.ui.fragments.CommonFragment.class)
public class CrewsListFragment extends Hilt_CrewsListFragment {

    /**
     * Injected by Hilt through the generated base class; used to open the chat screen.
     */
    @Inject
    MainActivityRouter mainActivityRouter;
    /**
     * Its chat settings decide whether a tap may open a driver chat.
     */
    @Inject
    ChatNetwork chatNetwork;

    private CrewListAdapter crewListAdapter;
    private TextView noData;
    /**
     * Kept so onResume can register the same handler again after onPause cleared it.
     */
    private Handler parkingCrewsHandler;

    /**
     * onTick only sends a request when the server connection is up; the results arrive through the
     * handler, not here.
     */
    private final EverySecTimer timer = new EverySecTimer(5000) {
        @Override
        public void onTick() {
            if (Network.getInstance().isConnectionServer())
                Network.getInstance().sendParkInfoReq(Core.getCrewsListParkId());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The no-argument Handler binds to the Looper of the thread running onCreateView, normally
        // the main thread, so update runs there.
        Network.getInstance().setParkingCrewsHandler(parkingCrewsHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Registers itself again on each message, keeping itself as Network's active crews
                // handler.
                Network.getInstance().setParkingCrewsHandler(this);

                // update reads the crew list straight from Core, so the message content itself is
                // not used.
                update();
            }
        });

        return inflater.inflate(R.layout.fragment_crew_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        noData = view.findViewById(R.id.tv_no_data);
        View listView = view.findViewById(R.id.lv_crews);
        ((ListView)listView).setAdapter(crewListAdapter = new CrewListAdapter());

        // Initially the no-data view shows only when Core has no list at all; an empty list is
        // handled later by update.
        setViewVisibility(noData, Core.getParkingCrews() == null);
    }

    /**
     * The bounds check returns null for a missing list, -1 or an out-of-range position, which
     * configureView and onClickItem treat as nothing to show or open.
     */
    protected Object getListItem(final int position) {
        if (
                Core.getParkingCrews() != null &&
                        position >= 0 &&
                        position < Core.getParkingCrews().size()
        ) {
            return Core.getParkingCrews().get(position);
        } else {
            return null;
        }
    }

    protected void configureView(final int position, final View row) {
        // The cast assumes every element of Core's parking crews is a CarListItem.
        TMDriverClasses.CarListItem item = (TMDriverClasses.CarListItem) getListItem(position);
        if (item != null) {
            ((TextView) row.findViewById(R.id.text)).setText(item.toString());
        }
    }

    protected int getListCount() {
        return Core.getParkingCrews() != null ?
                Core.getParkingCrews().size() : 0;
    }

    /**
     * Takes only the position; reached from CrewListAdapter's row listener.
     */
    protected void onClickItem(final int position) {
        TMDriverClasses.CarListItem item = (TMDriverClasses.CarListItem) getListItem(position);

        boolean canSendMessageToDriver = chatNetwork.getChatSettings().isCanSendMessageToDriver();

        // A tap does nothing when the item is missing, messaging drivers is disabled or the crew
        // name is empty.
        if (item != null && canSendMessageToDriver && !item.name.isEmpty()) {
            // The trimmed name is used both for the database lookup and as the chat opponent's
            // name.
            String name = item.name.trim();
            AppDatabase db = AppDatabase.Companion.getInstance(TMDriverApplication.getInstance());

            try {
                // The driver lookup runs on an IO thread, but blockingGet makes the calling thread
                // wait for the id; any failure lands in the catch below.
                long driverId = Single.fromCallable(() ->
                                db.getDriverDao().getDriverInstance(name).getId())
                        .subscribeOn(Schedulers.io())
                        .blockingGet();

                mainActivityRouter.showChat(new ParcelableChatOpponent.Driver(driverId, name));
            } catch (Throwable ignore) {
                // The chat is not opened if the driver can't be found
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the handler that onPause cleared, so updates resume together with polling.
        Network.getInstance().setParkingCrewsHandler(parkingCrewsHandler);
        timer.start();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Polling and the handler are both stopped, so the paused fragment neither requests nor
        // applies crew updates.
        timer.stop();

        Network.getInstance().setParkingCrewsHandler(null);
    }

    @Override
    public void update() {
        crewListAdapter.notifyDataSetChanged();
        // Unlike the initial check in onViewCreated, an empty list here also shows the no-data
        // view.
        noData.setVisibility(getListCount() == 0 ?
                View.VISIBLE : View.GONE);
    }

    /**
     * Starts CrewsListAct with the given context and returns false instead of throwing when no
     * activity resolves the intent.
     */
    public static boolean show(final Context context) {
        try {
            context.startActivity(new Intent(context, CrewsListAct.class));
            return true;
        } catch (ActivityNotFoundException e) {}
        return false;
    }

    /**
     * Count and items come directly from Core, with no add row, so the adapter and getListCount
     * always agree.
     */
    private class CrewListAdapter extends BaseAdapter {

        /**
         * Reads the position tag set in getView, or -1 when it is absent.
         */
        private final View.OnClickListener itemOnClickListener = view -> {
            int position = -1;
            if (view.getTag() instanceof Integer) {
                position = (Integer) view.getTag();
            }
            onClickItem(position);
        };

        @Override
        public int getCount() {
            return Core.getParkingCrews() != null ?
                    Core.getParkingCrews().size() : 0;
        }

        @Override
        public Object getItem(int position) {
            if (
                    Core.getParkingCrews() != null &&
                            position >= 0 &&
                            position < Core.getParkingCrews().size()
            ) {
                return Core.getParkingCrews().get(position);
            } else {
                return null;
            }
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View row = convertView;

            if (row == null) {
                row = getLayoutInflater().inflate(getRowLayoutResource(), null);
                // Padding is set only on newly inflated rows; recycled rows keep it from their
                // first inflation.
                row.setPadding(Math.round(getResources().getDimension(R.dimen.standard_margin)), 0, 0, 0);
            }

            // The tag is rewritten on every bind because recycled rows move between positions.
            row.setTag(position);
            row.setOnClickListener(itemOnClickListener);

            configureView(position, row);

            return row;
        }
    }

    /**
     * Single-row layout; configureView writes the crew's text into its text view.
     */
    protected int getRowLayoutResource() {
        return R.layout.simple_list_1row;
    }

    protected int getTextNotDataResource() {
        return R.string.s_no_crews;
    }
}
