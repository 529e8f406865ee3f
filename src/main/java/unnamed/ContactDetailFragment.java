/*
 * Shows one contact, a single user or a group, in a full-screen dialog fragment and wires the
 * actions available for it. onViewCreated picks a list adapter by contact type (recent entries for
 * a user, participants for a group), records the contact as a pending action in AuthStateHolder,
 * and attaches click handlers for renaming, favourites, calling, messaging, leaving and group
 * administration. refreshViews redraws the header, name, monogram and buttons from the contact
 * field; it runs on resume, after a rename and on event 209, and for groups defers to
 * updateGroupButtons, which sets the group-only controls from the contact's privileges. onEvent
 * handles the bus events registered in setEventListening while the fragment is visible: it reloads
 * recents, swaps in a fresh copy of the contact, or shows failure dialogs for group operations
 * whose session id matches. The close paths shown here all go through clearStateAndDismiss, which
 * clears the pending action before dismissing.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brisarex.tt.TeamTalkManager;
import com.Privivel.R;
import com.Privivel.enums.conference.AdminChangeFailure;
import com.Privivel.enums.conference.ContactType;
import com.Privivel.enums.conference.FailureCause;
import com.Privivel.enums.conference.PresencePrivilege;
import com.Privivel.models.dto.Contact;
import com.Privivel.ui.components.MonogramView;
import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller must set contact before the view is created; if it is still null, onViewCreated
 * closes the dialog at once.
 */
public class ContactDetailFragment extends BaseFragment2 implements EventListener, AdapterConfig {
	public static final int DEFAULT_VALUE = 0;
	/**
	 * The contact being shown. The 209 handler replaces it with the copy found in the contact
	 * store, so other code must not rely on keeping the same object.
	 */
	public Contact contact = null;
	/**
	 * A ContactListAdapter for users and a ContactListAdapter2 for groups. refreshViews casts it
	 * to ContactListAdapter2 for groups, so it must match the type chosen in onViewCreated.
	 */
	public RecyclerView.Adapter adapter = null;
	/**
	 * Optional captions for the close button. titleText is applied after titleResId, so it wins
	 * when both are set, and either one replaces the group caption.
	 */
	public int titleResId = 0;
	public String titleText = null;
	
	public static ContactDetailFragment newInstance(Bundle args) {
		ContactDetailFragment fragment = new ContactDetailFragment();
		fragment.setArguments(null);
		return fragment;
	}
	
	@Override
	public int getLayoutResId() {
		return R.layout.fragment_contact_detail;
	}
	
	@Override
	public void onClose() {
		clearStateAndDismiss();
	}
	
	/**
	 * Registers for exactly the six event codes that onEvent handles while the fragment is
	 * visible, and removes them when it is hidden. Both lists must stay in step with the branches
	 * in onEvent.
	 */
	@Override
	public void setEventListening(boolean isVisible) {
		super.setEventListening(isVisible);
		if (isVisible) {
			EventBus2.getInstance().register(this, 209, false);
			EventBus2.getInstance().register(this, 554, false);
			EventBus2.getInstance().register(this, 555, false);
			EventBus2.getInstance().register(this, 908, false);
			EventBus2.getInstance().register(this, 910, false);
			EventBus2.getInstance().register(this, 906, false);
		} else {
			EventBus2.getInstance().unregister(this, 209);
			EventBus2.getInstance().unregister(this, 554);
			EventBus2.getInstance().unregister(this, 555);
			EventBus2.getInstance().unregister(this, 908);
			EventBus2.getInstance().unregister(this, 910);
			EventBus2.getInstance().unregister(this, 906);
		}
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// Without a contact there is nothing to show, so the dialog closes before any view is
		// wired.
		if (contact == null) {
			clearStateAndDismiss();
		} else {
			// Stores the contact under key 100019 with pending action 1 in the shared
			// AuthStateHolder. clearStateAndDismiss resets both values, so this pending state
			// lasts only as long as the dialog is open.
			Bundle args = new Bundle();
			args.putParcelable("100019", contact);
			AuthStateHolder listener = AuthStateHolder.getInstance();
			listener.pendingAction = 1;
			listener.pendingArguments = args;
			CollapsingToolbarLayout topCollapsingToolbarLayout = (CollapsingToolbarLayout) view.findViewById(R.id.topCollapsingToolbarLayout);
			// Removes both scrims and hides them without animation, so the collapsing toolbar
			// shows no overlay colour when collapsed.
			topCollapsingToolbarLayout.setContentScrim(null);
			topCollapsingToolbarLayout.setStatusBarScrim(null);
			topCollapsingToolbarLayout.setScrimsShown(false, false);
			TextView closeBtn = (TextView) view.findViewById(R.id.closeBtn);
			closeBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					clearStateAndDismiss();
				}
			});

			Button changeNameBtn = (Button) view.findViewById(R.id.changeNameBtn);
			// Users get the alias wording and a recents adapter, and their recent detail is
			// requested right away. The 554 handler later copies RecentsManager's detail entries
			// into this adapter.
			if (contact.pttContactType == ContactType.PttUser) {
				changeNameBtn.setText(R.string.Contact_Details_Change_Alias);
				adapter = new ContactListAdapter();
				TeamTalkManager.getInstance().core.getRecentDetail(contact.pttAddress, null);
			} else if (contact.pttContactType == ContactType.PttGroup) {
				// Groups relabel the close button and get a selectable participant list in mode 4,
				// the same values refreshViews sets again on every refresh.
				closeBtn.setText(R.string.Contact_Title_Groups);
				adapter = new ContactListAdapter2(true, 4, ContactDetailFragment.this);
				Button leaveGroupBtn = (Button) view.findViewById(R.id.leaveGroupBtn);
				leaveGroupBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						Context context = ContactDetailFragment.this.getContext();
						if (context != null) {
							// Leaving needs confirmation. OK then asks the core to leave the
							// group's session on behalf of the user's own address.
							UiHelper.showButtonDialog(context, 1, context.getString(R.string.Group_Details_LeaveGroup), context.getString(R.string.Group_Details_LeaveGroup_LeaveQuestion), R.string.Button_OK, new View.OnClickListener() {
								public void onClick(View view) {
									String sessionId = ContactDetailFragment.this.contact.sessionId;
									String ownSip = AppContext.getInstance().getOwnAddress();
									TeamTalkManager.getInstance().core.leaveSession(sessionId, ownSip);
								}
							}, R.string.Button_Cancel, null);
						}
					}
				});
			}
			Button groupAdminBtn = (Button) view.findViewById(R.id.groupAdminBtn);
			// Opens the admin screen as a child fragment, passing the contact under the same
			// 100019 key. The button is wired for users too, but refreshViews hides it for them.
			groupAdminBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					Bundle args = new Bundle();
					args.putParcelable("100019", ContactDetailFragment.this.contact);
					GroupAdminFragment fragment = new GroupAdminFragment();
					fragment.setArguments(args);
					fragment.show(ContactDetailFragment.this.getChildFragmentManager(), GroupAdminFragment.class.getSimpleName());
				}
			});
			if (titleResId != 0) {
				closeBtn.setText(this.titleResId);
			}
			if (titleText != null) {
				closeBtn.setText(titleText);
			}
			Button sendMsgBtn = (Button) view.findViewById(R.id.sendMsgBtn);
			// Permission is checked only once, when the view is created, so a later change does
			// not enable or disable the button.
			if (MessageSyncManager.getInstance().isMessagingPermitted()) {
				sendMsgBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						ContactDetailFragment parent = ContactDetailFragment.this;
						// The conversation gets this fragment as its dismiss listener, so
						// dismissing the conversation also closes this dialog through
						// onDismissRequested. Event 610 is posted after the show call.
						ConversationDetailsFragment newInstance = ConversationDetailsFragment.newInstance(null);
						newInstance.contact = parent.contact;
						newInstance.dismissListener = parent;
						newInstance.show(parent.getParentFragmentManager(), ConversationDetailsFragment.class.getSimpleName());
						EventBus2.getInstance().post(610, null);
					}
				});
			} else {
				sendMsgBtn.setEnabled(false);
			}
			
			RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
			recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
			recyclerView.setAdapter(adapter);
			changeNameBtn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View view) {
					final boolean isGroup = contact.pttContactType == ContactType.PttGroup;
					// A single dialog serves both cases: the group name or the user alias, capped
					// at 32 characters.
					final TextInputDialog dialog = new TextInputDialog(getContext(), 3);
					dialog.setTitle(isGroup ? R.string.Group_Details_Change_Name : R.string.Contact_Details_Change_Alias);
					dialog.setMessage(isGroup ? R.string.Group_Details_Change_Name_Description : R.string.Contact_Details_Change_Alias_Description);
					dialog.setPositiveButton(R.string.Button_OK);
					dialog.setNegativeButton(R.string.Button_Cancel);
					dialog.setInputType(1);
					dialog.setMaxLength(32);
					// Groups get the current name prefilled. Users see their nick only as a hint,
					// so confirming an empty field means removing the alias.
					if (isGroup) {
						dialog.setInputText(contact.sessionName);
					} else {
						String hint = contact.nick;
						EditText editText = (EditText) dialog.findViewById(R.id.txtImput1);
						if (editText != null) {
							editText.setHint(hint);
						}
					}
					final boolean renameGroup = isGroup;
					dialog.onPositiveClick = new View.OnClickListener() {
						public void onClick(View view) {
							String trim = dialog.getInputText().trim();
							// Input that equals the current display name after trimming does
							// nothing. For example, " Team " on a contact shown as "Team" is
							// dropped.
							if (!trim.equals(ContactDetailFragment.this.contact.displayName)) {
								if (renameGroup) {
									// A group rename is only sent to the core; the local contact
									// is not touched here.
									TeamTalkManager.getInstance().core.changeSessionName(ContactDetailFragment.this.contact.sessionId, trim);
								} else {
									String aliasJsonString;
									// Empty input removes the alias. The stored list is read and
									// every entry except this contact's address is written back.
									if (trim.equals("")) {
										String loginSip = AppContext.getInstance().getOwnAddress();
										String sip = ContactDetailFragment.this.contact.pttAddress;
										try {
											JSONArray jsonArray = new JSONArray();
											Map<String, String> aliases = new HashMap<>();
											// Aliases are stored as a JSON array of sip/alias
											// objects under a key made from the own address, so
											// each logged-in account keeps its own list.
											aliasJsonString = new String(PreferenceStore.getInstance().read("PREF_ALIASES_DATA_KEY" + loginSip));
											// Parsing stops at the first malformed entry, and only
											// the entries read before it are kept. Duplicate sip
											// keys collapse in the map, and the last one wins.
											if (aliasJsonString.length() > 0) {
												try {
													jsonArray = new JSONArray(aliasJsonString);
													for (int i = 0; i < jsonArray.length(); i++) {
														JSONObject jsonObject = jsonArray.getJSONObject(i);
														aliases.put(jsonObject.getString("sip"), jsonObject.getString("alias"));
													}
												} catch (JSONException ignored) {
												}
											}

											// Rebuilt in HashMap iteration order, so the stored
											// order of entries is not kept.
											JSONArray backJsonArray = new JSONArray();
											for (Map.Entry<String, String> next : aliases.entrySet()) {
												if (sip.compareTo(next.getKey()) != 0) {
													JSONObject jsonObj = new JSONObject();
													jsonObj.put("sip", next.getKey());
													jsonObj.put("alias", next.getValue());
													backJsonArray.put(jsonObj);
												}
											}
											PreferenceStore.getInstance().write("PREF_ALIASES_DATA_KEY" + loginSip, backJsonArray.toString().getBytes());
										} catch (JSONException ignored) {
										}
									} else {
										// Sets the alias: every stored entry is written back with
										// the new alias swapped in for this address, and an entry
										// is appended if the address was missing. Example: stored
										// [{a,X}]; contact b with input Y gives [{a,X},{b,Y}];
										// contact a gives [{a,Y}].
										String sip = AppContext.getInstance().getOwnAddress();
										String address = ContactDetailFragment.this.contact.pttAddress;

										try {
											JSONArray jsonArray = new JSONArray();
											Map<String, String> aliases = new HashMap<>();
											aliasJsonString = new String(PreferenceStore.getInstance().read("PREF_ALIASES_DATA_KEY" + sip));
											if (aliasJsonString.length() > 0) {
												try {
													JSONArray storedArray = new JSONArray(aliasJsonString);
													for (int i = 0; i < storedArray.length(); i++) {
														JSONObject jsonObject = storedArray.getJSONObject(i);
														aliases.put(jsonObject.getString("sip"), jsonObject.getString("alias"));
													}
												} catch (JSONException ignored) {
												}
											}
											// update in object
											boolean bExists = false;
											Map<String, String> backAliases = new HashMap<>();
											for (Map.Entry<String, String> next : aliases.entrySet()) {
												String alias = next.getValue();
												if(address.compareTo(next.getKey()) == 0){
													alias = trim;
													bExists = true;
												}
												JSONObject jsonObj1 = new JSONObject();
												jsonObj1.put("sip", next.getKey());
												jsonObj1.put("alias", alias);
												jsonArray.put(jsonObj1);
											}

											if(bExists == false){
												JSONObject jsonObj1 = new JSONObject();
												jsonObj1.put("sip", address);
												jsonObj1.put("alias", trim);
												jsonArray.put(jsonObj1);
											}
											PreferenceStore.getInstance().write("PREF_ALIASES_DATA_KEY" + sip, jsonArray.toString().getBytes());

										} catch (JSONException ignored) {
										}
									}
									// Posts 209 so its listeners, including this fragment's own
									// handler, pick up the change. The display name is then
									// rebuilt from the stored aliases, the own address and the
									// nick, and the views are redrawn.
									EventBus2.getInstance().post(209, null);
									Contact contact = ContactDetailFragment.this.contact;
									contact.displayName = new AliasBuilder().buildDisplayName(AppContext.getInstance().getOwnAddress(), contact.pttAddress, contact.nick);
									ContactDetailFragment.this.refreshViews();
								}
							}
						}
					};
					UiHelper.showDialog(dialog);
				}
			});
			final Button favouriteBtn = (Button) view.findViewById(R.id.addToFavouritesBtn);
			if (favouriteBtn != null) {
				// The label and the click branch both follow contact.isInPttList().
				favouriteBtn.setText(contact.isInPttList() ? R.string.Group_Details_RemoveFromFavorites : R.string.Group_Details_AddToFavorites);
				favouriteBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View _view) {
						ContactType contactType = ContactType.PttGroup;
						ContactType contactType1 = ContactType.PttUser;
						if (contact.isInPttList()) {
							if (contact.pttContactType == contactType1) {
								AppContext appContext = AppContext.getInstance();
								String pttAddress = contact.pttAddress;
								// Users are keyed by address and groups by session id. Each list
								// is saved only when the remove or add actually changed it, so
								// repeated clicks do not write duplicates.
								if (appContext.favoriteUsers.remove(pttAddress)) {
									appContext.saveFavoriteUsers();
								}
							} else if (contact.pttContactType == contactType) {
								AppContext appContext = AppContext.getInstance();
								String sessionId = contact.sessionId;
								if (appContext.favoriteGroups.remove(sessionId)) {
									appContext.saveFavoriteGroups();
								}
							}
							favouriteBtn.setText(R.string.Group_Details_AddToFavorites);
						} else {
							if (contact.pttContactType == contactType1) {
								AppContext appContext = AppContext.getInstance();
								String pttAddress = contact.pttAddress;
								if (!appContext.favoriteUsers.contains(pttAddress)) {
									appContext.favoriteUsers.add(pttAddress);
									appContext.saveFavoriteUsers();
								}
							} else if (contact.pttContactType == contactType) {
								AppContext appContext = AppContext.getInstance();
								String sessionId = contact.sessionId;
								if (!appContext.favoriteGroups.contains(sessionId)) {
									appContext.favoriteGroups.add(sessionId);
									appContext.saveFavoriteGroups();
								}
							}
							favouriteBtn.setText(R.string.Group_Details_RemoveFromFavorites);
						}
						// Event 614 is posted after every toggle, whether or not a list changed.
						EventBus2.getInstance().post(614, null);
					}
				});
			}
			Button callBtn = (Button) view.findViewById(R.id.callBtn);
			if (callBtn != null) {
				callBtn.setOnClickListener(new View.OnClickListener() {
					public void onClick(View _view) {
						// A user call starts with an empty name and the single invitee address. A
						// group call joins the running call if there is one, otherwise it starts
						// one under the group's session name and id.
						if (contact.pttContactType == ContactType.PttUser) {
							CallController.getInstance().startCallWithInvitees(getActivity(), "", new String[]{contact.pttAddress});
						} else if (contact.pttContactType == ContactType.PttGroup) {
							if (contact.isInCall()) {
								CallController.getInstance().joinExistingCall(getActivity(), contact.sessionName, contact.sessionId);
							} else {
								CallController.getInstance().startCall(getActivity(), contact.sessionName, contact.sessionId);
							}
						}

					}
				});
			}
			// Runs once all listeners are attached, so updateGroupButtons sees the buttons in
			// their final wiring.
			refreshViews();
		}
	}

    @Override
	public void onEvent(int eventType, Bundle eventData) {
		super.onEvent(eventType, eventData);
		// Event 554 goes to the last else branch and event 908 to the else branch just before it.
		// All other codes are matched inside.
		if (eventType != 554) {
			if (eventType == 555) {
				if (contact != null && contact.pttContactType == ContactType.PttUser) {
					TeamTalkManager.getInstance().core.getRecentDetail(contact.pttAddress, null);
				}
			} else if (eventType == 906) {
				// Events without the 100004 session id, or for another session, are ignored.
				String string = eventData.getString("100004");
				if (string == null) {
					return;
				}
				Contact contact = this.contact;
				if (contact != null && string.equals(contact.sessionId)) {
					int i = eventData.getInt("Causality");
					// The Causality value picks the AdminChangeFailure by its position among the
					// enum constants, while the 908 and 910 handlers use FailureCause.fromValue.
					AdminChangeFailure failure = AdminChangeFailure.class.getEnumConstants()[i];
					Resources r = getContext().getResources();
					String string2 = r.getString(R.string.Group_Details_GroupSettings);
					String string3 = r.getString(R.string.Group_Details_ChangeAdmin_Failed);
					// The generic failure text is replaced for two known causes only.
					if (failure == AdminChangeFailure.LastAdminCantLeave) {
						string3 = r.getString(R.string.Group_Details_ChangeAdmin_LastAdmin);
					} else if (failure == AdminChangeFailure.NoPrivileges) {
						string3 = r.getString(R.string.Group_Details_ChangeAdmin_NoPrivileges);
					}
					UiHelper.showButtonDialog(getContext(), 1, string2, string3, R.string.Button_OK, null, R.string.Button_Cancel, null);
				}
			} else if (eventType != 908) {
				if (eventType == 910) {
					Context cx = getContext();
					if (cx != null) {
						String string = eventData.getString("100004");
						if (string != null && contact != null && string.equals(contact.sessionId)) {
							FailureCause failureCause = FailureCause.fromValue(eventData.getInt("Causality"));
							// Only NoPrivileges produces a dialog; other delete failures are not
							// shown.
							if (failureCause == FailureCause.NoPrivileges) {
								String title = cx.getString(R.string.Group_Details_DeleteGroup);
								String message = cx.getString(R.string.Group_Details_DeleteGroup_NoPrivileges);
								UiHelper.showButtonDialog(getContext(), 1, title, message, 0, null, R.string.Button_Close, null);
							}
						}
					}
				} else if (eventType == 209) {
					if (contact != null) {
						// Looks up the current copy by address and session id, and keeps the old
						// object if none is found.
						Contact contact = AppContext.getInstance().contactStore.findContact(this.contact.pttAddress, this.contact.sessionId);
						if (contact != null) {
							this.contact = contact;
						}
						// Users always refresh. Groups refresh only while the own address is still
						// a participant; otherwise the dialog closes, for example after leaving or
						// being removed.
						if (!this.contact.isGroup() || this.contact.hasParticipant(AppContext.getInstance().getOwnAddress())) {
							refreshViews();
							return;
						}
						clearStateAndDismiss();
					}
				}
			} else {
				String string = eventData.getString("100004");
				if (string != null) {
					Contact contact = this.contact;
					if (contact != null && string.equals(contact.sessionId)) {
						int i = eventData.getInt("Causality");
						// Leave failure: the title is fixed, and the message is narrowed for
						// NoPrivileges and LastAdminCantLeave, with a generic text otherwise.
						FailureCause failureCause = FailureCause.fromValue(i);
						Resources r = getContext().getResources();
						String title = r.getString(R.string.Group_Details_LeaveGroup);
						String message = r.getString(R.string.Group_Details_LeaveGroup_Failed);
						if (failureCause == FailureCause.NoPrivileges) {
							message = r.getString(R.string.Group_Details_LeaveGroup_NoPrivileges);
						} else if (failureCause == FailureCause.LastAdminCantLeave) {
							message = r.getString(R.string.Group_Details_LeaveGroup_LastAdmin);
						}
						UiHelper.showButtonDialog(getContext(), 1, title, message, 0, null, R.string.Button_Close, null);
					}
				}
			}
		} else {
			// Only the user adapter takes recent entries; a group's participant adapter is left as
			// is.
			if (adapter instanceof ContactListAdapter) {
				ContactListAdapter recentsListAdapter = (ContactListAdapter) adapter;
				recentsListAdapter.recents = RecentsManager.getInstance().detailEntries;
				recentsListAdapter.notifyDataSetChanged();
			}
			// The list header is shown only when the adapter has rows.
			View view = getView();
			if (view != null) {
				((TextView) view.findViewById(R.id.listHeader)).setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
			}
		}
	}
	
	@Override
	public void onDismissRequested() {
		clearStateAndDismiss();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		if (dialog != null) {
			Window window = dialog.getWindow();
			if (window != null) {
				// The dialog window fills the screen in both dimensions.
				window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			}
		}
	}
	
	@Override
	public void onResume() {
		// Redraws on every resume, so changes made while the dialog was paused or covered are
		// shown.
		super.onResume();
		refreshViews();
	}
	
	/**
	 * Returns early until the view, context and contact are all present. It then rebuilds every
	 * label and button state from the contact and ends by setting the call button and the header
	 * visibility.
	 */
	public final void refreshViews() {
		View view = getView();
		Context cx = getContext();
		if (view == null) {
			return;
		}
		if (cx == null) {
			return;
		}
		if (contact == null) {
			return;
		}
		TextView listHeader = (TextView) view.findViewById(R.id.listHeader);
		TextView name = (TextView) view.findViewById(R.id.name);
		TextView info = (TextView) view.findViewById(R.id.info);
		TextView lastSeen = (TextView) view.findViewById(R.id.lastSeen);
		Button leaveGroupBtn = (Button) view.findViewById(R.id.leaveGroupBtn);
		Button deleteGroupBtn = (Button) view.findViewById(R.id.deleteGroupBtn);
		Button groupAdminBtn = (Button) view.findViewById(R.id.groupAdminBtn);
		Button changeNameBtn = (Button) view.findViewById(R.id.changeNameBtn);
		View addParticipantsBtn = view.findViewById(R.id.addParticipantsBtn);
		Button callBtn = (Button) view.findViewById(R.id.callBtn);
		MonogramView monogram = (MonogramView) view.findViewById(R.id.monogramFld);
		Resources res = getResources();
		Contact contact = this.contact;
		// The monogram background icon depends on the contact and on whether it is in the PTT
		// list.
		monogram.setBackground(res.getDrawable(UiHelper.getContactIconRes(contact, contact.isInPttList()), cx.getTheme()));
		if (contact.pttContactType == ContactType.PttGroup) {
			// Resets the mode and group on the participant adapter before each reload, so a
			// replaced contact object is picked up.
			ContactListAdapter2 conParticipantsListAdapterListAdapter = (ContactListAdapter2) adapter;
			conParticipantsListAdapterListAdapter.mode = 4;
			conParticipantsListAdapterListAdapter.selectable = true;
			conParticipantsListAdapterListAdapter.group = contact;
			conParticipantsListAdapterListAdapter.loadItems();
			// The participant count comes from the sip array. For example, 3 entries give the
			// plural string for 3, which is shown in both the header and the info line.
			final int count = this.contact.sessionParticipantsSip.length;
			final String s = getResources().getQuantityString(
				R.plurals.Call_ParticipantsCount, count
				, Integer.valueOf(count));
			listHeader.setText(s);
			info.setText(s);
			name.setText(this.contact.sessionName);
			lastSeen.setVisibility(View.GONE);
			// Groups show only the background icon, with no initials, and hide the rename control
			// together with its underline.
			monogram.setText("");
			callBtn.setText(this.contact.isInCall() ? R.string.Button_Join : R.string.Button_Call);
			changeNameBtn.setVisibility(View.GONE);
			view.findViewById(R.id.changeNameBtnUnderline).setVisibility(View.GONE);
		} else {
			// Users hide every group-only control along with its underline.
			leaveGroupBtn.setVisibility(View.GONE);
			view.findViewById(R.id.leaveGroupBtnUnderline).setVisibility(View.GONE);
			deleteGroupBtn.setVisibility(View.GONE);
			view.findViewById(R.id.deleteGroupBtnUnderline).setVisibility(View.GONE);
			groupAdminBtn.setVisibility(View.GONE);
			view.findViewById(R.id.groupAdminBtnUnderline).setVisibility(View.GONE);
			addParticipantsBtn.setVisibility(View.GONE);
			listHeader.setText(R.string.Contact_Details_Recents);
			name.setText(this.contact.displayName);
			// Initials are taken from the same display name shown in the name field.
			monogram.setText(MonogramHelper.getInitials(this.contact.displayName));
			String str;
			Context context = getContext();
			// ordinal 1 is the desktop client, 2 to 6 are mobile clients
			switch (this.contact.clientType.ordinal()) {
				case 1: {
					str = context.getResources().getString(R.string.Contact_Details_PlatformPC);
					break;
				}
				case 2:
				case 3:
				case 4:
				case 5:
				case 6: {
					str = context.getResources().getString(R.string.Contact_Details_PlatformMobile);
					break;
				}
				default: {
					str = "";
					break;
				}
			}
			info.setText(str);
			lastSeen.setText(UiHelper
				.getContactStatusText(cx, this.contact));
		}
		// No new call can be started while another call is active. For groups, the checks in
		// updateGroupButtons must also pass.
		boolean canCall = !CallController.getInstance().hasActiveCalls();
		if (contact.pttContactType == ContactType.PttGroup) {
			// updateGroupButtons must run first: it sets callBtn's enabled state from the
			// privileges, which is read back here and combined with the active-call check.
			updateGroupButtons();
			canCall = canCall && callBtn.isEnabled();
		}
		callBtn.setEnabled(canCall);
		listHeader.setVisibility(adapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
	}
	
	public final void updateGroupButtons() {
		View view = getView();
		if (view == null) {
			return;
		}
		if (contact != null) {
			// A null privilege set counts as having no rights at all.
			if (contact.pttContactType == ContactType.PttGroup) {
				boolean hasAdminRight = false;
				boolean hasParticipantsRight = false;
				boolean callsDisabled = false;
				boolean callsEnabled = false;
				
				if (contact.myPrivileges != null) {
					hasAdminRight = contact.myPrivileges.contains(PresencePrivilege.ChangeAdmins);
					hasParticipantsRight = contact.myPrivileges.contains(PresencePrivilege.ManageParticipants);
					callsDisabled = contact.myPrivileges.contains(PresencePrivilege.MakeCalls_Disabled);
					callsEnabled = contact.myPrivileges.contains(PresencePrivilege.MakeCalls);
				}
				// MakeCalls_Disabled overrides MakeCalls when both are present.
				callsEnabled = callsEnabled && !callsDisabled;
				// The conference feature must be on. A group already in a call can be joined even
				// without the call right; for example, a group in a call with no privileges still
				// enables the button while the feature is enabled.
				boolean canMakeCall = FeatureManager.getInstance().isEnabled(ControlType.ConfConference) && (!contact.isGroup() || contact.isGroup() && contact.isInCall() || callsEnabled);
				
				// find views
				Button callBtn = (Button) view.findViewById(R.id.callBtn);
				callBtn.setEnabled(canMakeCall);
				
				Button deleteGroupBtn = (Button) view.findViewById(R.id.deleteGroupBtn);
				// Listeners are set or cleared together with visibility, so a hidden button keeps
				// no stale handler.
				if (hasAdminRight) {
					deleteGroupBtn.setVisibility(View.VISIBLE);
					deleteGroupBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							final Context context = getContext();
							if (context != null) {
								UiHelper.showButtonDialog(context, 1, context.getString(R.string.Group_Details_DeleteGroup), context.getString(R.string.Group_Details_DeleteGroup_DeleteQuestion), R.string.Button_OK, new View.OnClickListener() {
									public void onClick(View view) {
										String sessionId = ContactDetailFragment.this.contact.sessionId;
										TeamTalkManager.getInstance().core.leaveSession(sessionId, sessionId);
									}
								}, R.string.Button_Cancel, null);
							}
						}
					});
				} else {
					deleteGroupBtn.setVisibility(View.GONE);
					deleteGroupBtn.setOnClickListener(null);
				}
				
				View addParticipantsBtn = view.findViewById(R.id.addParticipantsBtn);
				// The add-participants dialog gets 2 under key "1" and the contact under key "2",
				// and is shown on the activity's fragment manager.
				if (hasParticipantsRight) {
					addParticipantsBtn.setVisibility(View.VISIBLE);
					addParticipantsBtn.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							FragmentActivity activity = getActivity();
							if (activity != null) {
								Bundle args = new Bundle();
								args.putInt("1", 2);
								args.putParcelable("2", contact);
								AddParticipantsDialog.newInstance(args).show(activity.getSupportFragmentManager(), "");
							}
						}
					});
				} else {
					addParticipantsBtn.setVisibility(View.GONE);
					addParticipantsBtn.setOnClickListener(null);
				}
			}
		}
	}
	
	/**
	 * Resets the pending action and arguments set in onViewCreated, so that state does not outlive
	 * the dialog, then dismisses it.
	 */
	public void clearStateAndDismiss() {
		AuthStateHolder listener = AuthStateHolder.getInstance();
		listener.pendingAction = 0;
		listener.pendingArguments = null;
		dismiss();
	}
}
