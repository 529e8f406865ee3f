/*
 * Shows the conversation list in a RecyclerView and switches between the list with its search bar
 * and a single empty-state text. setupRecyclerView creates the adapter and wires the select-all
 * checkbox, delete button and search field. updateEmptyState and showEmptyMessage then choose what
 * is visible from the adapter's item count and whether messaging is permitted. Bus events
 * registered in setEventsRegistered drive reloads, adapter rebuilds, leaving selection mode and
 * the progress bar. Deleting removes the selected conversations from the shared manager map and
 * passes their message ids to the core delete call.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.Privivel.R;
import com.brisarex.tt.TeamTalkManager;
import com.Privivel.ui.components.Search;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class MessagesFragment extends BaseFragment3 implements ListAdapterContext, AdapterConfig {
    /**
     * Passed back to setProgressValue after a full bar, which hides the bar because the value is
     * not above 0.
     */
    public static final int INITIAL_PROGRESS = 0;
    /**
     * Null until setupRecyclerView runs, and replaced each time it runs; every use checks for
     * null.
     */
    public ConversationListAdapter adapter = null;
    /**
     * Bound in onViewCreated; before that, setProgressValue does nothing.
     */
    public ProgressBar progressBar = null;

    /**
     * Refreshes the adapter, then shows the no-messages text when the list is empty, or the
     * disabled-token notice when messaging is not permitted.
     */
    public void refreshEmptyState(){
        // With no adapter yet, nothing is refreshed and the empty state is left as it was.
        if (adapter != null) {
            adapter.reload();
            updateEmptyState();
        }
    }

    /**
     * When messaging is not permitted, the token notice is shown even if the adapter has items; a
     * null adapter counts as empty.
     */
    public final void updateEmptyState() {
        if (MessageSyncManager.getInstance().isMessagingPermitted()) {
            showEmptyMessage(adapter == null || adapter.getItemCount() == 0, R.string.Message_NoMessagesYet);
        } else {
            showEmptyMessage(true, R.string.Message_TokenDisabled);
        }
    }

    /**
     * Values from 1 to 100 show the bar at full opacity, and anything at or below 0 or above 100
     * hides it. For example, 100 shows a full bar, then 500 ms later the posted call passes 0 and
     * hides it.
     */
    public final void setProgressValue(final int progress) {
        if (progressBar != null) {
            // Out-of-range values are still written to the bar before it is hidden.
            if (progress <= 0 || progress > 100)
                progressBar.setProgress(progress);
            else {
                // The animated setProgress overload exists only from API 24.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    progressBar.setProgress(progress, true);
                } else {
                    progressBar.setProgress(progress);
                }
            }

            if (progress <= 0 || progress > 100) {
                progressBar.setVisibility(View.INVISIBLE);
                if (progressBar.getVisibility() == View.VISIBLE) {
                    progressBar.animate()
                            .alpha(0f)
                            .setDuration(300)
                            .setListener(new AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(Animator animation) {
                                    super.onAnimationEnd(animation);
                                    progressBar.setVisibility(View.INVISIBLE);
                                }
                            });
                }
                return;
            }
            // Without this reset, a bar faded to alpha 0 by the hide animation would stay
            // transparent.
            progressBar.setAlpha(1.0f);
            progressBar.setVisibility(View.VISIBLE);

            if (progress == 100) {
                // Posted to the main looper so the reset runs on the UI thread, whichever thread
                // delivered the value.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setProgressValue(INITIAL_PROGRESS);
                    }
                }, 500);
            }
        }
    }

    /**
     * Runs from onViewCreated, onStart and events 561 and 562. Each run builds a fresh adapter and
     * attaches fresh listeners, so state kept in the previous adapter, such as its selection and
     * filter text, is not carried over.
     */
    public final void setupRecyclerView() {
        final View rootView = getView();
        if (rootView == null)
            return;
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        adapter = new ConversationListAdapter(this, this);
        recyclerView.setAdapter(adapter);

        final CheckBox allCheckBox = rootView.findViewById(R.id.allChb);
        if (allCheckBox != null) {
            allCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (adapter != null) {
                        // Every row is redrawn because every selection flag may have changed.
                        adapter.setAllSelected(isChecked);
                        adapter.notifyDataSetChanged();
                    }
                }
            });
        }

        ImageButton deleteButton = rootView.findViewById(R.id.deleteBtn);
        if (deleteButton != null) {
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // When offline, only the dialog is shown; selection and edit mode are left as
                    // they were.
                    if (!NetworkUtil.isNetworkConnected(getContext())) {
                        TextInputDialog builder = new TextInputDialog(getContext(), 1);
                        builder.setTitle(R.string.Connection_NoInternetConnection);
                        builder.setMessage(R.string.Connection_ChackYourNetworkSettings);
                        builder.setPositiveButton(R.string.Button_Close);
                        UiHelper.showDialog(builder);
                    } else {
                        if (adapter != null && adapter.hasSelectedItems()) {
                            MessageSyncManager manager = MessageSyncManager.getInstance();
                            // Collect the message ids of every selected conversation and drop those conversations
                            ArrayList<Long> ids = new ArrayList<>();
                            // The manager's map is locked for the whole scan because conversations
                            // are removed through its iterator. A selected conversation with no
                            // messages is still removed, just without adding ids.
                            synchronized (manager.conversations) {
                            Iterator<Map.Entry<String, Conversation>> iterator = manager.conversations.entrySet().iterator();
                            while (iterator.hasNext()) {
                                Conversation conversation = iterator.next().getValue();
                                if (conversation.selected) {
                                    // Lock order is the map, the manager, then the conversation.
                                    // Only the messages reference is read under the conversation
                                    // lock.
                                    synchronized (manager) {
                                        TreeMap messages;
                                        synchronized (conversation) {
                                            messages = conversation.messages;
                                        }
                                        for (Object entry : messages.entrySet()) {
                                            // The message map is raw, so entries and keys are
                                            // type-checked, and keys that are not Long are
                                            // skipped.
                                            if (entry instanceof Map.Entry) {
                                                Object key = ((Map.Entry) entry).getKey();
                                                if (key instanceof Long) {
                                                    ids.add((Long) key);
                                                }
                                            }
                                        }
                                    }
                                    iterator.remove();
                                }
                            }
                            }
                            // The core delete and event 615 happen only if at least one id was
                            // collected. This fragment listens for 615, so its own list reloads
                            // after posting.
                            if (ids.size() > 0) {
                                long[] idArray = new long[ids.size()];
                                for (int index = 0; index < ids.size(); index++) {
                                    idArray[index] = ids.get(index);
                                }
                                TeamTalkManager.getInstance().core.deleteMsg(idArray, false);
                                EventBus2.getInstance().post(615, null);
                            }
                        }
                        // Runs after every online delete attempt, even when nothing was selected,
                        // and leaves selection mode.
                        if (adapter != null) {
                            adapter.setAllSelected(false);
                            adapter.setEditMode(false);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            });
        }

        Search search = rootView.findViewById(R.id.search);
        if (search != null) {
            search.setListner(new Search.SearchTextListener() {
                @Override
                public void onSearchTextChanged(String s) {
                    if (adapter != null) {
                        // An empty query clears the filter by setting it to null before reloading.
                        adapter.filterText = s.equals("") ? null : s;
                        adapter.reload();
                    }
                }
            });

        }
        // The selection toolbar starts hidden; setSelectionMode shows it.
        View toolbarSelectionHolder = rootView.findViewById(R.id.toolbarSelectionHolder);
        if (toolbarSelectionHolder != null) {
            toolbarSelectionHolder.setVisibility(View.GONE);
        }
    }

    /**
     * When empty is true, the search field and list are hidden and the text is shown; false does
     * the reverse. The text is set in both cases, and missing views are skipped.
     */
    public final void showEmptyMessage(boolean empty, int messageId) {
        View rootView = getView();
        if (rootView == null)
            return;
        EditText searchBar = (EditText) rootView.findViewById(R.id.searchFld);
        if (searchBar != null) {
            searchBar.setVisibility(empty ? View.GONE : View.VISIBLE);
        }

        TextView message = rootView.findViewById(R.id.empty);
        if (message != null) {
            message.setText(messageId);
            message.setVisibility(empty ? View.VISIBLE : View.GONE);
        }

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        if (recyclerView != null) {
            recyclerView.setVisibility(empty ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_conversations, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // New-message notifications are cancelled only when this screen is current and no call is
        // active.
        boolean enabled = AuthStateHolder.getInstance().currentTab.equals("Messages");
        // True while any call is active, which suppresses the cancel.
        boolean settingEnabled = CallController.getInstance().hasActiveCalls();
        enabled = enabled && !settingEnabled;
        if (enabled) {
            NotificationHelper.getInstance().cancelNotificationGroup("tg_new_message");
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // The adapter built in onViewCreated is replaced here, so each start works with a new one.
        setupRecyclerView();

        updateEmptyState();

        // Reloads the list, then shows it, the no-messages text or the disabled-token notice.
        refreshEmptyState();
    }

    @Override
    public void setSelectionMode(boolean isInSelectionState) {
        View rootView = getView();
        if (rootView == null)
            return;
        Toolbar toolbar = rootView.findViewById(R.id.toolbar);
        if (toolbar != null) {
            if (isInSelectionState) {
                toolbar.setTitle("");
            } else {
                toolbar.setTitle(R.string.Message_Title);
            }
        }
        View toolbarSelectionHolder = rootView.findViewById(R.id.toolbarSelectionHolder);
        if (toolbarSelectionHolder != null) {
            toolbarSelectionHolder.setVisibility(isInSelectionState ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        progressBar = view.findViewById(R.id.messagesProgress);

        setupRecyclerView();

        updateEmptyState();
    }

    @Override
    public void onEvent(int eventId, Bundle arguments) {
        switch (eventId) {
            // Both events end selection: nothing stays selected and edit mode is off.
            case 102:
            case 106:
                if (adapter != null) {
                    adapter.setAllSelected(false);
                    adapter.setEditMode(false);
                    adapter.notifyDataSetChanged();
                }
                break;
            case 550:
                // A missing progress key defaults to 100, which shows a full bar and hides it half
                // a second later.
                setProgressValue(arguments.getInt("100011", 100));
                refreshEmptyState();
                updateEmptyState();
                break;
            case 552:
            case 557:
            case 615:
            case 616:
                refreshEmptyState();
                updateEmptyState();
                break;
            case 561:
            case 562:
                // These two events rebuild the adapter and its listeners rather than just
                // reloading.
                setupRecyclerView();
                updateEmptyState();
                refreshEmptyState();
                break;
        }
    }

    @Override
    public void setEventsRegistered(boolean status) {
        // The unregister branch must name the same event ids as the register branch, or the
        // fragment stays subscribed to any id left out.
        if (status) {
            EventBus2.getInstance().register(this, 561, false);
            EventBus2.getInstance().register(this, 562, false);
            EventBus2.getInstance().register(this, 615, true);
            EventBus2.getInstance().register(this, 616, true);
            EventBus2.getInstance().register(this, 557, false);
            EventBus2.getInstance().register(this, 106, false);
            EventBus2.getInstance().register(this, 102, false);
            EventBus2.getInstance().register(this, 550, false);
            EventBus2.getInstance().register(this, 552, false);
        } else {
            EventBus2.getInstance().unregister(this, 561);
            EventBus2.getInstance().unregister(this, 562);
            EventBus2.getInstance().unregister(this, 615);
            EventBus2.getInstance().unregister(this, 616);
            EventBus2.getInstance().unregister(this, 557);
            EventBus2.getInstance().unregister(this, 106);
            EventBus2.getInstance().unregister(this, 102);
            EventBus2.getInstance().unregister(this, 550);
            EventBus2.getInstance().unregister(this, 552);
        }
    }

    /**
     * Adapter data changes need no action here; reloads come from the bus events handled in
     * onEvent.
     */
    @Override
    public void onDataChanged() {}
}
