/*
 * Shows the recent-items list with an empty-state label, two filter buttons and a selection
 * toolbar for deleting chosen entries. onViewCreated builds the RecentsAdapter and wires the
 * select-all box, the delete button and the filters. updateEmptyState then reloads the adapter and
 * switches between the empty label and the list. Event ids 102 and 106 arriving through EventBus2
 * drop selection and edit mode, and 555 refreshes the list while logged in; setEventsRegistered
 * adds and removes exactly these three ids. Deletion goes to TeamTalkManager's core by recent id
 * and needs a network connection.
 */
package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.brisarex.tt.TeamTalkManager;

import java.util.ArrayList;
import java.util.Objects;

public class RecentsFragment extends BaseFragment3 implements ListAdapterContext, AdapterConfig {
    /**
     * Null until onViewCreated creates it. The listeners and updateEmptyState check for null, but
     * onEvent dereferences it directly, so onEvent relies on onViewCreated having run first.
     */
    public RecentsAdapter adapter = null;

    /**
     * Reloads first, so the count reflects current data. With zero items the empty label is shown
     * and both the list and the filter bar are hidden; otherwise the reverse. Does nothing before
     * the adapter exists and skips any view the layout lacks.
     */
    public void updateEmptyState() {
        if (adapter != null) {
            adapter.reload();

            boolean empty = (adapter.getItemCount() == 0);
            View root = getView();
            if (root != null) {
                TextView emptyLabel;
                emptyLabel = root.findViewById(R.id.empty);
                if (emptyLabel != null)
                    emptyLabel.setVisibility(empty ? View.VISIBLE : View.GONE);

                RecyclerView recycler;
                recycler = root.findViewById(R.id.recyclerView);
                if (recycler != null)
                    recycler.setVisibility(empty ? View.GONE : View.VISIBLE);

                View filter;
                filter = root.findViewById(R.id.filterHolder);
                if (filter != null)
                    filter.setVisibility(empty ? View.GONE : View.VISIBLE);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recents, container, false);
    }


    @Override
    public void onResume() {
        // Recents are marked as shown only when the current tab is "Recents" and no call is
        // active, and this happens before super.onResume. currentTab must be non-null, since
        // equals is called on it.
        boolean isRecent = AuthStateHolder.getInstance().currentTab.equals("Recents");
        boolean isCallActivt = CallController.getInstance().hasActiveCalls();
        if (isRecent && (!isCallActivt)){
            RecentsManager.getInstance().onRecentsShown();
            }
        super.onResume();
    }

    @Override
    public void onPause() {
        // Only checks that the singleton exists; nothing is called on it.
        Objects.requireNonNull(RecentsManager.getInstance());
        super.onPause();
    }

    @Override
    public void setSelectionMode(boolean enabledAdapter) {
        View root;
        root = getView();
        if (root != null) {
            Toolbar toolbar = root.findViewById(R.id.toolbar);
            if (toolbar != null) {
                if (enabledAdapter)
                    toolbar.setTitle("");
                else
                    toolbar.setTitle(R.string.Recents_Title);
            }

            View toolbarSelectionHolder = root.findViewById(R.id.toolbarSelectionHolder);
            if (toolbarSelectionHolder != null)
                toolbarSelectionHolder.setVisibility(enabledAdapter ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        RecyclerView recycler = view.findViewById(R.id.recyclerView);
        recycler.setLayoutManager(new LinearLayoutManager(recycler.getContext()));
        // The fragment is passed twice, once as the ListAdapterContext and once as the
        // AdapterConfig it implements. The field is assigned in the same expression, so the
        // listeners below see the adapter.
        recycler.setAdapter(adapter = new RecentsAdapter(this, this));

        CheckBox allChb = view.findViewById(R.id.allChb);
        if (allChb != null)
            allChb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (adapter != null) {
                        adapter.setAllSelected(isChecked);
                        // Rows are redrawn only through this notification; setAllSelected alone
                        // does not refresh the list.
                        adapter.notifyDataSetChanged();
                    }
                }
            });

        ImageButton deleteBtn = view.findViewById(R.id.deleteBtn);
        if (deleteBtn != null)
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Offline, nothing is deleted and an alert with only a close button is shown
                    // instead.
                    if (NetworkUtil.isNetworkConnected(getContext())) {
                        if (adapter != null) {
                            if (adapter.hasSelectedItems()) {
                                RecentsManager recentsManager = RecentsManager.getInstance();
                                ArrayList<Long> selectedIds = new ArrayList<>();
                                // Collects the recentId of every flagged item in list order, then
                                // copies them into a primitive array for deleteRecentItem; for
                                // example, flagged items with ids 7 and 9 become {7, 9}.
                                for (ParticipantPttEvent item : adapter.items) {
                                    if (item.flagged) {
                                        selectedIds.add(item.recentId);
                                    }
                                }
                                long[] ids = new long[selectedIds.size()];
                                for (int i = 0; i < selectedIds.size(); i++) {
                                    ids[i] = selectedIds.get(i);
                                }
                                // Only asserts that the manager exists; the delete request goes
                                // straight to the core.
                                Objects.requireNonNull(recentsManager);
                                TeamTalkManager.getInstance().core.deleteRecentItem(ids);
                            }
                        }
                        // After every online click, even when nothing was selected, selection and
                        // edit mode are cleared and the list is redrawn.
                        adapter.setAllSelected(false);
                        adapter.setEditMode(false);
                        adapter.notifyDataSetChanged();
                    } else {
                        TextInputDialog internetAlert = new TextInputDialog(getContext(), 1);
                        internetAlert.setTitle(R.string.Connection_NoInternetConnection);
                        internetAlert.setMessage(R.string.Connection_ChackYourNetworkSettings);
                        internetAlert.setNegativeButton(R.string.Button_Close);
                        UiHelper.showDialog(internetAlert);
                    }
                }
            });

        View selectionToolbar = view.findViewById(R.id.toolbarSelectionHolder);
        // Starts hidden until setSelectionMode turns it on.
        if (selectionToolbar != null)
            selectionToolbar.setVisibility(View.GONE);

        {
            final Button filterAll = view.findViewById(R.id.filterAllBtn);
            final Button filterMissedCalls = view.findViewById(R.id.filterMissedBtn);
            if (filterAll != null) {
                // Starts disabled, marking All as the active choice. Each filter click disables
                // the chosen button and enables the other one, so only the inactive filter can be
                // clicked.
                filterAll.setEnabled(false);

                filterAll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter != null) {
                            // An empty filter array replaces any previous one, and reload then
                            // rebuilds the list under it.
                            adapter.filters = new RecentType[]{};
                            adapter.reload();
                        }

                        filterAll.setEnabled(false);
                        filterMissedCalls.setEnabled(true);
                    }
                });
            }
            if (filterMissedCalls != null) {
                filterMissedCalls.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (adapter != null) {
                            // Sets the filter to the missed-call and missed-message types before
                            // reloading.
                            adapter.filters = new RecentType[]{
                                    RecentType.MissedCall,
                                    RecentType.MissedMessage

                            };
                            adapter.reload();
                        }
                        filterAll.setEnabled(true);
                        filterMissedCalls.setEnabled(false);
                    }
                });
            }
        }

        // Sets the first empty-state visibility once the adapter exists.
        updateEmptyState();
    }


    @Override
    public void onEvent(int event, Bundle bundle) {
        // Ids 102 and 106 both leave selection and edit mode and redraw the list; 555 reloads the
        // list only while the user is logged in.
        if ((event == 102)
        || (event == 106)){
            adapter.setAllSelected(false);
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
        }else if(event == 555){
            if (AuthStateHolder.getInstance().isLoggedIn()){
                updateEmptyState();
                                    }
        }
    }

    @Override
    public void setEventsRegistered(boolean adapter) {
        // When the parameter adapter is true, this subscribes to the three ids that onEvent
        // handles; when it is false, it removes all three.
        if (adapter) {
            EventBus2.getInstance().register(this, 106, false);
            EventBus2.getInstance().register(this, 102, false);
            EventBus2.getInstance().register(this, 555, false);
        } else {
            EventBus2.getInstance().unregister(this, 106);
            EventBus2.getInstance().unregister(this, 102);
            EventBus2.getInstance().unregister(this, 555);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

}
